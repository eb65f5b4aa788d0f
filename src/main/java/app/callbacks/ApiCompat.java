/*
 * Static one-line wrappers around framework calls that older Android releases lack. They cover
 * accessibility node flags, PrecomputedText parameters, display cutouts, signing info, version
 * codes, async handlers and weighted typefaces. Apart from the instanceof test in
 * isPrecomputedText, each method performs one framework call, field read or field write on its
 * argument. The class adds no logic, so calling a method on a device without that API fails at
 * runtime.
 */
package app.callbacks;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.view.DisplayCutout;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;

public abstract class ApiCompat {
    public static void setScreenReaderFocusable(AccessibilityNodeInfo info, boolean focusable) {
        info.setScreenReaderFocusable(focusable);
    }

    public static void setHeading(AccessibilityNodeInfo info, boolean heading) {
        info.setHeading(heading);
    }

    public static void setPaneTitle(AccessibilityNodeInfo info, CharSequence paneTitle) {
        info.setPaneTitle(paneTitle);
    }

    public static AccessibilityNodeInfo.AccessibilityAction getShowTooltipAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP;
    }

    public static AccessibilityNodeInfo.AccessibilityAction getHideTooltipAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP;
    }

    /**
     * True when the current process runs as an isolated process, which has no permissions of its
     * own.
     */
    public static boolean isProcessIsolated() {
        return android.os.Process.isIsolated();
    }

    public static TextDirectionHeuristic getTextDirection(PrecomputedText.Params params) {
        return params.getTextDirection();
    }

    /**
     * A plain instanceof test, so it is safe on any CharSequence and gives false for null.
     */
    public static boolean isPrecomputedText(CharSequence text) {
        return text instanceof PrecomputedText;
    }

    public static int getBreakStrategy(PrecomputedText.Params params) {
        return params.getBreakStrategy();
    }

    public static int getHyphenationFrequency(PrecomputedText.Params params) {
        return params.getHyphenationFrequency();
    }

    /**
     * The builder methods below return the same builder. A caller creates it with a paint, applies
     * the three setters in any order and then calls buildParams to get the immutable Params.
     */
    public static PrecomputedText.Params.Builder newParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    public static PrecomputedText.Params.Builder setBreakStrategy(
            PrecomputedText.Params.Builder builder,
            int breakStrategy
    ) {
        return builder.setBreakStrategy(breakStrategy);
    }

    public static PrecomputedText.Params.Builder setHyphenationFrequency(
            PrecomputedText.Params.Builder builder,
            int hyphenationFrequency
    ) {
        return builder.setHyphenationFrequency(hyphenationFrequency);
    }

    public static PrecomputedText.Params.Builder setTextDirection(
            PrecomputedText.Params.Builder builder,
            TextDirectionHeuristic textDirectionHeuristic
    ) {
        return builder.setTextDirection(textDirectionHeuristic);
    }

    public static PrecomputedText.Params buildParams(PrecomputedText.Params.Builder builder) {
        return builder.build();
    }

    public static int getFontWeight(Typeface typeface) {
        return typeface.getWeight();
    }

    public static DisplayCutout getDisplayCutout(WindowInsets insets) {
        return insets.getDisplayCutout();
    }

    /**
     * Equal cutouts give equal hashes, so the value can flag that the cutout changed but cannot on
     * its own prove two cutouts are the same.
     */
    public static int getCutoutHash(DisplayCutout cutout) {
        return cutout.hashCode();
    }

    /**
     * WindowInsets are immutable, so this returns new insets with the cutout consumed and leaves
     * the argument unchanged; the result must be used.
     */
    public static WindowInsets consumeDisplayCutout(WindowInsets insets) {
        return insets.consumeDisplayCutout();
    }

    /**
     * ALWAYS lets the window extend into the cutout on every screen edge, while SHORT_EDGES below
     * allows it only on the short edges, in portrait and in landscape.
     */
    public static void setCutoutAlways(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
    }

    public static void setCutoutShortEdges(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    /**
     * The field is filled only when the PackageInfo was fetched with
     * PackageManager.GET_SIGNING_CERTIFICATES; otherwise this returns null.
     */
    public static SigningInfo getSigningInfo(PackageInfo packageInfo) {
        return packageInfo.signingInfo;
    }

    public static boolean hasMultipleSigners(SigningInfo signingInfo) {
        return signingInfo.hasMultipleSigners();
    }

    public static Signature[] getSigningCertificateHistory(SigningInfo signingInfo) {
        return signingInfo.getSigningCertificateHistory();
    }

    /**
     * The long code puts versionCodeMajor in the high 32 bits and versionCode in the low 32 bits.
     * For example, major 1 and code 5 give 4294967301.
     */
    public static long getLongVersionCode(PackageInfo packageInfo) {
        return packageInfo.getLongVersionCode();
    }

    /**
     * Messages on the returned Handler are asynchronous, so they are not held back by
     * synchronization barriers on the looper.
     */
    public static Handler createAsyncHandler(Looper looper) {
        return Handler.createAsync(looper);
    }

    /**
     * The weight runs from 1 to 1000. For example, weight 700 with italic true derives a bold
     * italic face from the given family.
     */
    public static Typeface createTypeface(Typeface typeface, int weight, boolean italic) {
        return Typeface.create(typeface, weight, italic);
    }
}

/*
 * Thin static wrappers around platform calls that exist only from API level 31: ContentInfo
 * building and reading, display rounded corners, the SoC build fields and the exact-alarm check.
 * Callers can keep these references behind their own version checks. The class-level RequiresApi
 * applies to every member, and sendFeedbackEmail calls the SoC getters only after testing SDK_INT.
 */
package app.helpers;

import android.app.AlarmManager;
import android.content.ClipData;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;

import androidx.annotation.RequiresApi;

@RequiresApi(Build.VERSION_CODES.S)
public abstract class ApiHelper {

    /**
     * This is an unchecked cast, so an object of any other class throws ClassCastException.
     */
    public static ContentInfo asContentInfo(Object o) {
        return (ContentInfo) o;
    }

    public static ClipData getContentClip(ContentInfo contentInfo) {
        return contentInfo.getClip();
    }

    public static int getContentFlags(ContentInfo contentInfo) {
        return contentInfo.getFlags();
    }

    public static int getContentSource(ContentInfo contentInfo) {
        return contentInfo.getSource();
    }

    public static ContentInfo build(ContentInfo.Builder builder) {
        return builder.build();
    }

    public static ContentInfo.Builder newContentInfoBuilder(ClipData clip, int source) {
        return new ContentInfo.Builder(clip, source);
    }

    public static void setContentExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static void setContentFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    public static void setContentLinkUri(ContentInfo.Builder builder, Uri linkUri) {
        builder.setLinkUri(linkUri);
    }

    /**
     * Indexes 0 and 1 are RoundedCorner.POSITION_TOP_LEFT and POSITION_TOP_RIGHT, and the result
     * is null when the display reports no rounding for that corner.
     */
    public static RoundedCorner getFirstRoundedCorner(WindowInsets windowInsets) { return windowInsets.getRoundedCorner(0); }
    public static RoundedCorner getSecondRoundedCorner(WindowInsets windowInsets) { return windowInsets.getRoundedCorner(1); }
    public static int getCornerRadius(RoundedCorner roundedCorner) { return roundedCorner.getRadius(); }

    public static String getSocManufacturer() { return android.os.Build.SOC_MANUFACTURER; }
    public static String getSocModel() { return Build.SOC_MODEL; }

    public static boolean canScheduleExactAlarms(AlarmManager alarmManager) { return alarmManager.canScheduleExactAlarms(); }

}

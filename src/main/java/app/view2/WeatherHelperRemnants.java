/*
 * Remnants of app.view2.WeatherHelper, left out of the build (pom <excludes>): members that copy
 * library internals (core's colour maths and typeface copies, RecyclerView's scrollbar helper,
 * the pooling-container walk, protobuf byte escaping, Play services' device check, Kotlin's
 * boxed-type lookup) and abstract hooks of the library classes merged into the hub. No job
 * reaches them, and the pinned libraries have these classes only under other members or not at
 * all, so their lines are kept here unchanged.
 */
package app.view2;

import callbacks.SharedLambda;
import colors.ColorMath;
import com.google.android.gms.internal.play_billing.h4_2;
import com.google.android.gms.internal.play_billing.i4_2;
import com.google.android.gms.internal.play_billing.m1_2;
import com.google.android.gms.internal.play_billing.n2_2;
import com.google.android.gms.internal.play_billing.o1_2;





import recycler.ProviderResult;
import recycler.ScrollState;


import references.ClassContainer;
import references.JavaClassReference;
import sequences.YieldIterator;

import support.IconPair;

/**
 * Static helpers for colour, scrolling, type mapping and device checks sit beside instance methods
 * that build typefaces through a temporary file. The abstract methods have no body here and are
 * supplied by a concrete subclass.
 */
public abstract class WeatherHelperRemnants implements TypefaceImpl {
    // Returns true when the relative luminance (the Y of CIE XYZ) of the colour is above 0.5
    public static boolean isColorLight(int colorInt) {
        // A colour of 0 is always reported as dark. The alpha channel is ignored, so only the RGB
        // part counts.
        if (colorInt != 0) {
            // The XYZ buffer is kept per thread and made on first use, so one thread reuses one
            // array across calls and no two threads write to the same one.
            ThreadLocal tempArray = ColorMath.TEMP_ARRAY;
            double[] outXyz = (double[]) tempArray.get();
            if (outXyz == null) {
                outXyz = new double[3];
                tempArray.set(outXyz);
            }
            int red = Color.red(colorInt);
            int green = Color.green(colorInt);
            int blue = Color.blue(colorInt);
            if (outXyz.length != 3) {
                throw new IllegalArgumentException("outXyz must have a length of 3.");
            }
            // Each channel is converted from sRGB to linear light before weighting. Mid grey 128
            // gives 128 / 255 ≈ 0.502 and ((0.502 + 0.055) / 1.055)^2.4 ≈ 0.216, so Y ≈ 21.6 and
            // the colour counts as dark. White gives Y = 100.
            double sr = red / 255.0;
            double linearRed;
            // Below 0.04045, which is a channel value of about 10, sRGB is linear: 10 / 255 ≈
            // 0.0392 becomes 0.0392 / 12.92 ≈ 0.00304. Higher values take the power curve.
            if (sr < 0.04045) {
                linearRed = sr / 12.92;
            } else {
                linearRed = Math.pow((sr + 0.055) / 1.055, 2.4);
            }
            double sg = green / 255.0;
            double linearGreen;
            if (sg < 0.04045) {
                linearGreen = sg / 12.92;
            } else {
                linearGreen = Math.pow((sg + 0.055) / 1.055, 2.4);
            }
            double sb = blue / 255.0;
            double linearBlue;
            if (sb < 0.04045) {
                linearBlue = sb / 12.92;
            } else {
                linearBlue = Math.pow((sb + 0.055) / 1.055, 2.4);
            }
            // Only the Y row decides the answer; X and Z are still written into the per-thread
            // buffer, but nothing here reads them.
            outXyz[0] = (0.1805 * linearBlue + (0.3576 * linearGreen + 0.4124 * linearRed)) * 100.0;
            double luminance = outXyz[1] = (0.0722 * linearBlue + (0.7152 * linearGreen + 0.2126 * linearRed)) * 100.0;
            outXyz[2] = (linearBlue * 0.9505 + (linearGreen * 0.1192 + linearRed * 0.0193)) * 100.0;
            // Y is scaled by 100 above, so this compares it with 50. Pure green 0xFF00FF00 gives
            // 71.52 and counts as light, while pure red gives 21.26 and pure blue 7.22, both dark.
            if (luminance / 100.0 > 0.5) {
                return true;
            }
        }
        // Reached for 0 and for every colour whose Y is 50 or less.
        return false;
    }

    /**
     * Visits the views produced by DescendantsWalk and gives each one a ListenerHolder tag the
     * first time, so a view that already has a holder keeps it.
     */
    public static void registerPoolingContainer(View view) {
        YieldIterator it = new YieldIterator();
        DescendantsWalk walk = new DescendantsWalk(view, it);
        // The walk and the iterator must be linked to each other before hasNext is called.
        walk.completion = it;
        it.nextStep = walk;
        while (it.hasNext()) {
            View child = (View) it.next();
            ListenerHolder tag = (ListenerHolder) child.getTag(R.id.pooling_container_listener_holder_tag);
            if (tag == null) {
                tag = new ListenerHolder();
                child.setTag(R.id.pooling_container_listener_holder_tag, tag);
            }
            ArrayList list = tag.listeners;
            // The loop continues only when lastIndex is -1 or below; any higher index ends the
            // walk with the ClassCastException below.
            int lastIndex = getLastIndex(list);
            if (-1 < lastIndex) {
                // A registered listener cannot be cast to a known listener type
                list.get(lastIndex).getClass();
                throw new ClassCastException();
            }
        }
    }

    /**
     * Printable ASCII 32..126 is copied as is. The quote, apostrophe, backslash and the C control
     * escapes get backslash forms. Any other byte becomes a three-digit octal escape.
     */
    public static String escapeBytesToString(o1_2 bytes) {
        // The builder starts at the byte count, which is also its final length when no byte needs
        // escaping.
        StringBuilder builder = new StringBuilder(bytes.e());
        for (int i = 0; i < bytes.e(); i++) {
            byte b = bytes.b(i);
            // The named escapes are matched before the printable-range test, so quote, apostrophe
            // and backslash, although printable, never reach the plain-copy branch.
            switch (b) {
                case '\"':
                    builder.append("\\\"");
                    break;
                case '\'':
                    builder.append("\\\'");
                    break;
                case '\\':
                    builder.append("\\\\");
                    break;
                case '\007':
                    builder.append("\\a");
                    break;
                case '\b':
                    builder.append("\\b");
                    break;
                case '\t':
                    builder.append("\\t");
                    break;
                case '\n':
                    builder.append("\\n");
                    break;
                case '\013':
                    builder.append("\\v");
                    break;
                case '\f':
                    builder.append("\\f");
                    break;
                case '\r':
                    builder.append("\\r");
                    break;
                default:
                    // 126 is the last printable byte, so DEL and the control bytes without a named
                    // form go to octal; for example 0 gives \000 and 127 gives \177.
                    if (b >= 32 && b <= 126) {
                        builder.append((char) b);
                    } else {
                        builder.append('\\');
                        // Bytes are signed, so values above 127 arrive negative; the masks keep
                        // only the needed bits, e.g. 0x80 (-128) gives "\200" and 0xFF gives
                        // "\377".
                        builder.append((char) ('0' + ((b >>> 6) & 03)));
                        builder.append((char) ('0' + ((b >>> 3) & 07)));
                        builder.append((char) ('0' + (b & 07)));
                    }
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * With forward false the range is just the item count. Otherwise the laid-out pixel span is
     * spread over all items, e.g. 600 px across 3 laid-out items with 30 items gives 200 * 30 =
     * 6000.
     */
    public static int computeScrollRange(ScrollState state, ProviderResult helper, View startChild, View endChild, ListLayout lm, boolean forward) {
        // An empty list, no laid-out children or a missing edge child gives 0 before any child
        // position or size is read.
        if (lm.childCount() == 0 || state.itemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!forward) {
            return state.itemCount();
        }
        int laidOutArea = helper.decoratedEnd(endChild) - helper.decoratedStart(startChild);
        // The +1 counts both end items, so a single laid-out item gives 1 and the division below
        // never divides by zero.
        int laidOutRange = Math.abs(ListLayout.positionOf(startChild) - ListLayout.positionOf(endChild)) + 1;
        // The float quotient keeps the fractional size per item and the cast then truncates: 500
        // px over 3 laid-out items with 10 items gives 1666.
        return (int) ((float) laidOutArea / laidOutRange * state.itemCount());
    }

    /**
     * Uses the same empty guard as computeScrollRange, so both methods report 0 together.
     */
    public static int computeItemOffsetStart(
            ScrollState state, ProviderResult helper, View startChild, View endChild, ListLayout lm, boolean reversedLayout) {
        if (lm.childCount() == 0 || state.itemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        // Without reversedLayout the result is the number of laid-out items, e.g. positions 4 and
        // 9 give 6. With it the result is the laid-out pixel span, capped at totalSpace.
        if (reversedLayout == false) {
            int start = ListLayout.positionOf(startChild);
            int end = ListLayout.positionOf(endChild);
            return Math.abs(start - end) + 1;
        } else {
            // For example, a span of 800 px with totalSpace 600 gives 600, while a span of 400 px
            // gives 400.
            int scrollOffset = helper.decoratedEnd(endChild) - helper.decoratedStart(startChild);
            int maxScroll = helper.totalSpace();
            return Math.min(maxScroll, scrollOffset);
        }
    }

    /**
     * Watches below N are always restricted. Otherwise only devices with the "cn.google" feature
     * can be restricted, and they are exempt when a_2.W() is true and the SDK is below R.
     */
    public static boolean isRestrictedDevice(Context context) {
        // Each feature lookup runs only while its static cache field is null; later calls reuse
        // the stored answer.
        PackageManager packageManager = context.getPackageManager();

        // Check if the device is a watch
        if (isWatch == null)
            isWatch = packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH);
        // A watch on N or later does not return here; it falls through to the cn.google check like
        // any other device.
        if (isWatch && Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            return true;

        // Check for the "cn.google" system feature
        if (isChinaDevice == null)
            isChinaDevice = context.getPackageManager().hasSystemFeature("cn.google");
        // A device without cn.google gives false at once. With the feature, the result is false
        // only when a_2.W() is true and the SDK is below R, so on R or later it is always true.
        if (!isChinaDevice  ||  (a_2.W()  &&  Build.VERSION.SDK_INT < Build.VERSION_CODES.R))
            return false;

        return true;
    }

    // Maps a primitive class to its wrapper class; other classes are returned unchanged
    public static final Class getJavaObjectType(TypeHandle type) {
        // The cast throws ClassCastException when the handle is not a JavaClassReference.
        Class javaClass = ((JavaClassReference) (ClassContainer) type).javaClass;
        // Reference and array types are returned as they are, because only the nine primitive
        // classes report isPrimitive; int[].class, for example, stays int[].class.
        if (!javaClass.isPrimitive()) {
            return javaClass;
        }
        // The cases cover all nine primitive class names including void, so every primitive is
        // mapped.
        switch (javaClass.getName()) {
            case "double":
                javaClass = Double.class;
                break;
            case "int":
                javaClass = Integer.class;
                break;
            case "byte":
                javaClass = Byte.class;
                break;
            case "char":
                javaClass = Character.class;
                break;
            case "long":
                javaClass = Long.class;
                break;
            case "void":
                javaClass = Void.class;
                break;
            case "boolean":
                javaClass = Boolean.class;
                break;
            case "float":
                javaClass = Float.class;
                break;
            case "short":
                javaClass = Short.class;
                break;
            default:
                break;
        }
        return javaClass;
    }

    /**
     * Returns null when no tmpFile is available, when the copy step reports failure or when
     * loading throws a RuntimeException. The finally block deletes tmpFile on every path, after
     * the typeface has been built.
     */
    public Typeface createFromStream(Context context, InputStream bufferedStream) {
        File tmpFile = a_2.N(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            // createFromFile runs only when a_2.r returns true; a false result gives null without
            // touching Typeface.
            if (a_2.r(tmpFile, bufferedStream)) {
                Typeface typeface = Typeface.createFromFile(tmpFile.getPath());
                return typeface;
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            tmpFile.delete();
        }
    }

    /**
     * With fastScrollerEnabled the count is the items after the last laid-out one, otherwise the
     * items before the first one. Without reversedLayout that count is returned as is.
     */
    public static int computeAdjustedOffset(
            ScrollState state, ProviderResult helper, View startChild, View endChild, ListLayout lm, boolean reversedLayout, boolean fastScrollerEnabled) {
        if (lm.childCount() == 0 || state.itemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        // min and max make the result independent of which child comes first: start 14 and end 10
        // give minPosition 10 and maxPosition 14.
        final int minPosition = Math.min(ListLayout.positionOf(startChild), ListLayout.positionOf(endChild));
        final int maxPosition = Math.max(ListLayout.positionOf(startChild), ListLayout.positionOf(endChild));
        // With the fast scroller, 30 items and maxPosition 14 give 30 - 14 - 1 = 15 items after.
        // The max with 0 keeps either count from going negative.
        final int itemsBefore = fastScrollerEnabled
                ? Math.max(0, state.itemCount() - maxPosition - 1) : Math.max(0, minPosition);
        if (reversedLayout == false) {
            return itemsBefore;
        }
        // Linear approximation from the average size of the laid out rows
        final int laidOutArea = Math.abs(helper.decoratedEnd(endChild) - helper.decoratedStart(startChild));
        final int laidOutRange =
                Math.abs(ListLayout.positionOf(startChild) - ListLayout.positionOf(endChild)) + 1;
        // Example: positions 10..14 spanning 500 px give 100 px per row; with 10 rows before,
        // padding 0 and the first child starting at -30, the result is 1000 + 30 = 1030.
        final float avgSizePerRow = (float) laidOutArea / laidOutRange;

        // The padding term adds how far the first child has moved past the start edge, and
        // Math.round gives the nearest whole pixel.
        return Math.round(itemsBefore * avgSizePerRow
                + (helper.startAfterPadding() - helper.decoratedStart(startChild)));
    }

    /**
     * Same null results and tmpFile cleanup as createFromStream, but the data comes from resId.
     */
    public Typeface createFromResourceFile(Context context, Resources resources, int resId, String path, int style) {
        File tmpFile = a_2.N(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            if (a_2.q(tmpFile, resources, resId)) {
                Typeface typeface = Typeface.createFromFile(tmpFile.getPath());
                return typeface;
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            tmpFile.delete();
        }
    }

    /**
     * The bodies of these hooks come from a concrete subclass, since the class is abstract.
     */
    public abstract void applyWindowStyle(SystemBarAppearance fragmentContainerView, SystemBarAppearance window, Window placeEditor, View frameLayout, boolean cancel, boolean checkAPI);
    public abstract void setThreadOwner(h4_2 waiters, Thread thread);

    public abstract void mergeInfoEntries(h4_2 waiters, h4_2 listeners);
    public abstract boolean compareAndSetEntry(i4_2 task, n2_2 expected, n2_2 update);

    // Picks the font whose weight and italic flag are closest to the requested style
    public FontEntry findBestFontMatch(FontEntry[] fonts, int style) {
        new SharedLambda(9);
        // Plain styles ask for weight 400 and BOLD asks for 700; the ITALIC bit alone sets the
        // wanted slant.
        int wantedWeight = (style & Typeface.BOLD) == 0 ? 400 : 700;
        boolean wantedItalic = (style & Typeface.ITALIC) != 0;
        FontEntry bestMatch = null;
        int bestScore = Integer.MAX_VALUE;
        for (FontEntry font : fonts) {
            // The weight gap is doubled, so any weight difference outweighs a slant mismatch. For
            // bold italic, a 400 italic font scores 600 and a 600 upright font scores 201, so the
            // upright font wins.
            int score = Math.abs(font.weight - wantedWeight) * 2 + (font.italic == wantedItalic ? 0 : 1);
            // The strict comparison keeps the earlier font on a tie, and an empty array returns
            // null.
            if (bestMatch == null || bestScore > score) {
                bestMatch = font;
                bestScore = score;
            }
        }
        return bestMatch;
    }

    public abstract boolean compareAndSetValue(i4_2 task, Object expected, Object update);

    public abstract boolean compareAndSetNext(i4_2 task, h4_2 expected, h4_2 next);
}

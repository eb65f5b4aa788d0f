/*
 * Chooses a weight by setting the 'wght' value on the Paint's current typeface instead of swapping
 * typefaces.
 */
package app.billing;

import android.graphics.Paint;

import androidx.annotation.RequiresApi;

// PaintHelper - sets the weight of the app font (R.font.strawberry_sans) on a Paint through the
// font's 'wght' axis: 400 normal, 600 semi-bold, 700 bold. Font variation settings exist from
// Android 8.0 (API 26). A font without that axis (the DejaVu copy the build ships) keeps its own
// weight; bold then falls back to a synthetic bold.

@RequiresApi(26)
public final class PaintHelper {

    public static void setNormalWeight(Paint paint) {
        paint.setFontVariationSettings("'wght' 400");
    }

    public static void setSemiBoldWeight(Paint paint) {
        paint.setFontVariationSettings("'wght' 600");
    }

    public static void setBoldWeight(Paint paint) {
        // The setter returns false when the typeface has none of the named axes, and only then is
        // fake bold turned on. The normal and semi-bold setters ignore that result.
        if (!paint.setFontVariationSettings("'wght' 700")) {
            paint.setFakeBoldText(true);
        }
    }
}

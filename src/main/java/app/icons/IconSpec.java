/*
 * A plain holder with public mutable fields and no behaviour: a condition code, two icon resource
 * ids and four drawable slots filled by callers.
 */
package app.icons;

import android.graphics.drawable.Drawable;

// IconSpec - a weather condition's icon in colour and in grey.

public class IconSpec {

    public Object conditionCode;
    public int iconRes;
    public int monoIconRes;
    public Drawable drawable;
    // The colour icon again, under the names other callers read it by
    public Drawable coloredIcon;
    public Drawable icon;
    public Drawable tintableIcon;
}

package app.icons;

import android.graphics.drawable.Drawable;

// IconSpec - a weather condition's icon in colour and in grey.

public class IconSpec {

    public Object conditionCode;
    public int iconRes;
    public int monoIconRes;
    public Drawable drawable;
    public Drawable tintableIcon;
}

/*
 * Returns one fixed, fully opaque colour, wrapped by Color.valueOf from its packed ARGB int.
 */
package billing;

import android.graphics.Color;

// ColorDefaults - the widget colour used where the wallpaper gives none (API 27 and up).

public final class ColorDefaults {

    public static Color fallbackColor() {
        return Color.valueOf(0xFF212121);
    }
}

/*
 * Reads the system wallpaper's color palette and returns its primary, secondary and tertiary
 * colors. getWallpaperColors can return null, and so can the secondary and tertiary getters, so
 * callers check each result before use.
 */
package app.callbacks;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.graphics.Color;

public abstract class WallpaperCompat {

    public static WallpaperColors getWallpaperColors(WallpaperManager wallpaperManager) {
        return wallpaperManager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
    }

    public static Color getPrimaryColor(WallpaperColors colors) {
        return colors.getPrimaryColor();
    }

    public static Color getSecondaryColor(WallpaperColors colors) {
        return colors.getSecondaryColor();
    }

    public static Color getTertiaryColor(WallpaperColors colors) {
        return colors.getTertiaryColor();
    }
}

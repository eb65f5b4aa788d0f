package android.app.wallpaper;

// Host shim for the tests, not app code: Robolectric 4.18.1's WallpaperManager shadow names this
// Android 16 (API 36) class in its methods, and the SDK 35 framework jar lacks it, so without it
// WallpaperManager cannot even load (NoClassDefFoundError) and the wallpaper-colour paths of the
// widget screens cannot run. Nothing in the app uses it.
public final class WallpaperDescription {
}

/*
 * An empty class whose private constructor lets no code outside it make an instance.
 */
package android.app.wallpaper;

/**
 * Stand-in for a class of Android SDK 36 that SDK 35's android-all lacks: Robolectric 4.18.1's
 * ShadowWallpaperManager names it in its method signatures, so WallpaperManager can't load without
 * it. It is never used.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}

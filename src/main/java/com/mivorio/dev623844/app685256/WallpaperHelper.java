/*
 * Wallpaper checks made through the application context, plus the system picker as a fallback.
 */
package com.mivorio.dev623844.app685256;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;

/**
 * The system's own ways of setting a wallpaper.
 */
public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * True while no live wallpaper runs, so the static wallpaper is the one shown.
     */
    public static boolean isDefaultWallpaperActive() {
        // getWallpaperInfo is null for a static image and is set only while a live wallpaper
        // service runs.
        return WallpaperManager.getInstance(MivorioApplication.getInstance()).getWallpaperInfo() == null;
    }

    /**
     * Whether the system's wallpaper picker resolves.
     */
    public static boolean hasFallback() {
        // Check this first, because startActivity throws when no activity handles the intent.
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}

/*
 * Reports whether a wallpaper can be set on this device and builds the app's share chooser.
 */
package com.mivorio.dev623844.app685256;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * What this device allows, and the intent that shares the app.
 */
public final class DeviceCheck {
    private DeviceCheck() {
    }

    /**
     * True when this device can't set a wallpaper: it has none, or a policy forbids setting it.
     */
    public static boolean isWallpaperUnsupported() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // isSetWallpaperAllowed exists from API 24 and isWallpaperSupported from API 23. Below 23
        // neither can be asked, so the answer there is false.
        if (Build.VERSION.SDK_INT >= 24) {
            return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
        }
        return Build.VERSION.SDK_INT >= 23 && !manager.isWallpaperSupported();
    }

    /**
     * A chooser that shares the app's name and package id as text.
     */
    public static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the app name and the package id joined by one space, as AdsTest
        // expects.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " " + context.getPackageName());
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}

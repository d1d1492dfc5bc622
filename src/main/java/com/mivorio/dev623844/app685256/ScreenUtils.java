/*
 * Screen size helpers based on the current resources' display metrics and orientation.
 */
package com.mivorio.dev623844.app685256;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /**
     * The display's width in pixels as held in portrait: its shorter side.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A 1920 by 1080 landscape display gives 1080, the same value as in portrait.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Columns are fitted to the width only in landscape, where a row is wider than in portrait.
     */
    public static boolean shouldAdjustColumns(Context context) {
        // Square and undefined orientations count as not landscape.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}

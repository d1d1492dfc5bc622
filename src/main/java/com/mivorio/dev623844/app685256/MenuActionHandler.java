/*
 * Shared handling of the Up item, plus lookup of the manifest's application theme.
 */
package com.mivorio.dev623844.app685256;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

/**
 * Menu actions shared by the screens.
 */
public final class MenuActionHandler {
    private MenuActionHandler() {
    }

    /**
     * Up closes the screen, back to the one that opened it. Returns whether the item was handled.
     */
    public static boolean handleOptionsItem(Activity activity, MenuItem item) {
        // Any other item returns false, so the caller can pass it on to the framework.
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * The theme the app's screens run with, as the manifest gives it.
     */
    public static int getThemeId(Context context) {
        // This is the application-level theme, not a theme set on a single activity.
        return context.getApplicationInfo().theme;
    }
}

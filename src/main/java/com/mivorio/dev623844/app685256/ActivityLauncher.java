/*
 * Hands a screen start to a new interstitial helper from AdManager as its pending action, and the
 * helper's state decides when the start runs.
 */
package com.mivorio.dev623844.app685256;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen as the pending action of a fresh interstitial helper.
 */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void start(final Activity activity, final Intent intent) {
        // Each call builds its own helper, and that also registers the audio receiver anew.
        AdManager.createInterstitial(activity).showAdWithCallback(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}

/*
 * Every availability check answers false and tryShow fails, so a launch through this helper never
 * shows anything. getState asks for the pending action to run before any ad is tried.
 */
package com.mivorio.dev623844.app685256;

import android.app.Activity;

/**
 * Stand-in: the interstitial helper of the ad network "none". No ad is ever loaded, ready or
 * shown, so InterstitialHelperBase runs the pending action at once.
 */
public class NoAdInterstitialHelper extends InterstitialHelperBase {
    private final Activity activity;

    public NoAdInterstitialHelper(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected boolean canShow(Activity activity) {
        // Both checks are constant false, so the activity passed in never matters.
        return isAvailable() && isReady();
    }

    @Override
    protected int getState() {
        return AdState.RUN_IMMEDIATELY;
    }

    @Override
    protected void load() {
        // The network "none" has no ad to load.
    }

    @Override
    protected boolean tryShow() {
        // Uses the activity given at construction, not one passed per call.
        return canShow(activity);
    }

    @Override
    protected boolean isAvailable() {
        return false;
    }
}

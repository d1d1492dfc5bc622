/*
 * Int codes that getState returns to choose when a helper's pending action runs relative to its
 * ad; AdsTest traces each one.
 */
package com.mivorio.dev623844.app685256;

/**
 * When an interstitial helper runs its pending action, as InterstitialHelperBase.getState() gives it.
 */
public final class AdState {
    /** Before the ad is tried. */
    public static final int RUN_IMMEDIATELY = 0;
    /** As soon as an ad has been shown. */
    public static final int RUN_AFTER_SHOW = 1;
    /** When a shown ad completes, or its load fails. */
    public static final int RUN_ON_COMPLETION = 2;
    /** Only when the ad's load fails. */
    public static final int RUN_ON_FAILURE = 3;

    private AdState() {
    }
}

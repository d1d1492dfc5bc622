/*
 * Decides the screens' ad areas and builds the interstitial helper for each launch. The banner
 * calls only ever hide a screen's ad area while ads are off. createInterstitial fills
 * InterstitialHelperBase's static fields and registers its audio receiver, and onInterstitialDone
 * undoes that registration.
 */
package com.mivorio.dev623844.app685256;

import android.app.Activity;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Places the screens' ads and hands out the interstitial helper of the app's ad network.
 */
public final class AdManager {
    /** How many screens have been created, counted by onScreenCreated. */
    static int screenCount = 0;

    private AdManager() {
    }

    static void showContentAd(MivorioActivity activity, LinearLayout layout) {
        showBanner(activity, layout, AdConfig.AdSize.CONTENT);
    }

    static void loadAds(MivorioActivity activity, LinearLayout layout) {
        showBanner(activity, layout, AdConfig.AdSize.CONTENT);
    }

    /**
     * Hides the ad area of a screen whose ads are off. The network "none" serves no banner of any
     * size, so its screens never show one.
     */
    static void showBanner(MivorioActivity activity, LinearLayout layout, AdConfig.AdSize size) {
        // A null layout, meaning a screen without the ad area, is skipped. While ads are on, the
        // layout is left as it is.
        if (layout != null && !activity.shouldShowAds()) {
            layout.setVisibility(View.GONE);
        }
    }

    static void onScreenCreated() {
        screenCount++;
    }

    /**
     * A fresh helper for one launch, with the audio receiver registered for its run.
     */
    static InterstitialHelperBase createInterstitial(Activity activity) {
        // The static field keeps the application context rather than the activity, and the
        // broadcast manager is looked up from that same context.
        InterstitialHelperBase.appContext = activity.getApplicationContext();
        InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(InterstitialHelperBase.appContext);
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        // Every call puts a new receiver into the shared field, replacing whatever it held.
        InterstitialHelperBase.localBroadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
        return new NoAdInterstitialHelper(activity);
    }

    static void onInterstitialDone() {
        InterstitialHelperBase.unregisterAudioReceiver();
    }
}

package com.mivorio.dev623844.app685256;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

/**
 * Helper for showing ads
 */
public abstract class InterstitialHelperBase {
    /**
     * The action passed to showAdWithCallback. runPendingAction runs it at most once, then clears
     * it.
     */
    private Runnable pendingAction;

    /**
     * Static, so it is shared by all instances. The receiver records a paused item only while this
     * is set, then clears it after one capture.
     */
    static boolean audioPending = false;

    boolean loadEnabled = true;

    // Last audio item reported as paused by the audio service receiver.
    static AudioItem lastAudioItem = null;

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String action = intent.getStringExtra("");
                switch (AudioPlayback.PlaybackState.valueOf(action)) {
                case Preparing:
                case Playing:
                case Stopped: {

                }
                    break;
                case Paused: {
                    if (audioPending) {
                        lastAudioItem = intent.getParcelableExtra("");
                        audioPending = false;
                    }
                }
                    break;
                }
            }
        }
    }

    static AudioServiceReceiver audioReceiver = null;

    static Context appContext = null;
    static LocalBroadcastManager localBroadcastManager = null;

    /**
     * Removes audioReceiver from localBroadcastManager, which drops it from every action it was
     * registered for.
     */
    static void unregisterAudioReceiver() {
        if (audioReceiver != null) {
            try {
                // Unregister for any local broadcasts
                localBroadcastManager.unregisterReceiver(audioReceiver);
                audioReceiver = null;
            } catch (IllegalArgumentException iae) {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + iae.getMessage());
                iae.printStackTrace();
                // Cleared even on failure, so later calls skip the removal.
                audioReceiver = null;
            }
        }
    }

    /**
     * Null-safe. The action is cleared after it returns, so a second call does nothing.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected void onAdDismissed(){

    }

    protected final void onLoadFailed() {
        // On load failure the action runs for both RUN_ON_FAILURE and RUN_ON_COMPLETION.
        // AdManager.onInterstitialDone is always called.
        if (getState() == AdState.RUN_ON_FAILURE || getState() == AdState.RUN_ON_COMPLETION) {
            runPendingAction();
        }
        AdManager.onInterstitialDone();
    }

    protected final void onAdCompleted() {
        // After the ad completes, only RUN_ON_COMPLETION runs the action here.
        if (getState() == AdState.RUN_ON_COMPLETION) {
            runPendingAction();
        }
        AdManager.onInterstitialDone();
    }

    protected abstract boolean isReady();

    protected abstract boolean canShow(Activity activity);

    protected abstract int getState();

    protected abstract void load();

    protected abstract boolean tryShow();

    protected abstract boolean isAvailable();

    // Stores the action and tries to show the interstitial; depending on the
    // state the action runs before or after the attempt. Returns whether an
    // ad was shown.
    public final boolean showAdWithCallback(Runnable pendingAction) {
        boolean result = false;

        this.pendingAction = pendingAction;

        // Runs the action before tryShow. Having been cleared, it does not run again in the
        // branches below.
        if (getState() == AdState.RUN_IMMEDIATELY) {
            runPendingAction();
            AdManager.onInterstitialDone();
        }

        result = this.tryShow();

        // With RUN_ON_COMPLETION or RUN_ON_FAILURE and a shown ad, the action stays pending until
        // onAdCompleted or onLoadFailed.
        if (result && (getState() == AdState.RUN_AFTER_SHOW)) {
            runPendingAction();
            AdManager.onInterstitialDone();
        } else if (!result) {
            // We got here so for some reason ad couldn't be shown
            runPendingAction();
            AdManager.onInterstitialDone();
        }
        return result;
    }
}

/*
 * Robolectric tests of the ad flow with the network "none". They check that screens hide their ad
 * areas, that a launch starts its screen once and leaves no audio receiver field behind, and that
 * the pending action runs in the order each AdState code sets, traced with a scripted helper. The
 * audio test drives the shared receiver through the broadcast manager that createInterstitial set
 * up.
 */
package com.mivorio.dev623844.app685256;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** A helper whose state and ad are set by the test; it records what happens, in order. */
    static final class ScriptedHelper extends InterstitialHelperBase {
        /**
         * Records "ad" each time tryShow is called and "action" when the pending action runs.
         */
        final List<String> events = new ArrayList<String>();
        private final int state;
        /**
         * One flag answers every readiness check and also sets the result of tryShow.
         */
        private final boolean adShows;

        ScriptedHelper(int state, boolean adShows) {
            this.state = state;
            this.adShows = adShows;
        }

        boolean show() {
            // The pending action only appends to events, so the list shows its order relative to
            // the ad attempt.
            return showAdWithCallback(() -> events.add("action"));
        }

        @Override
        protected boolean isReady() {
            return adShows;
        }

        @Override
        protected boolean canShow(Activity activity) {
            return adShows;
        }

        @Override
        protected int getState() {
            return state;
        }

        @Override
        protected void load() {
        }

        @Override
        protected boolean tryShow() {
            events.add("ad");
            return adShows;
        }

        @Override
        protected boolean isAvailable() {
            return adShows;
        }
    }

    @Test
    public void dashboardShareSharesTheAppAndUpGoesThroughTheMenuHandler() {
        HomeDashboardActivity dashboard = Robolectric.buildActivity(HomeDashboardActivity.class).setup().get();
        shadowOf(dashboard).clickMenuItem(R.id.share);
        Intent send = ShareTest.chosen(dashboard, "Share using");
        assertEquals("text/plain", send.getType());
        // The shared text is the app's label, a space, and the package id.
        assertEquals("Blue Wallpaper com.mivorio.dev623844.app685256", send.getStringExtra(Intent.EXTRA_TEXT));

        Gallery203738 gallery = Robolectric.buildActivity(Gallery203738.class).setup().get();
        // Up on a gallery screen goes through MenuActionHandler, which finishes the activity.
        shadowOf(gallery).clickMenuItem(android.R.id.home);
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void screensHideTheirAdAreaAndALaunchRunsOnce() {
        // The counter is static and shared with other tests, so only its change is checked.
        int screens = AdManager.screenCount;
        Gallery203738 gallery = Robolectric.buildActivity(Gallery203738.class).setup().get();
        Gallery203738_Content detail = DetailTest.open(0).get();
        // With the network "none", both the list screen and the detail screen hide their ad areas.
        assertEquals(View.GONE, gallery.findViewById(R.id.contentAdLayout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.contentAdLayout).getVisibility());

        HomeDashboardActivity dashboard = Robolectric.buildActivity(HomeDashboardActivity.class).setup().get();
        // Across the three screens built here, the counter rose by exactly one.
        assertEquals(screens + 1, AdManager.screenCount);
        ActivityLauncher.start(dashboard, new Intent(dashboard, Gallery203738.class));
        assertEquals(Gallery203738.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // A second read is null, so the launch started exactly one activity.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        // After the launch, the static receiver field is null again.
        assertNull(InterstitialHelperBase.audioReceiver);
    }

    @Test
    public void pendingActionRunsOnceWhenItsStateSays() {
        ScriptedHelper immediately = new ScriptedHelper(AdState.RUN_IMMEDIATELY, true);
        assertTrue(immediately.show());
        // RUN_IMMEDIATELY runs the action before the ad is tried, and show still reports the ad as
        // shown.
        assertEquals(Arrays.asList("action", "ad"), immediately.events);

        ScriptedHelper afterShow = new ScriptedHelper(AdState.RUN_AFTER_SHOW, true);
        afterShow.show();
        assertEquals(Arrays.asList("ad", "action"), afterShow.events);

        ScriptedHelper onCompletion = new ScriptedHelper(AdState.RUN_ON_COMPLETION, true);
        onCompletion.show();
        assertEquals(Arrays.asList("ad"), onCompletion.events);
        // RUN_ON_COMPLETION waits: the first onAdCompleted runs the action, and the second adds
        // nothing.
        onCompletion.onAdCompleted();
        onCompletion.onAdCompleted();
        assertEquals(Arrays.asList("ad", "action"), onCompletion.events);

        ScriptedHelper onFailure = new ScriptedHelper(AdState.RUN_ON_FAILURE, true);
        onFailure.show();
        // RUN_ON_FAILURE ignores completion and runs the action only on onLoadFailed.
        onFailure.onAdCompleted();
        assertEquals(Arrays.asList("ad"), onFailure.events);
        onFailure.onLoadFailed();
        assertEquals(Arrays.asList("ad", "action"), onFailure.events);

        ScriptedHelper noAd = new ScriptedHelper(AdState.RUN_ON_FAILURE, false);
        // When no ad shows, show returns false and the action still runs after the failed try.
        assertFalse(noAd.show());
        assertEquals(Arrays.asList("ad", "action"), noAd.events);
    }

    @Test
    public void audioReceiverTakesAPausedItemOnlyWhilePendingAndLeavesWhenUnregistered() {
        Activity activity = Robolectric.buildActivity(HomeDashboardActivity.class).setup().get();
        AdManager.createInterstitial(activity);
        LocalBroadcastManager manager = InterstitialHelperBase.localBroadcastManager;
        // A Paused broadcast using the same action and extra key that the receiver was registered
        // with.
        Intent paused = new Intent("").putExtra("", AudioPlayback.PlaybackState.Paused.name());
        // Built from an empty parcel; only its identity is compared below.
        AudioItem earlier = AudioItem.CREATOR.createFromParcel(Parcel.obtain());

        InterstitialHelperBase.lastAudioItem = earlier;
        InterstitialHelperBase.audioPending = false;
        // Without a pending request, the receiver leaves the last item as it was.
        manager.sendBroadcastSync(paused);
        assertSame(earlier, InterstitialHelperBase.lastAudioItem);

        InterstitialHelperBase.audioPending = true;
        // While a request is pending, a Paused broadcast clears the flag and stores a new item.
        manager.sendBroadcastSync(paused);
        assertFalse(InterstitialHelperBase.audioPending);
        assertTrue(InterstitialHelperBase.lastAudioItem != earlier);

        InterstitialHelperBase.unregisterAudioReceiver();
        assertNull(InterstitialHelperBase.audioReceiver);
        InterstitialHelperBase.audioPending = true;
        // Once unregistered, the receiver hears nothing, so the flag stays set.
        manager.sendBroadcastSync(paused);
        assertTrue(InterstitialHelperBase.audioPending);
    }
}

package com.mivorio.dev623844.app685256;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Lets background loads (AsyncTask, Glide) post their results to the paused main looper. */
final class Idle {
    private Idle() {
    }

    static void until(Callable<Boolean> done) throws Exception {
        for (int round = 0; round < 100 && !done.call(); round++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

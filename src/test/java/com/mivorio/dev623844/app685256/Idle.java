package com.mivorio.dev623844.app685256;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Lets background loads (AsyncTask, Glide) post their results to the paused main looper. */
final class Idle {
    private Idle() {
    }

    static void until(Callable<Boolean> done) throws Exception {
        for (int round = 0; !done.call(); round++) {
            if (round == 500) {
                throw new AssertionError("not done after 10 s");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

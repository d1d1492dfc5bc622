/*
 * Names the playback states, and their names travel as strings in audio broadcasts.
 */
package com.mivorio.dev623844.app685256;

public final class AudioPlayback {
    public enum PlaybackState {
        Preparing, Playing, Paused, Stopped
    }

    private AudioPlayback() {
    }
}

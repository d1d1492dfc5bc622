/*
 * Holds the one banner size that the screens ask AdManager for.
 */
package com.mivorio.dev623844.app685256;

public final class AdConfig {
    public enum AdSize {
        CONTENT
    }

    private AdConfig() {
    }
}

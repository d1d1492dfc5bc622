/*
 * Lets a list's view holders report taps back to their screen.
 */
package com.mivorio.dev623844.app685256;

/**
 * Told which adapter position was tapped.
 */
public interface ItemClickListener {
    void onItemClick(int position);
}

/*
 * Home screen settings over DashboardActivity: the action bar stays visible and the content ad
 * area is requested.
 */
package com.mivorio.dev623844.app685256;

/**
 * The launcher: the home screen, with its action bar, listing the app's screens.
 */
public class HomeDashboardActivity extends DashboardActivity {
    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    /** The home screen has a content ad area; AdManager leaves it hidden while ads are off. */
    @Override
    protected boolean shouldShowContentAd() {
        return true;
    }
}

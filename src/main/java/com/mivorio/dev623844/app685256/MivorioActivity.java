/*
 * Base for every screen. onCreate sets the theme, lets the framework create the activity, then
 * asks the subclass for its layout, so subclasses must find their views after super.onCreate. Ads
 * depend on one build-wide network name checked by a shared AdsGate, and both ad methods hand the
 * screen's contentAdLayout to AdManager.
 */
package com.mivorio.dev623844.app685256;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.LinearLayout;

/**
 * Base of the app's screens: applies the screen's theme, sets its content and decides its ads.
 */
public abstract class MivorioActivity extends AppCompatActivity {
    /** The ad network the app is built with; "none" serves no ads. */
    static final String AD_NETWORK = "none";

    /**
     * One gate is shared by all screens, and it holds no state.
     */
    private static final AdsGate adsGate = new AdsGate();

    /**
     * Whether ads are on for a screen, given the ad network name.
     */
    public static class AdsGate {
        public boolean isEnabled(Context context, String network) {
            // A null name counts as off, the same as "none". The context is never consulted.
            return network != null && !"none".equals(network);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the window and the views inflated later
        // use it.
        setTheme(getThemeStyle());
        super.onCreate(savedInstanceState);
        setContentLayout();
    }

    protected abstract void setContentLayout();

    protected abstract String getActivityType();

    protected boolean shouldShowAds() {
        return adsGate.isEnabled(this, AD_NETWORK);
    }

    /** The root screen has no Up. */
    protected boolean isRootActivity() {
        return true;
    }

    protected boolean isDetailScreen() {
        return false;
    }

    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected String getActivityTitle() {
        return getTitle().toString();
    }

    protected int getThemeStyle() {
        // Detail screens take a fixed style, and all other screens use the application theme.
        return isDetailScreen() ? R.style.DetailOverrides_UnpinnedNoImage : MenuActionHandler.getThemeId(this);
    }

    protected void initToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getActivityTitle());
            // Up is shown only for screens that override isRootActivity to return false.
            actionBar.setDisplayHomeAsUpEnabled(!isRootActivity());
        }
    }

    protected void setupPromotionalAd() {
        AdManager.showContentAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    public void refreshAds() {
        AdManager.loadAds(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return MenuActionHandler.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
    }
}

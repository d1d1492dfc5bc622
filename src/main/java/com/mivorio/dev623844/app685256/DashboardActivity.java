/*
 * Abstract base for dashboard screens; subclasses choose whether the action bar is hidden and
 * whether a content ad is shown. onCreate works out navigationIndex, the position of this
 * activity's class in getActivityClasses(), but only when the action bar stays visible. It then
 * reports the screen to AdManager. The options menu adds a share item in code; selections go first
 * to share, then to MenuActionHandler, then to the superclass. onDestroy drops the background
 * image's drawables.
 */
package com.mivorio.dev623844.app685256;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView backgroundImageView;
    /**
     * -1 means not resolved yet or not found in the list.
     */
    int navigationIndex = -1;

    protected abstract boolean shouldHideActionBar();

    protected abstract boolean shouldShowContentAd();

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (shouldHideActionBar()) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        } else if (this.navigationIndex == -1) {
            // Find this activity's position in the list of activity class names
            int i;
            String[] shortClassNames = getActivityClasses();
            String className = getClass().getName();
            String packageName = getPackageName() + ".";
            int count = shortClassNames.length;
            // Entries are short names joined to the package name plus "."; an entry "HomeActivity"
            // matches "<package>.HomeActivity".
            for (i = 0; i < count; i++) {
                if (className.equals(packageName + shortClassNames[i])) {
                    break;
                }
            }
            // i reaches count only when the loop finished without a match.
            if (i == count) {
                i = -1;
            }
            this.navigationIndex = i;
        }
        if (shouldShowContentAd()) {
            // The superclass layout must contain contentAdLayout for the ad to be placed.
            AdManager.showContentAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
        }
        AdManager.onScreenCreated();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (inflater != null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Share is added in code after inflation.
        MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (item != null) {
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    protected void onDestroy() {
        super.onDestroy();
        if (this.backgroundImageView != null) {
            this.backgroundImageView.setImageDrawable(null);
            this.backgroundImageView.setBackgroundDrawable(null);
            this.backgroundImageView = null;
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Share is handled here before MenuActionHandler sees the item.
        if (item.getItemId() == R.id.share) {
            startActivity(DeviceCheck.createShareIntent(this));
            return true;
        } else if (MenuActionHandler.handleOptionsItem(this, item)) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onStop() {
        super.onStop();
    }
}

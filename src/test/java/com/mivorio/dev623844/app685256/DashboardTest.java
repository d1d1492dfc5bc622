package com.mivorio.dev623844.app685256;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Test
    public void startListsTheGalleryAndATapOpensIt() {
        HomeDashboardActivity activity = Robolectric.buildActivity(HomeDashboardActivity.class).setup().get();
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());

        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        assertEquals(1, recycler.getAdapter().getItemCount());
        TextView entry = (TextView) recycler.getChildAt(0);
        assertEquals("Wallpaper Gallery", entry.getText().toString());

        entry.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery203738.class.getName(), started.getComponent().getClassName());
    }
}

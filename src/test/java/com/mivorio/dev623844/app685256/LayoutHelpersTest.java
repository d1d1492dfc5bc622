package com.mivorio.dev623844.app685256;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LayoutHelpersTest {
    @Test
    @Config(qualifiers = "w1600dp-h1080dp-land-mdpi")
    public void columnsFollowTheLaidOutWidthAsInTheCommentsExample() {
        HomeDashboardActivity activity = Robolectric.buildActivity(HomeDashboardActivity.class).setup().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        assertEquals(1600, recycler.getWidth());

        // Portrait width 1080 with 2 columns gives 540; 1600 / 3 = 533 is the closest.
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
        recycler.setLayoutManager(manager);
        assertEquals(3, manager.getSpanCount());
    }

    @Test
    public void recyclerDropsItsAdapterWhenDetached() {
        HomeDashboardActivity activity = Robolectric.buildActivity(HomeDashboardActivity.class).setup().get();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        assertNotNull(recycler.getAdapter());

        ((ViewGroup) recycler.getParent()).removeView(recycler);
        assertNull(recycler.getAdapter());
    }
}

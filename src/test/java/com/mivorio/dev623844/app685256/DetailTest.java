package com.mivorio.dev623844.app685256;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    static ActivityController<Gallery203738_Content> open(int position) {
        Intent intent = new Intent().putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery203738_Content.class, intent).setup();
    }

    static View page(Gallery203738_Content activity, int position) {
        return activity.pagerAdapter.fragments.get(position).get().getView();
    }

    @Test
    public void opensOnTheTappedPhotoWithItsTitleCaptionAndGlideBitmap() throws Exception {
        // Glide's singleton outlives a test: a load that an earlier test left in flight would hold
        // this photo's key, its result posted to a main looper that has since been reset.
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        Gallery203738_Content activity = open(2).get();
        assertEquals(2, activity.pager.getCurrentItem());
        View page = page(activity, 2);
        assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A plain blue placeholder", ((TextView) page.findViewById(R.id.caption)).getText().toString());

        final ImageView photo = (ImageView) page.findViewById(R.id.photo);
        Idle.until(() -> photo.getDrawable() != null);
        Drawable drawable = photo.getDrawable();
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        Bitmap bitmap = ((GlideBitmapDrawable) drawable).getBitmap();
        // The 400x300 photo, scaled by Glide to the screen at its own ratio.
        assertEquals(bitmap.getWidth() * 3, bitmap.getHeight() * 4);
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
    }

    @Test
    public void captionsToggleOnEveryPageAndStayHiddenAfterRecreation() {
        ActivityController<Gallery203738_Content> controller = open(1);
        Gallery203738_Content activity = controller.get();
        shadowOf(activity).clickMenuItem(R.id.captions);
        for (int i = 0; i <= 2; i++) {
            assertEquals(View.GONE, page(activity, i).findViewById(R.id.caption).getVisibility());
        }

        activity = controller.recreate().get();
        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals(View.GONE, page(activity, 1).findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void scrollOnTheLastPageIgnoresThePageAfterIt() {
        Gallery203738_Content activity = open(3).get();
        activity.onPageScrolled(3, 0f, 0);
        assertFalse(activity.pagerAdapter.fragments.containsKey(4));
    }
}

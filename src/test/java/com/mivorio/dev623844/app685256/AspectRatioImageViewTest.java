/*
 * Checks how the page layout's photo view sizes itself under an exact 300 by 300 measure. It keeps
 * the image's ratio, and inside the layout's frame its height is also held to a share of that
 * frame.
 */
package com.mivorio.dev623844.app685256;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {
    /**
     * Measures exactly 300 by 300, so every case starts from the same space.
     */
    private static void measure(View frame) {
        int exactly300 = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        frame.measure(exactly300, exactly300);
    }

    @Test
    public void photoKeepsItsRatioWithinThePageAndTheLayoutsHeightLimit() {
        Context context = RuntimeEnvironment.getApplication();
        // Inflating with a throwaway parent but without attaching gives the root its layout params
        // from the XML.
        View frame = LayoutInflater.from(context).inflate(R.layout.photo_viewer_fragment, new FrameLayout(context), false);
        ImageView photo = (ImageView) frame.findViewById(R.id.photo);

        // Both sides adjusted: 200x100 in 300x300 scales by 1.5 to 300x150.
        photo.setImageDrawable(new BitmapDrawable(photo.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        measure(frame);
        assertEquals(300, photo.getMeasuredWidth());
        assertEquals(150, photo.getMeasuredHeight());

        // A tall photo meets the layout's limit: 0.8 of the frame's 300, so 100x200 scales to 120x240.
        photo.setImageDrawable(new BitmapDrawable(photo.getResources(), Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)));
        measure(frame);
        assertEquals(120, photo.getMeasuredWidth());
        assertEquals(240, photo.getMeasuredHeight());
    }

    @Test
    public void photoOutsideItsSizeParentKeepsTheGivenSpace() {
        // Moved out of photo_frame into a window, no ancestor has the sizeParent id: the walk ends at
        // the window's root, whose parent is no View, and the 0.8 limit does not apply.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup frame = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.photo_viewer_fragment, null);
        ImageView photo = (ImageView) frame.findViewById(R.id.photo);
        // The photo must leave its first parent before another parent can take it.
        frame.removeView(photo);
        FrameLayout host = new FrameLayout(activity);
        host.addView(photo);
        activity.setContentView(host);

        photo.setImageDrawable(new BitmapDrawable(photo.getResources(), Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)));
        measure(host);
        // Without the limit, the height fills 300 and the 1:2 image gives a width of 150.
        assertEquals(150, photo.getMeasuredWidth());
        assertEquals(300, photo.getMeasuredHeight());
    }
}

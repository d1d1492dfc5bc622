package com.mivorio.dev623844.app685256;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    private static final String RED_THUMB = "Gallery203738/gallery_685256_623844_203738/thumb_red.jpg";

    private static ImageView thumbnail(RecyclerView grid, int position) {
        return (ImageView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    @Test
    public void gridShowsEveryThumbnailDecodedFromTheAssetsAndCachesIt() throws Exception {
        Gallery203738 gallery = Robolectric.buildActivity(Gallery203738.class).setup().get();
        final RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        assertEquals(4, grid.getAdapter().getItemCount());
        Idle.until(() -> thumbnail(grid, 3).getDrawable() != null);

        int[] colours = {0xC62828, 0x2E7D32, 0x1565C0, 0xF9A825};
        for (int i = 0; i < colours.length; i++) {
            ImageView view = thumbnail(grid, i);
            BitmapDrawable drawable = (BitmapDrawable) view.getDrawable();
            assertEquals(96, drawable.getBitmap().getWidth());
            int pixel = drawable.getBitmap().getPixel(48, 48);
            assertEquals(colours[i] >> 16, Color.red(pixel), 8);
            assertEquals(colours[i] & 0xFF, Color.blue(pixel), 8);
            // Square, one column wide.
            assertEquals(view.getLayoutParams().width, view.getLayoutParams().height);
        }

        // A rebind takes the drawable from the cache at once.
        BitmapDrawable first = (BitmapDrawable) thumbnail(grid, 0).getDrawable();
        grid.getAdapter().onBindViewHolder(grid.findViewHolderForAdapterPosition(0), 0);
        assertSame(first, thumbnail(grid, 0).getDrawable());
        assertNull(thumbnail(grid, 0).getTag());
    }

    @Test
    public void tapOnAThumbnailOpensThatPhoto() {
        Gallery203738 gallery = Robolectric.buildActivity(Gallery203738.class).setup().get();
        RecyclerView grid = (RecyclerView) gallery.findViewById(R.id.recycler);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery203738_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void loadForARecycledViewLeavesItsNewPhotoAlone() throws Exception {
        Gallery203738 gallery = Robolectric.buildActivity(Gallery203738.class).setup().get();
        final ImageView view = new ImageView(gallery);
        view.setTag("Gallery203738/gallery_685256_623844_203738/thumb_blue.jpg");
        new ThumbnailLoadTask(view, RED_THUMB).execute();

        final ThumbnailCache cache = ThumbnailCache.getInstance(gallery);
        Idle.until(() -> cache.getDrawable(RED_THUMB, null) != null);
        assertNotNull(cache.getDrawable(RED_THUMB, null));
        assertNull(view.getDrawable());
    }
}

/*
 * Decodes one asset thumbnail off the main thread in two passes. The first reads only the bounds
 * to choose a power-of-two sample size, and the second decodes the bitmap. onPostExecute always
 * caches a successful result, but gives it to the view only if the view is still alive and its tag
 * still equals this asset path.
 */
package com.mivorio.dev623844.app685256;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes a thumbnail asset in the background, no larger than its view needs, and caches it. The
 * view gets it only while its tag still names this asset, so a view recycled to another photo
 * keeps that photo.
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    /**
     * A weak reference, so a pending task does not keep a discarded view alive.
     */
    private final WeakReference<ImageView> imageViewRef;
    private final String assetPath;
    private final AssetManager assets;
    private final Resources resources;
    private final int targetSize;
    private final ThumbnailCache cache;

    public ThumbnailLoadTask(ImageView imageView, String assetPath) {
        this.imageViewRef = new WeakReference<ImageView>(imageView);
        this.assetPath = assetPath;
        this.assets = imageView.getContext().getAssets();
        this.resources = imageView.getResources();
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // The layout width is the target. MATCH_PARENT, WRAP_CONTENT or missing params give a
        // value of zero or less, which turns sampling off.
        this.targetSize = params != null ? params.width : 0;
        this.cache = ThumbnailCache.getInstance(imageView.getContext());
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(options);
            // Halves the size while both sides stay at least the view's size.
            options.inSampleSize = 1;
            // For a 1000 by 800 asset and a 200px view, the sample size goes 1, 2, 4 and stops
            // because 1000/8 is 125. The decode is then 250 by 200.
            while (targetSize > 0 && options.outWidth / (options.inSampleSize * 2) >= targetSize
                    && options.outHeight / (options.inSampleSize * 2) >= targetSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = decode(options);
            return bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
        } catch (IOException e) {
            // An unreadable asset yields null, which onPostExecute ignores.
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        InputStream in = assets.open(assetPath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // Each pass opens its own stream, because the bounds pass has already read from the
            // first one.
            in.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable == null) {
            return;
        }
        ImageView imageView = imageViewRef.get();
        cache.put(assetPath, drawable);
        if (imageView != null && assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the view as filled, so no later task for this path sets it
            // again.
            imageView.setTag(null);
        }
    }
}

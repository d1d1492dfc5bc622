/*
 * One shared least-recently-used store of decoded thumbnails, keyed by asset path and sized in
 * kilobytes. A miss starts the caller's load task, which later puts its result back here.
 */
package com.mivorio.dev623844.app685256;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The grid's decoded thumbnails, by asset path, held up to an eighth of the app's memory.
 */
public final class ThumbnailCache {
    private static ThumbnailCache instance;

    private final LruCache<String, BitmapDrawable> drawables;

    private ThumbnailCache() {
        // With a 64 MB heap limit the budget is 8192 KB, and a 200 by 200 ARGB_8888 bitmap costs
        // 156 KB of it.
        int maxKilobytes = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        drawables = new LruCache<String, BitmapDrawable>(maxKilobytes) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ThumbnailCache getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailCache();
        }
        return instance;
    }

    /**
     * The cached thumbnail, or null after starting the task that loads it.
     */
    public BitmapDrawable getDrawable(String assetPath, ThumbnailLoadTask task) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable == null && task != null) {
            // On a miss the caller gets null now, and the task delivers the drawable later.
            task.execute();
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        drawables.put(assetPath, drawable);
    }
}

/*
 * Keeps one shared instance that switches a caption view between shown and gone. The context
 * passed to getInstance is not used.
 */
package com.mivorio.dev623844.app685256;

import android.content.Context;
import android.view.View;

/**
 * Shows or hides a page's caption for the photo fragments.
 */
public final class CaptionHelper {
    private static CaptionHelper instance;

    private CaptionHelper() {
    }

    public static synchronized CaptionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CaptionHelper();
        }
        return instance;
    }

    public void showCaption(View caption, boolean visible) {
        // Hidden captions use GONE, so they give up their space in the page layout.
        caption.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

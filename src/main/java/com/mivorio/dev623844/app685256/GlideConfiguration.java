package com.mivorio.dev623844.app685256;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {

    /**
     * ARGB_8888 takes 4 bytes per pixel.
     */
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // Increase image quality by decoding to ARGB8888
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(Context context, Glide glide) {
        // The default loaders serve the asset URIs.
    }
}

package com.mivorio.dev623844.app685256;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {

    /**
     * ARGB_8888 takes 4 bytes per pixel.
     */
    @Override
    public final void a(GlideBuilder builder) {
        // Increase image quality by decoding to ARGB8888
        builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
    }
}

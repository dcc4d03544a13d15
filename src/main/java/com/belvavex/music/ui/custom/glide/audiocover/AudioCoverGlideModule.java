/*
 * Glide module that maps the AudioFileCover model to InputStream data through
 * AudioFileCoverLoader's factory, so a request for an AudioFileCover reaches
 * AudioFileCoverFetcher.
 */
package com.belvavex.music.ui.custom.glide.audiocover;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Registers the AudioFileCover loader; named in the manifest's meta-data.
 */
public class AudioCoverGlideModule implements GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        glide.register(AudioFileCover.class, InputStream.class, new AudioFileCoverLoader.Factory());
    }
}

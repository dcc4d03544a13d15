/*
 * Model loader built by the factory. Each request gets a new AudioFileCoverFetcher for the model;
 * width and height are not used, because the fetcher always returns the full image stream.
 */
package com.belvavex.music.ui.custom.glide.audiocover;

import android.content.Context;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.stream.StreamModelLoader;

import java.io.InputStream;

/**
 * Lets Glide load an AudioFileCover as a stream.
 */
public class AudioFileCoverLoader implements StreamModelLoader<AudioFileCover> {

    @Override
    public DataFetcher<InputStream> getResourceFetcher(AudioFileCover model, int width, int height) {
        return new AudioFileCoverFetcher(model);
    }

    /**
     * Holds no state: build makes a new loader on each call, and teardown has nothing to release.
     */
    public static class Factory implements ModelLoaderFactory<AudioFileCover, InputStream> {
        @Override
        public ModelLoader<AudioFileCover, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new AudioFileCoverLoader();
        }

        @Override
        public void teardown() {
        }
    }
}

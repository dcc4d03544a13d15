/*
 * Builds Glide bitmap requests for a song's cover art. Callers chain ImageRequestBuilder.of, an
 * optional setUseAudioFileCover, then two build calls: the first yields an ImageRequest, the
 * second the configured Glide request. loadSong starts that request from either the file's
 * embedded cover or the album art.
 */
package com.belvavex.music.pservices.images;

import android.graphics.Bitmap;

import com.belvavex.music.data.models.Song;
import com.belvavex.music.pservices.utils.MusicUtils;
import com.belvavex.music.ui.custom.glide.audiocover.AudioFileCover;
import com.belvavex.musicplayerpro.R;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.MediaStoreSignature;

/**
 * Class for managing song cover loading.
 */
public class SongImages {

    /**
     * No disk caching for any request built here, so each load reads its source again unless
     * Glide's memory cache holds the result.
     */
    public static final DiskCacheStrategy diskCacheStrategy =
            DiskCacheStrategy.NONE;

    /**
     * The useAudioFileCover flag picks the source: true reads the cover embedded in the
     * audio file at song.data, false reads album art by album id.
     */
    public static DrawableTypeRequest loadSong(RequestManager requestManager, Song song, boolean useAudioFileCover) {
        if (useAudioFileCover) {
            return requestManager.load(new AudioFileCover(song.data));
        } else {
            return requestManager.load(MusicUtils.getAlbumArtUri(song.albumId));
        }
    }

    /**
     * Only dateModified varies per song, so a changed file gets a new key and stale cached covers
     * are not reused.
     */
    public static Key songSignature(Song song) {
        return new MediaStoreSignature("", song.dateModified, 0);
    }


    public static class ImageRequest {

        private final ImageRequestBuilder builder;

        /**
         * Keeps a reference to the builder, so setter calls made on it after build() still affect
         * this request.
         */
        public ImageRequest(ImageRequestBuilder builder) {
            this.builder = builder;
        }

        /**
         * Fixes a 400x400 size, the default song drawable on error, a fade-in and the song's
         * signature; callers add scaling and the target.
         */
        public BitmapRequestBuilder<?, Bitmap> build() {
            return loadSong(builder.requestManager, builder.song, builder.useAudioFileCover)
                    .asBitmap()
                    .diskCacheStrategy(diskCacheStrategy)
                    .override(400, 400)
                    .error(R.drawable.bakaza_ic_img_song_default)
                    .animate(android.R.anim.fade_in)
                    .signature(songSignature(builder.song));
        }
    }


    public static class ImageRequestBuilder {
        final RequestManager requestManager;
        final Song song;
        /**
         * Defaults to false, so album art is the source unless set.
         */
        boolean useAudioFileCover;

        public static ImageRequestBuilder of(RequestManager requestManager, Song song) {
            return new ImageRequestBuilder(requestManager, song);
        }

        private ImageRequestBuilder(RequestManager requestManager, Song song) {
            this.requestManager = requestManager;
            this.song = song;
        }

        public ImageRequest build() {
            return new ImageRequest(this);
        }

        public ImageRequestBuilder setUseAudioFileCover(boolean useAudioFileCover) {
            this.useAudioFileCover = useAudioFileCover;
            return this;
        }
    }
}

package com.belvavex.music.pservices.utils;

import android.content.ContentUris;
import android.net.Uri;

/**
 * Media store helpers.
 */
public class MusicUtils {

    /**
     * The media store's album art of the album: content://media/external/audio/albumart/&lt;id&gt;.
     */
    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }
}

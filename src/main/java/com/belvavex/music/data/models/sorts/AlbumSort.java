package com.belvavex.music.data.models.sorts;

/**
 * The orders the albums list can be sorted in. AppPreferences stores the constant's name.
 */
public enum AlbumSort {
    NAME,
    ARTIST,
    NO_OF_SONGS
}

package com.belvavex.music.data.models.sorts;

/**
 * The orders the playlists list can be sorted in. AppPreferences stores the constant's name.
 */
public enum PlaylistSort {
    NAME,
    NO_OF_SONGS
}

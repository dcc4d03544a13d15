package com.belvavex.music.data.models.sorts;

/**
 * The orders the artists list can be sorted in. AppPreferences stores the constant's name.
 */
public enum ArtistSort {
    NAME,
    NO_OF_SONGS
}

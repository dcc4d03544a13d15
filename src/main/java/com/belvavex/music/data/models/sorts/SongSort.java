package com.belvavex.music.data.models.sorts;

/**
 * The orders the songs list can be sorted in. AppPreferences stores the constant's name.
 */
public enum SongSort {
    NAME
}

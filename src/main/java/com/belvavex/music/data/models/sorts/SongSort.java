package com.belvavex.music.data.models.sorts;

/**
 * The orders the songs list can be sorted in. AppPreferences stores the constant's name.
 */
public enum SongSort {
    NAME,
    ARTIST,
    ALBUM,
    DURATION,
    /**
     * By the file's dateModified, the time it was put on the device.
     */
    DATE_ADDED
}

package com.belvavex.music.utils;

import com.belvavex.musicplayerpro.R;

/**
 * The player backgrounds: drawable ids and their names, parallel arrays.
 */
public class ThemeBackgrounds {
    public static final int[] backgroundIds = {
            R.drawable.bakaza_bg2, R.drawable.bakaza_bg3, R.drawable.bakaza_bg4, R.drawable.bakaza_bg5};
    public static final String[] backgroundNames = {
            "bakaza_bg2", "bakaza_bg3", "bakaza_bg4", "bakaza_bg5"};
}

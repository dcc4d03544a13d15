package com.belvavex.music.ui.songs;

import android.view.View;

import com.belvavex.music.data.models.Song;

/**
 * What SongAdapter calls for a row: a tap and the "more" button.
 */
public interface SongClickListener {
    void playSong(Song song, int position);

    void showSongMenu(View view, Song song, int position);
}

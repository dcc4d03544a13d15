/*
 * What a song list screen implements: showSongs receives lists from SongsPresenter, and
 * SongClickListener adds row taps.
 */
package com.belvavex.music.ui.songs;

import com.belvavex.music.data.models.Song;
import com.belvavex.music.ui.base.MvpView;

import java.util.List;

public interface SongsView extends MvpView, SongClickListener {
    void hideRefreshing();

    void showSongs(List<Song> songs);
}

package com.belvavex.music.ui.player;

import com.belvavex.music.data.models.Playlist;
import com.belvavex.music.pservices.listeners.ServiceEventListener;
import com.belvavex.music.ui.base.MvpView;

import java.util.List;

/**
 * The player screen as its presenter and the service see it.
 */
public interface PlayerView extends MvpView, ServiceEventListener {
    void updateBackground(int backgroundResId);

    void updatePlaylists(List<Playlist> playlists);
}

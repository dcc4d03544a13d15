package com.belvavex.music.ui.player;

import android.content.Context;

import com.belvavex.music.data.DatabaseManager;
import com.belvavex.music.data.local.dao.GreenDAOHelper;
import com.belvavex.music.data.local.preferences.AppPreferences;
import com.belvavex.music.data.models.Song;
import com.belvavex.music.ui.base.BasePresenter;

/**
 * The player's background and playlists.
 */
public class PlayerPresenter extends BasePresenter<PlayerView> {

    private final Context context;

    public PlayerPresenter(Context context) {
        this.context = context;
    }

    /**
     * The saved background is shown as soon as the view is attached.
     */
    @Override
    public void attachView(PlayerView view) {
        super.attachView(view);
        view.updateBackground(AppPreferences.getDefaultBackground(context));
    }

    public void loadPlaylists() {
        if (getMvpView() != null) {
            getMvpView().updatePlaylists(dao().getPlaylistList());
        }
    }

    public boolean isPlaylistNameExist(String name) {
        return dao().isPlaylistNameExist(name);
    }

    /**
     * The view's playlists are reloaded, so the new one is offered next time.
     */
    public void createPlaylist(String name) {
        dao().createPlaylist(name);
        loadPlaylists();
    }

    /**
     * Only a song of the library (one with an id) can be added.
     */
    public void addSongToPlaylist(Song song, String name) {
        if (song.getId() != null) {
            dao().addSongToPlaylist(song, dao().getPlaylistByName(name).getId());
        }
    }

    private GreenDAOHelper dao() {
        return DatabaseManager.getInstance().getDaoHelper();
    }
}

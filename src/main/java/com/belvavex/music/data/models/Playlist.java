package com.belvavex.music.data.models;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A named playlist; its songs are the JoinSongWithPlaylist rows with its id. The one with
 * favorite set is the favourites playlist.
 */
@Entity
public class Playlist {
    @Id(autoincrement = true)
    private Long id;
    private String playlistName;
    private boolean favorite;

    @Generated
    public Playlist(Long id, String playlistName, boolean favorite) {
        this.id = id;
        this.playlistName = playlistName;
        this.favorite = favorite;
    }

    @Generated
    public Playlist() {
    }

    /**
     * The name shown in lists. The favourites playlist shows its stored name as well.
     */
    public String getShowedPlaylistName() {
        return playlistName;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPlaylistName() {
        return this.playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public boolean getFavorite() {
        return this.favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}

package com.belvavex.music.data.models;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One song in one playlist; ids follow the order the songs were added in.
 */
@Entity
public class JoinSongWithPlaylist {
    @Id(autoincrement = true)
    private Long id;
    private long songId;
    private long playlistId;

    @Generated
    public JoinSongWithPlaylist(Long id, long songId, long playlistId) {
        this.id = id;
        this.songId = songId;
        this.playlistId = playlistId;
    }

    @Generated
    public JoinSongWithPlaylist() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSongId() {
        return this.songId;
    }

    public void setSongId(long songId) {
        this.songId = songId;
    }

    public long getPlaylistId() {
        return this.playlistId;
    }

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }
}

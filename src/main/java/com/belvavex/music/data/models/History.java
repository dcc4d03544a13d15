package com.belvavex.music.data.models;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * One play of a song (its Song id), at playedTime in epoch milliseconds.
 */
@Entity
public class History {
    @Id(autoincrement = true)
    private Long id;
    private long songId;
    private long playedTime;

    @Generated
    public History(Long id, long songId, long playedTime) {
        this.id = id;
        this.songId = songId;
        this.playedTime = playedTime;
    }

    @Generated
    public History() {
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

    public long getPlayedTime() {
        return this.playedTime;
    }

    public void setPlayedTime(long playedTime) {
        this.playedTime = playedTime;
    }
}

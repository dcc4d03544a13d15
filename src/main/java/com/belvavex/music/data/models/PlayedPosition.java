package com.belvavex.music.data.models;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * The saved play position of a song (its Song id), in milliseconds.
 */
@Entity
public class PlayedPosition {
    @Id(autoincrement = true)
    private Long id;
    private long songId;
    private long position;

    @Generated
    public PlayedPosition(Long id, long songId, long position) {
        this.id = id;
        this.songId = songId;
        this.position = position;
    }

    @Generated
    public PlayedPosition() {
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

    public long getPosition() {
        return this.position;
    }

    public void setPosition(long position) {
        this.position = position;
    }
}

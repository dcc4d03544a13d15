package com.belvavex.music.data.models;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * A song file found on the device. It holds no DAO references, so Gson can store it as it is.
 */
@Entity
public class Song {
    @Id(autoincrement = true)
    private Long id;
    /**
     * The media store row id; -1 means "no song".
     */
    public long cursorId = -1;
    /**
     * The file path.
     */
    public String data;
    public String title;
    public String artistName;
    private String albumName;
    public long albumId;
    /**
     * In milliseconds.
     */
    private long duration;
    public long dateModified;

    @Generated
    public Song(Long id, long cursorId, String data, String title, String artistName,
            String albumName, long albumId, long duration, long dateModified) {
        this.id = id;
        this.cursorId = cursorId;
        this.data = data;
        this.title = title;
        this.artistName = artistName;
        this.albumName = albumName;
        this.albumId = albumId;
        this.duration = duration;
        this.dateModified = dateModified;
    }

    @Generated
    public Song() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCursorId() {
        return this.cursorId;
    }

    public void setCursorId(long cursorId) {
        this.cursorId = cursorId;
    }

    public String getData() {
        return this.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtistName() {
        return this.artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getAlbumName() {
        return this.albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public long getAlbumId() {
        return this.albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDateModified() {
        return this.dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }
}

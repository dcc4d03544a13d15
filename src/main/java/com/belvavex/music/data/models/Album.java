package com.belvavex.music.data.models;

import android.net.Uri;

import com.belvavex.music.pservices.utils.MusicUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An album: the stored songs that share one album id. Built from songs, not stored itself.
 */
public class Album {
    private final long albumId;
    private final String albumName;
    private final String artistName;
    private final List<Song> songs = new ArrayList<>();

    public Album(long albumId, String albumName, String artistName) {
        this.albumId = albumId;
        this.albumName = albumName;
        this.artistName = artistName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getArtistName() {
        return artistName;
    }

    /**
     * The line under the name: the artist. Songs carry no year, so none is shown.
     */
    public String getAlbumInfo() {
        return artistName;
    }

    public int getNoOfTracks() {
        return songs.size();
    }

    public List<Song> getSongs() {
        return songs;
    }

    public Uri getAlbumArtUri() {
        return MusicUtils.getAlbumArtUri(albumId);
    }
}

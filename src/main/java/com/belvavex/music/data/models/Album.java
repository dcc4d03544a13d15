package com.belvavex.music.data.models;

import com.belvavex.music.ui.custom.glide.audiocover.AudioFileCover;

import java.util.ArrayList;
import java.util.List;

/**
 * An album: the stored songs that share one album id. Built from songs, not stored itself.
 */
public class Album {
    private final String albumName;
    private final String artistName;
    private final List<Song> songs = new ArrayList<>();

    public Album(String albumName, String artistName) {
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

    /**
     * The album's art: the cover of its first song, as song rows show it.
     */
    public AudioFileCover getAlbumArt() {
        return new AudioFileCover(songs.get(0).getData());
    }
}

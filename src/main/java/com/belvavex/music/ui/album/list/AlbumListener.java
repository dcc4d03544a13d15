package com.belvavex.music.ui.album.list;

import com.belvavex.music.data.models.Album;

/**
 * Told when an album row is tapped.
 */
public interface AlbumListener {
    void openAlbumDetails(Album album);
}

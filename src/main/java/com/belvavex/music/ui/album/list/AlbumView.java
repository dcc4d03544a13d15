/*
 * Screen contract for the album list: it receives albums to show and switches grid mode.
 */
package com.belvavex.music.ui.album.list;

import com.belvavex.music.data.models.Album;
import com.belvavex.music.ui.base.MvpView;

import java.util.List;

public interface AlbumView extends MvpView, AlbumListener {
    void showAlbums(List<Album> albums);

    void setGridMode(boolean enabled);
}

/*
 * attachView registers the presenter on the EventBus and detachView unregisters it, so events
 * reach it only while a view is attached. loadAlbums and every event need that attached view,
 * because showAlbums calls getMvpView() without a check. Searching re-filters the cached sorted
 * list and does not reload it.
 */
package com.belvavex.music.ui.album.list;

import android.content.Context;

import com.belvavex.music.data.DatabaseManager;
import com.belvavex.music.data.local.preferences.AppPreferences;
import com.belvavex.music.data.models.Album;
import com.belvavex.music.events.EventMessage;
import com.belvavex.music.events.EventType;
import com.belvavex.music.ui.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Loads the albums, sorted by the saved album sort, and filters them by the search text. While a
 * view is attached it follows SONG_LIST_CHANGED (reload) and GRID_VIEWS (layout).
 */
public class AlbumPresenter extends BasePresenter<AlbumView> {

    private final Context context;
    /**
     * Null until the first load; a search before it only keeps the text for that load.
     */
    private List<Album> albums;
    /**
     * This is stored lower-cased; the empty string matches every album.
     */
    private String query = "";

    public AlbumPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(AlbumView view) {
        super.attachView(view);
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        EventBus.getDefault().unregister(this);
        super.detachView();
    }

    public void loadAlbums() {
        // The DAO's list is sorted in place and becomes the cache that search filters.
        albums = DatabaseManager.getInstance().getDaoHelper().getAlbumList();
        Collections.sort(albums, comparator());
        showAlbums();
    }

    /**
     * Keeps the albums whose name or artist contains the text, ignoring case.
     */
    public void search(String query) {
        // The query must not be null. A search made before the first load only takes effect when
        // that load runs.
        this.query = query.toLowerCase();
        if (albums != null) {
            showAlbums();
        }
    }

    private void showAlbums() {
        List<Album> result = new ArrayList<>();
        // The cache is left whole; each call builds a new filtered list.
        for (Album album : albums) {
            if (contains(album.getAlbumName()) || contains(album.getArtistName())) {
                result.add(album);
            }
        }
        getMvpView().showAlbums(result);
    }

    private boolean contains(String text) {
        // A null name or artist matches only when the query is empty; for example, the query "be"
        // matches "Abbey Road".
        return query.isEmpty() || (text != null && text.toLowerCase().contains(query));
    }

    private Comparator<Album> comparator() {
        Comparator<Album> comparator;
        switch (AppPreferences.getAlbumSortBy(context)) {
            case ARTIST:
                comparator = (a, b) -> compareText(a.getArtistName(), b.getArtistName());
                break;
            case NO_OF_SONGS:
                // Albums are ordered by their track count, fewest first.
                comparator = (a, b) -> a.getNoOfTracks() - b.getNoOfTracks();
                break;
            default:
                comparator = (a, b) -> compareText(a.getAlbumName(), b.getAlbumName());
        }
        // When sorting is descending, the chosen order is reversed.
        return AppPreferences.isAlbumSortAscending(context) ? comparator : Collections.reverseOrder(comparator);
    }

    private static int compareText(String a, String b) {
        // String.valueOf turns null into "null", so an album with no name sorts as that word.
        return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        if (message.getType() == EventType.SONG_LIST_CHANGED) {
            loadAlbums();
        } else if (message.getType() == EventType.GRID_VIEWS) {
            // The grid setting is read from the preferences again each time this event arrives.
            getMvpView().setGridMode(AppPreferences.isGridAlbum(context));
        }
    }
}

/*
 * Supplies the song list to an attached SongsView. loadSongs reads the shown songs from the
 * database, keeps those whose title or artist contains the current filter, sorts them by the
 * stored sort key and direction, and passes the result to showSongs. The presenter is registered
 * on EventBus only while a view is attached, so a SONG_LIST_CHANGED event, posted after a rescan
 * or from the settings page, reloads the list only then. searchSongs stores a new filter and
 * reloads at once.
 */
package com.belvavex.music.ui.songs;

import android.content.Context;

import com.belvavex.music.data.DatabaseManager;
import com.belvavex.music.data.local.preferences.AppPreferences;
import com.belvavex.music.data.models.Song;
import com.belvavex.music.events.EventMessage;
import com.belvavex.music.events.EventType;
import com.belvavex.music.helpers.MediaScanner;
import com.belvavex.music.ui.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Reads the songs from the database, sorted by the saved song sort, without the hidden short
 * songs and the songs of excluded folders, and filtered by the search text. Reloads the view on
 * SONG_LIST_CHANGED.
 */
public class SongsPresenter extends BasePresenter<SongsView> {
    private final Context context;
    /**
     * Empty at start; every non-null text contains the empty string, so nothing is filtered out
     * until searchSongs sets a filter.
     */
    private String filter = "";

    public SongsPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(SongsView view) {
        super.attachView(view);
        // Registered after the view is attached, so an event never reaches loadSongs before there
        // is a view.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        // Unregistered before the view is detached, for the same reason.
        EventBus.getDefault().unregister(this);
        super.detachView();
    }

    public void loadSongs() {
        String query = filter.toLowerCase(Locale.getDefault());
        List<Song> songs = new ArrayList<>();
        for (Song song : DatabaseManager.getInstance().getDaoHelper().getShownSongList()) {
            if (contains(song.getTitle(), query) || contains(song.getArtistName(), query)) {
                songs.add(song);
            }
        }
        Collections.sort(songs, comparator());
        // For descending order the ascending result is reversed, which also reverses the order of
        // songs with equal keys.
        if (!AppPreferences.isSongSortAscending(context)) {
            Collections.reverse(songs);
        }
        getMvpView().showSongs(songs);
    }

    /**
     * Scans the storage again; SONG_LIST_CHANGED shows the songs found when the scan completes.
     */
    public void reloadSongs() {
        new MediaScanner(context, new MediaScanner.ScanListener() {
            @Override
            public void onScanStarted() {
            }

            @Override
            public void onScanProgress(String folder) {
            }

            @Override
            public void onScanCompleted(List<Song> songs) {
                // The scanned list is not used; the event makes onEvent reload from the database.
                EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
            }
        }).startScan();
    }

    /**
     * Case-insensitive match on title and artist; an empty filter shows every song.
     */
    public void searchSongs(String filter) {
        this.filter = filter;
        loadSongs();
    }

    /**
     * MAIN delivery runs loadSongs on the main thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        if (message.getType() == EventType.SONG_LIST_CHANGED) {
            loadSongs();
        }
    }

    private static boolean contains(String text, String query) {
        // A null title or artist never matches, even an empty query.
        return text != null && text.toLowerCase(Locale.getDefault()).contains(query);
    }

    private Comparator<Song> comparator() {
        switch (AppPreferences.getSongSortBy(context)) {
            case ARTIST:
                return (a, b) -> compareText(a.getArtistName(), b.getArtistName());
            case ALBUM:
                return (a, b) -> compareText(a.getAlbumName(), b.getAlbumName());
            case DURATION:
                return (a, b) -> Long.compare(a.getDuration(), b.getDuration());
            case DATE_ADDED:
                return (a, b) -> Long.compare(a.getDateModified(), b.getDateModified());
            default:
                return (a, b) -> compareText(a.getTitle(), b.getTitle());
        }
    }

    private static int compareText(String a, String b) {
        // String.valueOf turns null into "null", so a missing name sorts as that word: after
        // "Abba" and before "Queen".
        return String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
    }
}

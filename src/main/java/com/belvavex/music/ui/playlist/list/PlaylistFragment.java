/*
 * The Playlists tab shows one row per playlist with its song count, and can switch the same view
 * to a single playlist's songs. loadPlaylists reads the playlists and their counts from the DAO
 * and sorts them by the saved sort key and direction. It then rebuilds the rows behind the
 * SimpleAdapter. openPlaylist fills songs for one playlist and shows the RecyclerView instead of
 * the list. playlistId records which mode is shown, and both showSongs and onBackPressed depend on
 * it. The fragment is registered on the EventBus from onCreateView until onDestroyView. A
 * SONG_LIST_CHANGED event reloads the list and, when a playlist is open, its songs.
 */
package com.belvavex.music.ui.playlist.list;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belvavex.music.data.DatabaseManager;
import com.belvavex.music.data.local.dao.GreenDAOHelper;
import com.belvavex.music.data.local.preferences.AppPreferences;
import com.belvavex.music.data.models.Playlist;
import com.belvavex.music.data.models.Song;
import com.belvavex.music.data.models.sorts.PlaylistSort;
import com.belvavex.music.events.EventMessage;
import com.belvavex.music.events.EventType;
import com.belvavex.music.helpers.SongPropertiesHelper;
import com.belvavex.music.helpers.SortDialog;
import com.belvavex.music.pservices.PlaybackUtils;
import com.belvavex.music.ui.base.BaseFragment;
import com.belvavex.music.ui.songs.SongAdapter;
import com.belvavex.music.ui.songs.SongClickListener;
import com.belvavex.musicplayerpro.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Playlists tab: the playlists with their song counts, Favorites first and the rest in the saved
 * playlist sort. A tap shows the playlist's songs in place of the list; Back returns to the list.
 */
public class PlaylistFragment extends BaseFragment implements SongClickListener {

    /**
     * playlists and rows are kept in the same order. The adapter shows rows, and the click
     * listener maps a row position back to playlists.
     */
    private final List<Playlist> playlists = new ArrayList<>();
    private final List<Map<String, String>> rows = new ArrayList<>();
    /**
     * Backs songAdapter and also serves as the queue source in playSong and as the list passed to
     * the song menu.
     */
    private final List<Song> songs = new ArrayList<>();
    private SimpleAdapter listAdapter;
    private SongAdapter songAdapter;
    private ListView lvPlaylists;
    private RecyclerView rvSongs;
    private View btnSort;
    private TextView tvNoData;
    /**
     * The id of the open playlist; 0 while the list is shown.
     */
    private long playlistId;

    public static PlaylistFragment newInstance() {
        Bundle args = new Bundle();
        PlaylistFragment fragment = new PlaylistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bakaza_fragment_groups, container, false);
        tvNoData = view.findViewById(R.id.tv_no_data);
        tvNoData.setText(R.string.tab_playlist_no_playlist);
        btnSort = view.findViewById(R.id.btn_sort_list);
        btnSort.setOnClickListener(v -> new SortDialog(getContext()).show(btnSort, "PLAYLIST"));
        // SimpleAdapter copies each row's "name" and "count" values into the two text views of the
        // item layout.
        listAdapter = new SimpleAdapter(getContext(), rows, R.layout.bakaza_item_group,
                new String[]{"name", "count"}, new int[]{R.id.tv_item_group_name, R.id.tv_item_group_count});
        lvPlaylists = view.findViewById(R.id.lv_groups);
        lvPlaylists.setAdapter(listAdapter);
        lvPlaylists.setOnItemClickListener((parent, row, position, id) -> openPlaylist(playlists.get(position).getId()));
        songAdapter = new SongAdapter(getContext(), songs, this);
        rvSongs = view.findViewById(R.id.rv_group_songs);
        rvSongs.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSongs.setAdapter(songAdapter);
        // The list is loaded only after both adapters and all views exist, because loadPlaylists
        // notifies the adapter and showSongs changes visibility.
        loadPlaylists();
        // Registration here is paired with unregister in onDestroyView, so events arrive only
        // while the views exist.
        EventBus.getDefault().register(this);
        return view;
    }

    private void loadPlaylists() {
        GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();
        // Each playlist's songs are queried once. The counts serve both the sort and the row text.
        Map<Long, Integer> counts = new HashMap<>();
        playlists.clear();
        playlists.addAll(dao.getPlaylistList());
        for (Playlist playlist : playlists) {
            counts.put(playlist.getId(), dao.getSongsOfPlaylist(playlist.getId()).size());
        }
        // Sorting by song count compares counts by subtraction, so counts 3 and 7 give -4 and the
        // 3-song playlist comes first in ascending order. Any other sort compares shown names
        // case-insensitively, and String.valueOf turns a null name into "null".
        Comparator<Playlist> comparator = AppPreferences.getPlaylistSortBy(getContext()) == PlaylistSort.NO_OF_SONGS
                ? (a, b) -> counts.get(a.getId()) - counts.get(b.getId())
                : (a, b) -> String.valueOf(a.getShowedPlaylistName()).compareToIgnoreCase(String.valueOf(b.getShowedPlaylistName()));
        // For descending order the whole comparator is reversed. Favorites are still placed first
        // by the comparator used below.
        Comparator<Playlist> sort = AppPreferences.isPlaylistSortAscending(getContext())
                ? comparator : Collections.reverseOrder(comparator);
        // Favorites stays first whatever the sort.
        Collections.sort(playlists, (a, b) -> a.getFavorite() == b.getFavorite()
                ? sort.compare(a, b) : (a.getFavorite() ? -1 : 1));
        rows.clear();
        for (Playlist playlist : playlists) {
            Map<String, String> row = new HashMap<>();
            row.put("name", playlist.getShowedPlaylistName());
            // The count selects the locale's plural form and also fills in the number, so 1 and 5
            // can produce different words.
            int count = counts.get(playlist.getId());
            row.put("count", getResources().getQuantityString(R.plurals.group_song_count, count, count));
            rows.add(row);
        }
        listAdapter.notifyDataSetChanged();
        // If a playlist is open, the song view stays shown after a reload.
        showSongs(playlistId != 0);
    }

    /**
     * The songs are read from the database again on every call, which is how the event handler
     * refreshes an open playlist.
     */
    private void openPlaylist(long id) {
        playlistId = id;
        songAdapter.setPlaylistId(id);
        songs.clear();
        songs.addAll(DatabaseManager.getInstance().getDaoHelper().getSongsOfPlaylist(id));
        songAdapter.notifyDataSetChanged();
        showSongs(true);
    }

    private void showSongs(boolean show) {
        rvSongs.setVisibility(show ? View.VISIBLE : View.GONE);
        lvPlaylists.setVisibility(show ? View.GONE : View.VISIBLE);
        btnSort.setVisibility(show ? View.GONE : View.VISIBLE);
        // The no-data text appears only in list mode when there are no playlists.
        tvNoData.setVisibility(!show && playlists.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void playSong(Song song, int position) {
        // The queue is built from the songs currently shown, starting at the tapped position.
        PlaybackUtils.openQueue(songs, position, true);
    }

    @Override
    public void showSongMenu(View view, Song song, int position) {
        new SongPropertiesHelper(getContext()).showMenu(view, song, position, songs);
    }

    @Override
    public boolean onBackPressed() {
        // In song mode, Back returns to the list and consumes the press. The songs are left in
        // place until the next playlist is opened.
        if (playlistId != 0) {
            playlistId = 0;
            showSongs(false);
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * MAIN delivers the event on the UI thread, so the handler can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        if (message.getType() == EventType.SONG_LIST_CHANGED) {
            loadPlaylists();
            // The open playlist is refreshed as well, because loadPlaylists only rebuilds the list
            // rows.
            if (playlistId != 0) {
                openPlaylist(playlistId);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered after the views are destroyed, matching the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Groups the shown songs by artist name, sorts the names by the saved sort preferences, and lists
 * each one with a pluralised song count through a SimpleAdapter that reads the rows list. The
 * artists and rows lists are rebuilt together in the same order, so a tapped position finds its
 * songs through songsByArtist. onCreateView builds the adapter and empty text before the first
 * loadArtists, which uses both. It then registers on the EventBus so that a SONG_LIST_CHANGED
 * event reloads on the main thread, and onDestroyView unregisters.
 */
package com.belvavex.music.ui.artist.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belvavex.music.data.DatabaseManager;
import com.belvavex.music.data.local.preferences.AppPreferences;
import com.belvavex.music.data.models.Song;
import com.belvavex.music.data.models.sorts.ArtistSort;
import com.belvavex.music.events.EventMessage;
import com.belvavex.music.events.EventType;
import com.belvavex.music.helpers.SortDialog;
import com.belvavex.music.pservices.PlaybackUtils;
import com.belvavex.music.ui.base.BaseFragment;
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
 * Artists tab: the artists of the stored songs with their song counts, in the saved artist sort.
 * A tap plays that artist's songs.
 */
public class ArtistFragment extends BaseFragment {

    /**
     * Sorted artist names; entry i here and row i in rows describe the same artist, which the
     * click handler relies on.
     */
    private final List<String> artists = new ArrayList<>();
    /**
     * Songs per artist name, cleared and refilled on every load; HashMap also accepts a null name
     * as a key.
     */
    private final Map<String, List<Song>> songsByArtist = new HashMap<>();
    /**
     * The adapter's backing list: each map carries the "name" and "count" keys that the adapter
     * binds to its two TextViews.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter listAdapter;
    private TextView tvNoData;

    public static ArtistFragment newInstance() {
        Bundle args = new Bundle();
        ArtistFragment fragment = new ArtistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bakaza_fragment_groups, container, false);
        tvNoData = view.findViewById(R.id.tv_no_data);
        tvNoData.setText(R.string.tab_artist_no_artist);
        View btnSort = view.findViewById(R.id.btn_sort_list);
        // This list reads the sort preferences only inside loadArtists.
        btnSort.setOnClickListener(v -> new SortDialog(getContext()).show(btnSort, "ARTIST"));
        listAdapter = new SimpleAdapter(getContext(), rows, R.layout.bakaza_item_group,
                new String[]{"name", "count"}, new int[]{R.id.tv_item_group_name, R.id.tv_item_group_count});
        ListView lvArtists = view.findViewById(R.id.lv_groups);
        lvArtists.setAdapter(listAdapter);
        // The position is valid as an index into artists because artists and rows are filled in
        // the same order; the queue starts at its first song.
        lvArtists.setOnItemClickListener((parent, row, position, id) ->
                PlaybackUtils.openQueue(songsByArtist.get(artists.get(position)), 0, true));
        // Must come after listAdapter and tvNoData are assigned, because loadArtists notifies the
        // adapter and toggles the empty text.
        loadArtists();
        EventBus.getDefault().register(this);
        return view;
    }

    private void loadArtists() {
        songsByArtist.clear();
        // One pass over the songs: a list is created the first time a name appears, and later
        // songs with that name are appended to it.
        for (Song song : DatabaseManager.getInstance().getDaoHelper().getShownSongList()) {
            List<Song> songs = songsByArtist.get(song.getArtistName());
            if (songs == null) {
                songs = new ArrayList<>();
                songsByArtist.put(song.getArtistName(), songs);
            }
            songs.add(song);
        }
        artists.clear();
        artists.addAll(songsByArtist.keySet());
        // By song count, for example 3 songs against 7 gives -4, so the smaller artist comes first
        // when ascending; any other sort compares names ignoring case, and String.valueOf turns a
        // null name into "null".
        Comparator<String> comparator = AppPreferences.getArtistSortBy(getContext()) == ArtistSort.NO_OF_SONGS
                ? (a, b) -> songsByArtist.get(a).size() - songsByArtist.get(b).size()
                : (a, b) -> String.valueOf(a).compareToIgnoreCase(String.valueOf(b));
        // Descending reuses the same comparator reversed, so the 7-song artist would come before
        // the 3-song one.
        Collections.sort(artists, AppPreferences.isArtistSortAscending(getContext())
                ? comparator : Collections.reverseOrder(comparator));
        rows.clear();
        for (String artist : artists) {
            Map<String, String> row = new HashMap<>();
            row.put("name", artist);
            int count = songsByArtist.get(artist).size();
            // The plural resource chooses its wording by count, and the count is also passed as
            // the format argument.
            row.put("count", getResources().getQuantityString(R.plurals.group_song_count, count, count));
            rows.add(row);
        }
        // rows is refilled in place because the adapter holds this same list object; replacing the
        // list would leave the adapter showing the old one.
        listAdapter.notifyDataSetChanged();
        tvNoData.setVisibility(artists.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        if (message.getType() == EventType.SONG_LIST_CHANGED) {
            loadArtists();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so the subscription follows the view's
        // lifetime, not the fragment's.
        EventBus.getDefault().unregister(this);
    }
}

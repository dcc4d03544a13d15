/*
 * Groups the shown songs by the parent directory of each song's data path and lists each folder
 * with a pluralised song count. A TreeMap orders the groups by full path, and folders and rows are
 * filled in the same pass, so a tapped position picks that folder's songs. The sort button is
 * hidden because this order is fixed. The first load runs after the adapter exists;
 * SONG_LIST_CHANGED events reload on the main thread until onDestroyView unregisters.
 */
package com.belvavex.music.ui.folder.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belvavex.music.data.DatabaseManager;
import com.belvavex.music.data.models.Song;
import com.belvavex.music.events.EventMessage;
import com.belvavex.music.events.EventType;
import com.belvavex.music.pservices.PlaybackUtils;
import com.belvavex.music.ui.base.BaseFragment;
import com.belvavex.musicplayerpro.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Folders tab: the folders that hold stored songs, by path, with their song counts. A tap plays
 * that folder's songs.
 */
public class FolderFragment extends BaseFragment {

    /**
     * Song lists per folder, in the same order as rows.
     */
    private final List<List<Song>> folders = new ArrayList<>();
    private final List<Map<String, String>> rows = new ArrayList<>();
    private SimpleAdapter listAdapter;
    private TextView tvNoData;

    public static FolderFragment newInstance() {
        Bundle args = new Bundle();
        FolderFragment fragment = new FolderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bakaza_fragment_groups, container, false);
        tvNoData = view.findViewById(R.id.tv_no_data);
        tvNoData.setText(R.string.tab_folder_no_folder);
        // Hidden because the order comes only from the TreeMap.
        view.findViewById(R.id.btn_sort_list).setVisibility(View.GONE);
        listAdapter = new SimpleAdapter(getContext(), rows, R.layout.bakaza_item_group,
                new String[]{"name", "count"}, new int[]{R.id.tv_item_group_name, R.id.tv_item_group_count});
        ListView lvFolders = view.findViewById(R.id.lv_groups);
        lvFolders.setAdapter(listAdapter);
        // The position indexes folders, which was filled in step with rows.
        lvFolders.setOnItemClickListener((parent, row, position, id) ->
                PlaybackUtils.openQueue(folders.get(position), 0, true));
        loadFolders();
        EventBus.getDefault().register(this);
        return view;
    }

    private void loadFolders() {
        // Natural String order is case-sensitive, so "/a/Z" sorts before "/a/b".
        Map<String, List<Song>> songsByFolder = new TreeMap<>();
        for (Song song : DatabaseManager.getInstance().getDaoHelper().getShownSongList()) {
            // The directory part of the path is the grouping key; songs in the same directory
            // share one list.
            String folder = new File(song.getData()).getParent();
            if (!songsByFolder.containsKey(folder)) {
                songsByFolder.put(folder, new ArrayList<>());
            }
            songsByFolder.get(folder).add(song);
        }
        folders.clear();
        rows.clear();
        for (Map.Entry<String, List<Song>> entry : songsByFolder.entrySet()) {
            folders.add(entry.getValue());
            Map<String, String> row = new HashMap<>();
            // Only the last part of the path is shown, so two folders with the same name in
            // different places appear as two rows with the same label, ordered by full path.
            row.put("name", new File(entry.getKey()).getName());
            int count = entry.getValue().size();
            // The plural resource chooses its wording by count and also formats the count in.
            row.put("count", getResources().getQuantityString(R.plurals.group_song_count, count, count));
            rows.add(row);
        }
        // rows is refilled in place because the adapter holds this same list object.
        listAdapter.notifyDataSetChanged();
        tvNoData.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        if (message.getType() == EventType.SONG_LIST_CHANGED) {
            loadFolders();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);
    }
}

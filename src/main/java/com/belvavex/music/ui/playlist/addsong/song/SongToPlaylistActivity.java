/*
 * Adds one library song to a playlist and finishes. onCreate loads the song for the "SONG_ID"
 * extra, with -1 used when the extra is absent. It then lists all playlists by their shown names.
 * A tapped row and the add button both go through addToPlaylist. That method stores the song,
 * posts SONG_LIST_CHANGED on the EventBus and closes the activity. The add button first creates a
 * new playlist, and only for a non-empty name that is not already taken.
 */
package com.belvavex.music.ui.playlist.addsong.song;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.belvavex.music.data.DatabaseManager;
import com.belvavex.music.data.local.dao.GreenDAOHelper;
import com.belvavex.music.data.models.Playlist;
import com.belvavex.music.data.models.Song;
import com.belvavex.music.events.EventMessage;
import com.belvavex.music.events.EventType;
import com.belvavex.music.ui.base.BaseActivity;
import com.belvavex.music.utils.ToastUtils;
import com.belvavex.musicplayerpro.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Started with the song's id in the long extra "SONG_ID": lists the playlists, or takes the name
 * of a new one, adds the song to the one chosen and finishes.
 */
public class SongToPlaylistActivity extends BaseActivity {
    private GreenDAOHelper daoHelper;
    private Song song;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bakaza_activity_song_to_playlist);
        daoHelper = DatabaseManager.getInstance().getDaoHelper();
        // The looked-up song is used as it is. No check is made on what getSong returns for -1 or
        // an unknown id.
        song = daoHelper.getSong(getIntent().getLongExtra("SONG_ID", -1));
        final List<Playlist> playlists = daoHelper.getPlaylistList();
        List<String> names = new ArrayList<>();
        for (Playlist playlist : playlists) {
            names.add(playlist.getShowedPlaylistName());
        }
        ListView lvPlaylists = findViewById(R.id.lv_playlists);
        lvPlaylists.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // A row's position indexes playlists directly, because the names were added in the same
        // order.
        lvPlaylists.setOnItemClickListener((parent, view, position, id) -> addToPlaylist(playlists.get(position)));
        final EditText etPlaylistName = findViewById(R.id.et_playlist_name);
        findViewById(R.id.btn_add_playlist).setOnClickListener(v -> {
            // The name is trimmed, so " Rock " becomes "Rock". An empty or existing name only
            // shows a toast and leaves the activity open.
            String name = etPlaylistName.getText().toString().trim();
            if (name.isEmpty()) {
                ToastUtils.showToast(this, R.string.msg_playlist_name_empty);
            } else if (daoHelper.isPlaylistNameExist(name)) {
                ToastUtils.showToast(this, R.string.msg_playlist_name_exist);
            } else {
                // The playlist returned by createPlaylist is used directly, so the song lands in
                // the new playlist.
                addToPlaylist(daoHelper.createPlaylist(name));
            }
        });
    }

    private void addToPlaylist(Playlist playlist) {
        daoHelper.addSongToPlaylist(song, playlist.getId());
        // Subscribers such as PlaylistFragment reload their lists when they receive this event.
        EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
        finish();
    }
}

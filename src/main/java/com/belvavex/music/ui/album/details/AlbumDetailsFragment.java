/*
 * The page must be built with newInstance, because onCreate reads the album back from the
 * arguments and every later method uses that copy. The list, a tapped row and the song menu all
 * work on the same album.getSongs() list, so a row's position is also its index into the queue.
 */
package com.belvavex.music.ui.album.details;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvavex.music.data.models.Album;
import com.belvavex.music.data.models.Song;
import com.belvavex.music.helpers.SongPropertiesHelper;
import com.belvavex.music.pservices.PlaybackUtils;
import com.belvavex.music.ui.base.BaseFragment;
import com.belvavex.music.ui.songs.SongAdapter;
import com.belvavex.music.ui.songs.SongClickListener;
import com.belvavex.music.utils.ToastUtils;
import com.belvavex.musicplayerpro.R;
import com.google.gson.Gson;

/**
 * An album's page over the albums list: its name, art and songs. A tap plays the album from
 * that song; each row has the song menu.
 */
public class AlbumDetailsFragment extends BaseFragment implements SongClickListener {

    private Album album;

    /**
     * The album travels in the arguments as JSON, so a recreated page shows it again.
     */
    public static AlbumDetailsFragment newInstance(Album album) {
        Bundle args = new Bundle();
        // The "ALBUM" key must match the one read in onCreate.
        args.putString("ALBUM", new Gson().toJson(album));
        AlbumDetailsFragment fragment = new AlbumDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This needs arguments holding the ALBUM key, which only newInstance provides. The album
        // is decoded afresh, so it is a copy and not the object that was passed in.
        album = new Gson().fromJson(getArguments().getString("ALBUM"), Album.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bakaza_fragment_album_details, container, false);
        ((TextView) view.findViewById(R.id.tv_album_details_name)).setText(album.getAlbumName());
        ToastUtils.loadImage(getContext(), album.getAlbumArt(), R.drawable.bakaza_ic_img_album_default,
                view.findViewById(R.id.iv_album_details_art));
        RecyclerView rvSongs = view.findViewById(R.id.rv_album_details_songs);
        rvSongs.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter calls back playSong and showSongMenu on this page.
        rvSongs.setAdapter(new SongAdapter(getContext(), album.getSongs(), this));
        return view;
    }

    @Override
    public void playSong(Song song, int position) {
        // The whole album becomes the queue and playback starts at the tapped row; for example, a
        // tap on the third row passes position 2.
        PlaybackUtils.openQueue(album.getSongs(), position, true);
    }

    @Override
    public void showSongMenu(View view, Song song, int position) {
        // The menu gets the album's list as well as the song and its position.
        new SongPropertiesHelper(getContext(), getChildFragmentManager()).showMenu(view, song, position, album.getSongs());
    }

    /**
     * Closes this page (takes it off the albums page's back stack).
     */
    public void release() {
        if (isAdded()) {
            // The isAdded check is there because a page that is not attached has no fragment
            // manager to pop.
            getFragmentManager().popBackStack();
        }
    }
}

/*
 * Supplies the player's pager with two fragments: position 0 is the queue and every other position
 * is the playing song. Both extend Page. Once a Page's view exists, it registers itself as a
 * service listener with its activity, which must be a ServiceBoundActivity, and draws at once. It
 * unregisters when the view is destroyed. While registered, it calls its subclass's update on
 * service connection, song metadata, queue and media-store changes, and ignores the other events.
 * Each subclass supplies only its layout and its update, which reads getView() and therefore only
 * runs while the view exists.
 */
package com.belvavex.music.ui.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvavex.music.data.models.Song;
import com.belvavex.music.pservices.PlaybackUtils;
import com.belvavex.music.pservices.listeners.ServiceEventListener;
import com.belvavex.music.ui.base.ServiceBoundActivity;
import com.belvavex.music.utils.ToastUtils;
import com.belvavex.musicplayerpro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's two pages: 0 the queue, 1 the playing song.
 */
public class PlayerPagerAdapter extends FragmentPagerAdapter {

    public PlayerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment for that position is already
        // held by the manager, so each call creates a new page.
        return position == 0 ? new QueuePage() : new PlayingPage();
    }

    @Override
    public int getCount() {
        // The count must match the two cases that getItem distinguishes.
        return 2;
    }

    /**
     * A page that listens to the service through its activity and redraws on song and queue
     * changes.
     */
    public abstract static class Page extends Fragment implements ServiceEventListener {

        protected abstract int getLayoutRes();

        protected abstract void update();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // attachToRoot is false because the pager adds the page's view itself.
            return inflater.inflate(getLayoutRes(), container, false);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            // The cast assumes the host activity is a ServiceBoundActivity; any other host would
            // throw a ClassCastException. Registering before the first update means that later
            // changes reach a page that has already drawn.
            super.onViewCreated(view, savedInstanceState);
            ((ServiceBoundActivity) getActivity()).addServiceListener(this);
            update();
        }

        /**
         * The listener is removed together with the view, so update is not called once getView()
         * would return null.
         */
        @Override
        public void onDestroyView() {
            ((ServiceBoundActivity) getActivity()).removeServiceListener(this);
            super.onDestroyView();
        }

        @Override
        public void onServiceConnected() {
            update();
        }

        @Override
        public void onServiceDisconnected() {
        }

        @Override
        public void onPlayingMetaChanged() {
            update();
        }

        @Override
        public void onQueueChanged() {
            update();
        }

        @Override
        public void onPlayStateChanged() {
        }

        @Override
        public void onMediaStoreChanged() {
            update();
        }

        @Override
        public void onRepeatModeChanged() {
        }

        @Override
        public void onShuffleModeChanged() {
        }
    }

    /**
     * The queue's songs with the current one checked; a tap plays the song.
     */
    public static class QueuePage extends Page {

        @Override
        protected int getLayoutRes() {
            return R.layout.bakaza_fragment_player_queue;
        }

        /**
         * The click listener is set before super.onViewCreated because super calls update. A
         * tapped row's position is used as the queue index, since update builds the rows from the
         * queue in the same order.
         */
        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            ((ListView) view.findViewById(R.id.lv_player_queue)).setOnItemClickListener(
                    (parent, item, position, id) -> PlaybackUtils.playSong(PlaybackUtils.getQueue().get(position)));
            super.onViewCreated(view, savedInstanceState);
        }

        @Override
        protected void update() {
            // A new adapter is set on every update. setSelection then scrolls back to the current
            // song.
            ListView lvQueue = getView().findViewById(R.id.lv_player_queue);
            List<Song> queue = PlaybackUtils.getQueue();
            List<String> titles = new ArrayList<>();
            for (Song song : queue) {
                titles.add(song.getTitle());
            }
            lvQueue.setAdapter(new ArrayAdapter<>(getContext(), R.layout.bakaza_item_player_queue, titles));
            // indexOf relies on Song.equals and returns -1 when the current song is not in the
            // queue. For a queue [A, B, C] with B playing, row 1 is checked and scrolled to.
            int current = queue.indexOf(PlaybackUtils.getCurrentSong());
            if (current >= 0) {
                lvQueue.setItemChecked(current, true);
                lvQueue.setSelection(current);
            }
        }
    }

    /**
     * The playing song's cover, title and artist.
     */
    public static class PlayingPage extends Page {

        @Override
        protected int getLayoutRes() {
            return R.layout.bakaza_fragment_player_playing;
        }

        @Override
        protected void update() {
            View view = getView();
            Song song = PlaybackUtils.getCurrentSong();
            ((TextView) view.findViewById(R.id.tv_playing_title)).setText(song.getTitle());
            ((TextView) view.findViewById(R.id.tv_playing_artist)).setText(song.getArtistName());
            // The art is loaded from the song's data path into the cover view.
            ToastUtils.loadSongArt(getContext(), song.getData(), view.findViewById(R.id.iv_playing_cover));
        }
    }
}

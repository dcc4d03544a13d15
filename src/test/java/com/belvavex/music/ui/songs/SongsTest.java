/*
 * Hosts SongsFragment in a bare FragmentActivity over three stored songs whose files exist. The
 * tests drive sorting, search, row menu actions, and view or activity recreation. titles forces a
 * measure and layout so every adapter row has a bound view holder, then reads the row titles in
 * adapter order. Tests that need playback call bindService, which binds PlaybackUtils to a fresh
 * MusicService, and unbind at their end. Teardown runs pending main looper work before destroying
 * the activity.
 */
package com.belvavex.music.ui.songs;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belvavex.music.data.DatabaseManager;
import com.belvavex.music.data.models.Song;
import com.belvavex.music.pservices.MusicService;
import com.belvavex.music.pservices.PlaybackUtils;
import com.belvavex.musicplayerpro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Songs tab and song row menu, with the tab in a plain activity.
 */
@RunWith(RobolectricTestRunner.class)
public class SongsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<FragmentActivity> controller;
    private SongsFragment fragment;
    private RecyclerView rvSongs;

    @Before
    public void showSongs() throws Exception {
        List<Song> songs = new ArrayList<>();
        // Saved out of alphabetical order, so the tab's sorting shows: the default listing is
        // Alpha, Calm, Upbeat.
        String[] titles = {"Calm", "Alpha", "Upbeat"};
        for (int i = 0; i < titles.length; i++) {
            File file = new File(app.getFilesDir(), titles[i] + ".mp3");
            file.createNewFile();
            // Ids run 1 to 3 in save order, so "Alpha" is second in the stored list.
            songs.add(new Song(null, i + 1, file.getPath(), titles[i], "Ann", "Red", 1, 60000, i));
        }
        DatabaseManager.getInstance().getDaoHelper().saveSongs(songs);
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = SongsFragment.newInstance();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        // Cached view lookup; tests that rebuild the view read it again before calling titles.
        rvSongs = fragment.getView().findViewById(R.id.rv_songs);
    }

    @After
    public void close() {
        // Runs the re-enable that ButterKnife posts after a click, which later tests' clicks need.
        shadowOf(Looper.getMainLooper()).idle();
        controller.destroy();
    }

    private List<String> titles() {
        // Rows only get view holders once the RecyclerView is measured and laid out; a row outside
        // these bounds would have none and the cast below would throw.
        rvSongs.measure(0, 0);
        rvSongs.layout(0, 0, 1000, 2000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rvSongs.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) rvSongs.findViewHolderForAdapterPosition(i).itemView
                    .findViewById(R.id.tv_item_song_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void tabListsSortsAndSearchesSongs() {
        assertEquals(Arrays.asList("Alpha", "Calm", "Upbeat"), titles());
        // The header shows the row count in brackets.
        assertEquals("Songs (3)", ((TextView) fragment.getView().findViewById(R.id.txt_search_title)).getText().toString());

        fragment.getView().findViewById(R.id.btn_sort_list).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        // The last item is the ascending toggle.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(menu.size() - 1));
        // Toggling ascending off reverses the order to Upbeat, Calm, Alpha.
        assertEquals(Arrays.asList("Upbeat", "Calm", "Alpha"), titles());

        ((TextView) fragment.getView().findViewById(R.id.actv_song_search_track)).setText("BEAT");
        // "BEAT" matches "Upbeat", so the search ignores case and matches inside titles.
        assertEquals(Arrays.asList("Upbeat"), titles());
    }

    private void openMenuAndTap(int row, int item) {
        // Lays out the rows first so the requested row has a view holder to click.
        titles();
        rvSongs.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.ib_item_song_more).performClick();
        // The row menu opens as a dialog, so the item is looked up in the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    private void bindService() {
        // A new service on each call; registering its binder makes the bind below connect to it.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), service.onBind(null));
        // The callbacks stay empty because the tests read playback state through PlaybackUtils.
        PlaybackUtils.bindToService(app, new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        });
        // Runs the queued connection so the binding is in place before PlaybackUtils is used.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addToQueueFromRowMenuQueuesTheSong() {
        bindService();
        // Row 1 of the sorted tab is "Calm".
        openMenuAndTap(1, R.id.mi_song_add_to_queue);
        // The queue starts empty, so the added song is its only entry.
        assertEquals(1, PlaybackUtils.getQueue().size());
        assertEquals("Calm", PlaybackUtils.getQueue().get(0).getTitle());
        // Releases the binding made in bindService.
        PlaybackUtils.unbindFromService(app);
    }

    @Test
    public void playNextFromRowMenuQueuesTheSongAfterTheCurrentOne() {
        bindService();
        List<Song> songs = DatabaseManager.getInstance().getDaoHelper().getSongList();
        for (Song song : songs) {
            // Each stored path gets 60000 ms of media info so the shadow player can prepare
            // whichever song plays.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.data), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        PlaybackUtils.openQueue(songs, 0, true);
        String playing = PlaybackUtils.getCurrentSong().getTitle();

        // Row 2 is "Upbeat": play-next puts it at queue index 1, right after the current index 0,
        // while the current song keeps playing.
        openMenuAndTap(2, R.id.mi_song_playnext);
        assertTrue(PlaybackUtils.isPlaying());
        assertEquals(playing, PlaybackUtils.getCurrentSong().getTitle());
        assertEquals("Upbeat", PlaybackUtils.getQueue().get(1).getTitle());
        PlaybackUtils.unbindFromService(app);
    }

    @Test
    public void viewRecreatedWithoutTheFragmentStillShowsSongs() {
        // Detaching tears down the fragment's view but keeps the fragment itself.
        controller.get().getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        // Saving state while the view is gone, as on rotation with the tab on the back stack.
        controller.saveInstanceState(new Bundle());
        // State was just saved, so a plain commit would throw IllegalStateException; the
        // state-loss variant is needed here.
        controller.get().getSupportFragmentManager().beginTransaction().attach(fragment).commitNowAllowingStateLoss();
        rvSongs = fragment.getView().findViewById(R.id.rv_songs);
        ((TextView) fragment.getView().findViewById(R.id.actv_song_search_track)).setText("alp");
        assertEquals(Arrays.asList("Alpha"), titles());
        // The rebuilt view must not be left showing the refresh spinner.
        assertFalse(((SwipeRefreshLayout) fragment.getView().findViewById(R.id.swipe_refresh_songs)).isRefreshing());
    }

    @Test
    public void searchIsKeptWhenTheActivityIsRecreated() {
        ((TextView) fragment.getView().findViewById(R.id.actv_song_search_track)).setText("alp");
        // The fragment manager restores the fragment into the new activity, so get(0) is the
        // restored SongsFragment carrying the typed search.
        controller.recreate();
        fragment = (SongsFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        rvSongs = fragment.getView().findViewById(R.id.rv_songs);
        assertEquals(Arrays.asList("Alpha"), titles());
    }

    @Test
    public void searchBoxClosedByItsContainerCanBeReopened() {
        View icon = fragment.getView().findViewById(R.id.ib_song_search);
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the container closes the search box that the icon opened.
        fragment.getView().findViewById(R.id.rl_song_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The icon has to be clickable again so the box can be reopened.
        assertTrue(icon.isClickable());
    }

    @Test
    public void deleteFromRowMenuRemovesFileAndRow() {
        File file = new File(app.getFilesDir(), "Alpha.mp3");
        // Index 1 of the stored list is "Alpha", saved second, which is row 0 of the title-sorted
        // tab.
        long id = DatabaseManager.getInstance().getDaoHelper().getSongList().get(1).getId();
        openMenuAndTap(0, R.id.mi_song_delete);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        assertFalse(file.exists());
        assertNull(DatabaseManager.getInstance().getDaoHelper().getSong(id));
        // The row is gone from the tab as well as from storage and disk.
        assertEquals(Arrays.asList("Calm", "Upbeat"), titles());
    }
}

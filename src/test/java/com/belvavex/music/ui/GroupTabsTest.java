/*
 * Exercises the artists, playlists and folders tabs against three songs stored before each test:
 * two by Zed and one by Abe, two under a rock folder and one under jazz. show() hosts each tab
 * fragment alone in a fresh activity, list() finds its ListView, and rows() flattens its rows into
 * name and count pairs so one assertion can check them. The artist test also binds PlaybackUtils
 * to a Robolectric-built MusicService so a tap can start playback, then unbinds and destroys that
 * service in finally.
 */
package com.belvavex.music.ui;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.belvavex.music.data.DatabaseManager;
import com.belvavex.music.data.local.dao.GreenDAOHelper;
import com.belvavex.music.data.models.Playlist;
import com.belvavex.music.data.models.Song;
import com.belvavex.music.pservices.MusicService;
import com.belvavex.music.pservices.PlaybackUtils;
import com.belvavex.music.ui.artist.list.ArtistFragment;
import com.belvavex.music.ui.folder.list.FolderFragment;
import com.belvavex.music.ui.playlist.list.PlaylistFragment;
import com.belvavex.musicplayerpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Artists, playlists and folders tabs, over songs by two artists in two folders.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupTabsTest {

    /**
     * Taken from the DatabaseManager singleton when the test object is built, so every test writes
     * through the same helper.
     */
    private final GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();
    private List<Song> songs;

    @Before
    public void storeSongs() {
        // song() gives each song a title equal to its path and an empty album; the first argument
        // supplies ids 1 to 3.
        songs = Arrays.asList(song(1, "/m/rock/a.mp3", "Zed"), song(2, "/m/rock/b.mp3", "Abe"),
                song(3, "/m/jazz/c.mp3", "Zed"));
        dao.saveSongs(songs);
    }

    @Test
    public void artistTabCountsArtistsAndTapPlaysTheirFirstSong() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created first and its binder is registered with the shadow application,
        // so the bindToService call below is answered with that binder.
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), service.get().onBind(null));
        PlaybackUtils.bindToService(app, new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        });
        // Runs queued main-looper work so the bind completes before the tab needs playback.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            ListView list = list(show(ArtistFragment.newInstance()));
            // Artists sort by name, Abe before Zed, and the count reads "1 song" for one and "2
            // songs" for two.
            assertEquals(Arrays.asList("Abe", "1 song", "Zed", "2 songs"), rows(list));
            // Position 1 is Zed, whose first song is songs.get(0), "/m/rock/a.mp3"; the check
            // compares paths rather than objects.
            list.performItemClick(null, 1, 0);
            assertEquals(songs.get(0).data, PlaybackUtils.getCurrentSong().data);
        } finally {
            PlaybackUtils.unbindFromService(app);
            service.destroy();
        }
    }

    @Test
    public void playlistTabPutsFavoritesFirstAndRemovesASongFromIt() {
        // Mix is created before Aaa, yet Aaa is listed before Mix and both come after Favorites,
        // so the order comes from sorting with Favorites kept first.
        dao.createPlaylist("Mix");
        dao.createPlaylist("Aaa");
        Playlist favorites = dao.getFavoritePlaylist();
        dao.addSongToPlaylist(songs.get(0), favorites.getId());
        dao.addSongToPlaylist(songs.get(1), favorites.getId());
        PlaylistFragment page = (PlaylistFragment) show(PlaylistFragment.newInstance());
        ListView list = list(page);
        assertEquals(Arrays.asList("Favorites", "2 songs", "Aaa", "0 songs", "Mix", "0 songs"), rows(list));

        // Tapping Favorites opens its songs in rv_group_songs; the idle lets that view load.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rvSongs = page.getView().findViewById(R.id.rv_group_songs);
        assertEquals(2, rvSongs.getAdapter().getItemCount());
        rvSongs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ib_item_song_more).performClick();
        // Removing the first row, songs.get(0), must leave only songs.get(1) in Favorites.
        ShadowDialog.getLatestDialog().findViewById(R.id.mi_song_remove_to_playlist).performClick();
        assertEquals(Arrays.asList(songs.get(1).getId()), Arrays.asList(dao.getSongsOfPlaylist(favorites.getId()).get(0).getId()));
        // Back first closes the song view and reports it handled, which brings the groups list
        // back into view.
        assertTrue(page.onBackPressed());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void folderTabCountsFolders() {
        // Folders are named by their last path segment and sorted, jazz before rock.
        assertEquals(Arrays.asList("jazz", "1 song", "rock", "2 songs"), rows(list(show(FolderFragment.newInstance()))));
    }

    private static Song song(long cursorId, String data, String artist) {
        return new Song(null, cursorId, data, data, artist, "", 0, 1000, 0);
    }

    private static Fragment show(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction synchronously, so getView() is ready as soon as show
        // returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static ListView list(Fragment fragment) {
        return fragment.getView().findViewById(R.id.lv_groups);
    }

    @SuppressWarnings("unchecked")
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            Map<String, String> row = (Map<String, String>) list.getItemAtPosition(i);
            rows.add(row.get("name"));
            rows.add(row.get("count"));
        }
        return rows;
    }
}

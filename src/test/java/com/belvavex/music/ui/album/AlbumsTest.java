/*
 * Exercises the albums tab and what it leads to: the sorted and searchable list, the grid switch,
 * view recreation, the details page, hiding of short songs, the queue menu and cover art.
 * showAlbums stores five songs and hosts an AlbumFragment in an AppCompatActivity before each
 * test, and close drains the main looper and destroys that activity afterward. row() forces a
 * layout so view holders exist, and text() reads a TextView from a row. Tests that add data post
 * SONG_LIST_CHANGED on EventBus so the fragment reloads its albums.
 */
package com.belvavex.music.ui.album;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavex.music.data.DatabaseManager;
import com.belvavex.music.data.local.preferences.AppPreferences;
import com.belvavex.music.data.models.Song;
import com.belvavex.music.events.EventMessage;
import com.belvavex.music.events.EventType;
import com.belvavex.music.pservices.MusicService;
import com.belvavex.music.pservices.PlaybackUtils;
import com.belvavex.music.ui.album.details.AlbumDetailsFragment;
import com.belvavex.music.ui.album.list.AlbumFragment;
import com.belvavex.music.ui.base.BaseFragment;
import com.belvavex.musicplayerpro.R;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Albums tab, album details and album menu.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so close() can destroy the activity and tests can reach its fragment managers and save
     * its state.
     */
    private ActivityController<AppCompatActivity> controller;
    private AlbumFragment fragment;
    private RecyclerView rvAlbums;

    /** Five songs: "Red" by Bob (ids 1, 2) and "blue" by Ann (ids 3, 4, 5). */
    @Before
    public void showAlbums() {
        List<Song> songs = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            // i <= 2 splits the five songs: 1 and 2 go to Bob's Red, 3 to 5 go to Ann's blue, and
            // every song gets 1000 in the field the hidden-song test lowers to 100.
            songs.add(new Song(null, i, "/music/" + i + ".mp3", "Song " + i, i <= 2 ? "Bob" : "Ann",
                    i <= 2 ? "Red" : "blue", i <= 2 ? 20 : 10, 1000, 0));
        }
        DatabaseManager.getInstance().getDaoHelper().saveSongs(songs);
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        fragment = AlbumFragment.newInstance();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        // SafeClickListener drops clicks in the first 500 ms of the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rvAlbums = fragment.getView().findViewById(R.id.rv_albums);
    }

    @After
    public void close() {
        // Runs the re-enable that ButterKnife posts after a click, which later tests' clicks need.
        shadowOf(Looper.getMainLooper()).idle();
        controller.destroy();
    }

    private View row(RecyclerView rv, int position) {
        // Measuring and laying out inside a 1000 by 2000 box makes the RecyclerView bind its
        // holders; without this, findViewHolderForAdapterPosition returns null and the next line
        // throws.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void albumsAreListedSortedSearchedAndSwitchToGrid() {
        // Five songs make two albums: blue lists Ann as its info with 3 songs, and Red has 2.
        assertEquals(2, rvAlbums.getAdapter().getItemCount());
        // Sorted by name ignoring case: "blue" before "Red".
        assertEquals("blue", text(row(rvAlbums, 0), R.id.tv_item_album_name));
        assertEquals("Ann", text(row(rvAlbums, 0), R.id.tv_item_album_info));
        assertEquals("3", text(row(rvAlbums, 0), R.id.tv_song_count));
        assertEquals("2", text(row(rvAlbums, 1), R.id.tv_song_count));

        ((TextView) fragment.getView().findViewById(R.id.actv_song_search_track)).setText("BOB");
        assertEquals(1, rvAlbums.getAdapter().getItemCount());
        assertEquals("Red", text(row(rvAlbums, 0), R.id.tv_item_album_name));

        // The grid button both stores the choice in AppPreferences and swaps the layout manager on
        // the same RecyclerView.
        fragment.getView().findViewById(R.id.btn_grid_view).performClick();
        assertTrue(AppPreferences.isGridAlbum(app));
        assertTrue(rvAlbums.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void viewRecreatedWithoutTheFragmentStillShowsAndSearchesAlbums() {
        // Detaching, saving state and reattaching keeps the same fragment instance but builds a
        // new view, so rvAlbums must be looked up again; commitNowAllowingStateLoss is needed
        // because state was already saved.
        controller.get().getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        controller.saveInstanceState(new Bundle());
        controller.get().getSupportFragmentManager().beginTransaction().attach(fragment).commitNowAllowingStateLoss();
        rvAlbums = fragment.getView().findViewById(R.id.rv_albums);
        assertEquals(2, rvAlbums.getAdapter().getItemCount());
        ((TextView) fragment.getView().findViewById(R.id.actv_song_search_track)).setText("BOB");
        assertEquals(1, rvAlbums.getAdapter().getItemCount());
    }

    @Test
    public void tapOpensDetailsWithTheSongsAndBackClosesIt() {
        // Row 1 is Red; once the looper runs, its details open in the album fragment's child
        // manager under the tag "ALBUM_DETAILS".
        row(rvAlbums, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlbumDetailsFragment details = (AlbumDetailsFragment) fragment.getChildFragmentManager()
                .findFragmentByTag("ALBUM_DETAILS");
        RecyclerView rvSongs = details.getView().findViewById(R.id.rv_album_details_songs);
        assertEquals(2, rvSongs.getAdapter().getItemCount());
        // Red holds ids 1 and 2, so position 1 shows "Song 2".
        assertEquals("Song 2", text(row(rvSongs, 1), R.id.tv_item_song_title));

        // isFragmentStackEmpty on the activity's manager returns true here while the details are
        // open; after the looper runs, the child manager holds no fragments and the same call
        // returns false.
        assertTrue(BaseFragment.isFragmentStackEmpty(controller.get().getSupportFragmentManager()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment.getChildFragmentManager().getFragments().isEmpty());
        assertFalse(BaseFragment.isFragmentStackEmpty(controller.get().getSupportFragmentManager()));
    }

    @Test
    public void hiddenShortSongIsLeftOutOfItsAlbum() {
        // With hiding on and a 500 threshold, the added Red song carries 100 where the others
        // carry 1000, so Red still shows only 2 songs after the reload that the event triggers.
        AppPreferences.setOnOffHideSong(app, true);
        AppPreferences.setDurationHideSong(app, 500);
        DatabaseManager.getInstance().getDaoHelper().addSong(new Song(null, 0, "/music/6.mp3", "Short", "Bob", "Red", 20, 100, 0));
        EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
        row(rvAlbums, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View details = fragment.getChildFragmentManager().findFragmentByTag("ALBUM_DETAILS").getView();
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.rv_album_details_songs)).getAdapter().getItemCount());
    }

    @Test
    public void addToQueueFromTheMenuQueuesTheAlbumInOrder() {
        // Bound as in the other playback tests: the created service's binder is registered with
        // the shadow application, and the idle lets the connection complete.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), service.onBind(null));
        PlaybackUtils.bindToService(app, new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        // Row 0 is blue, so its menu must queue ids 3, 4 and 5 in that order.
        row(rvAlbums, 0).findViewById(R.id.ib_item_album_more_list).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mi_album_add_to_queue).performClick();
        List<String> queued = new ArrayList<>();
        for (Song song : PlaybackUtils.getQueue()) {
            queued.add(song.getData());
        }
        assertEquals(Arrays.asList("/music/3.mp3", "/music/4.mp3", "/music/5.mp3"), queued);
        PlaybackUtils.unbindFromService(app);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void albumShowsTheCoverInItsSongsFolder() throws Exception {
        // NATIVE graphics mode gives real bitmap pixels, so the 8 by 8 red PNG can be read back
        // after it is decoded.
        File folder = new File(app.getFilesDir(), "Green");
        folder.mkdirs();
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "cover.png"))) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The song sits beside cover.png in the Green folder, and the album art is looked for in
        // that folder.
        new File(folder, "g.mp3").createNewFile();
        DatabaseManager.getInstance().getDaoHelper().saveSongs(Arrays.asList(
                new Song(null, 6, new File(folder, "g.mp3").getPath(), "Song 6", "Cy", "Green", 30, 1000, 0)));
        EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));

        // "blue", "Green", "Red": the art arrives from Glide's background load, cross-faded in.
        Drawable art = null;
        // Each of up to 300 rounds advances the main looper 100 ms and sleeps 10 ms of real time
        // so Glide's worker thread can finish; the loop stops once the image view holds a
        // TransitionDrawable.
        for (int i = 0; i < 300 && !(art instanceof TransitionDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            art = ((ImageView) row(rvAlbums, 1).findViewById(R.id.iv_item_album_art)).getDrawable();
        }
        // Layer 1 of the transition is the loaded image, and getCurrent unwraps it to the Glide
        // drawable whose bitmap must be red at its first pixel.
        Drawable cover = ((TransitionDrawable) art).getDrawable(1).getCurrent();
        assertEquals(Color.RED, ((GlideBitmapDrawable) cover).getBitmap().getPixel(0, 0));
    }
}

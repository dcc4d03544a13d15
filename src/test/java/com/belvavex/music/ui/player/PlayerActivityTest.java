/*
 * Drives the player screen under Robolectric against a real MusicService whose queue holds three
 * stored songs. Setup hooks ShadowMediaPlayer creation so the latest shadow player is kept. It
 * then creates the service and registers its binder as the answer to binds, saves the songs and
 * opens them as the service queue at index 0. Each test opens the activity through open or its own
 * builder and lets the main looper run through idle. It then checks views, dialogs, stored
 * preferences or service state. Teardown destroys the activity and then the service.
 */
package com.belvavex.music.ui.player;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belvavex.music.data.DatabaseManager;
import com.belvavex.music.data.local.dao.GreenDAOHelper;
import com.belvavex.music.data.local.preferences.AppPreferences;
import com.belvavex.music.data.models.Song;
import com.belvavex.music.pservices.MusicService;
import com.belvavex.music.pservices.PlaybackUtils;
import com.belvavex.music.utils.ThemeBackgrounds;
import com.belvavex.musicplayerpro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Player screen and sleep timer, with three stored songs queued in a real MusicService.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();
    private final List<Song> songs = new ArrayList<>();
    /**
     * Created in setup and destroyed in close, so each test gets its own service instance.
     */
    private ServiceController<MusicService> service;
    /**
     * Assigned by open or directly by a test; close calls destroy on it, so every test has to
     * build the activity or teardown throws a NullPointerException.
     */
    private ActivityController<PlayerActivity> controller;
    /**
     * Set by the create listener to the shadow of the most recently created MediaPlayer, so after
     * playback starts it shows which source the service loaded.
     */
    private ShadowMediaPlayer player;

    @Before
    public void queueSongs() {
        // Registered before the service is created, so any MediaPlayer the service makes while
        // starting is captured too.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player = shadow);
        service = Robolectric.buildService(MusicService.class).create();
        // Any bind to MusicService now receives this binder, so the activity connects to the same
        // instance the tests inspect.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), service.get().onBind(null));
        for (String title : new String[]{"First", "Second", "Third"}) {
            // Ids follow the list size, giving 1, 2 and 3; every song lasts 180000 ms, three
            // minutes.
            songs.add(new Song(null, songs.size() + 1, "/music/" + title + ".mp3", title, "Artist", "Album", 0, 180000, 0));
        }
        dao.saveSongs(songs);
        // The queue keeps list order, so "First" is current at the start and "Second" is what next
        // moves to.
        service.get().openQueue(songs, 0, false);
    }

    @After
    public void close() {
        controller.destroy();
        // The activity goes first, while the service it is bound to still exists.
        service.destroy();
    }

    private PlayerActivity open(String openQueue) {
        // The extra selects the starting page: "openQueue" shows the queue page, item 0, while
        // null leaves the pager on item 1, as the tests assert.
        Intent intent = new Intent(app, PlayerActivity.class).putExtra("keyOpenQueue", openQueue);
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    private static void idle() {
        // Advances the main looper clock by 100 ms and runs every task due by then, so posted UI
        // updates land before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void contentUriFromAnotherAppPlays() {
        Uri uri = Uri.parse("content://media/external/audio/media/7");
        // Gives the shadow player a 60000 ms duration and no preparation delay for this URI;
        // without registered info it cannot load the source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // A plain ACTION_VIEW intent with the URI, the way another app hands over a file to play.
        controller = Robolectric.buildActivity(PlayerActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup();
        idle();
        assertTrue(service.get().isPlaying());
        // player is the newest shadow, so this shows the service loaded the outside URI rather
        // than a queued song.
        assertEquals(uri, player.getSourceUri());
    }

    @Test
    public void openQueueShowsQueuePageWithCurrentSongMarked() {
        PlayerActivity activity = open("openQueue");
        assertEquals(0, activity.pagerPlayer.getCurrentItem());
        ListView queue = activity.findViewById(R.id.lv_player_queue);
        assertEquals(3, queue.getCount());
        assertEquals("Second", queue.getItemAtPosition(1));
        // The current song, queue index 0 from setup, is the checked row.
        assertEquals(0, queue.getCheckedItemPosition());
    }

    @Test
    public void nextOnControlsMakesNextSongCurrent() {
        PlayerActivity activity = open(null);
        assertEquals(1, activity.pagerPlayer.getCurrentItem());
        activity.findViewById(R.id.ib_player_next).performClick();
        idle();
        // The change is checked in three places: playback state, the controls page title and the
        // now-playing title.
        assertEquals("Second", PlaybackUtils.getCurrentSong().getTitle());
        assertEquals("Second", ((TextView) activity.findViewById(R.id.tv_player_song_title)).getText().toString());
        assertEquals("Second", ((TextView) activity.findViewById(R.id.tv_playing_title)).getText().toString());
    }

    @Test
    public void addPlaylistDialogRefusesEmptyAndExistingNames() {
        // An existing playlist for the duplicate-name case.
        dao.createPlaylist("Road");
        PlayerActivity activity = open(null);
        activity.showAddPlaylistDialog();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Empty input is refused with msg_playlist_name_empty.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(app.getString(R.string.msg_playlist_name_empty), ShadowToast.getTextOfLatestToast());
        dialog.getInputEditText().setText("Road");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(app.getString(R.string.msg_playlist_name_exist), ShadowToast.getTextOfLatestToast());
        // After both refusals the dialog is still open, so the user can correct the name.
        assertTrue(dialog.isShowing());

        // Surrounding spaces: the playlist is later found as "Night", so the name is trimmed
        // before saving, and success closes the dialog.
        dialog.getInputEditText().setText(" Night ");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        List<Song> added = dao.getSongsOfPlaylist(dao.getPlaylistByName("Night").getId());
        // The new playlist starts with the current song, "First" at queue index 0.
        assertEquals(songs.get(0).getId(), added.get(0).getId());
    }

    @Test
    public void choosingBackgroundStoresItAndClosesChooser() {
        PlayerActivity activity = open(null);
        activity.findViewById(R.id.ib_player_setting_background).performClick();
        idle();
        ((GridView) activity.findViewById(R.id.gv_wallpapers)).performItemClick(null, 1, 1);
        idle();
        // The stored background is entry 1 of ThemeBackgrounds.backgroundIds, matching the clicked
        // position 1.
        assertEquals(ThemeBackgrounds.backgroundIds[1], AppPreferences.getDefaultBackground(app));
        // The chooser, tagged CHOOSE_WALLPAPER, is gone once a wallpaper is picked.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("CHOOSE_WALLPAPER"));
    }

    @Test
    public void sleepTimerSavesEndTimeFifteenMinutesAhead() {
        PlayerActivity activity = open(null);
        activity.findViewById(R.id.ib_player_timer).performClick();
        idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.np_sleep_timer)).setValue(15);
        // now is read before the click and the upper bound after it, so the window brackets
        // whatever clock reading the code took; 15 × 60000 = 900000 ms.
        long now = System.currentTimeMillis();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        long end = AppPreferences.getTimerSong(app);
        assertTrue(end >= now + 15 * 60000L && end <= System.currentTimeMillis() + 15 * 60000L);
    }
}

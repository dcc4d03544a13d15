/*
 * Adds SettingsFragment on top of a running MainActivity bound to a real MusicService, and checks
 * that settings store their preference and change behaviour. Setup creates two empty files with 30
 * s and 90 s shadow media info and saves matching songs. It registers the service binder before
 * building the activity, so the main screen binds to that instance. It then idles a second and
 * commits the fragment into android.R.id.content. The single test walks fade volume, hiding short
 * songs and smart share in that order. Teardown takes the activity through pause, stop and destroy
 * before destroying the service.
 */
package com.belvavex.music.ui.settings;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belvavex.music.data.DatabaseManager;
import com.belvavex.music.data.local.preferences.AppPreferences;
import com.belvavex.music.data.models.Song;
import com.belvavex.music.pservices.MusicService;
import com.belvavex.music.pservices.PlaybackUtils;
import com.belvavex.music.ui.main.MainActivity;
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

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings page, added to a running main screen (the default tabs leave the settings tab out).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MusicService> service;
    private ActivityController<MainActivity> controller;
    private SettingsFragment settings;
    private final List<Song> songs = new ArrayList<>();

    @Before
    public void openSettings() throws Exception {
        // Each length in seconds names the file and sets both the shadow duration and the song
        // duration, so 30 gives 30000 ms and 90 gives 90000 ms.
        for (int seconds : new int[]{30, 90}) {
            File file = new File(app.getFilesDir(), seconds + ".mp3");
            file.createNewFile();
            // Without media info for this path the shadow player could not prepare the file when
            // the queue plays.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(seconds * 1000, 0));
            // The song id equals its length in seconds, 30 or 90.
            songs.add(new Song(null, seconds, file.getPath(), "s" + seconds, "A", "B", 1, seconds * 1000L, 0));
        }
        DatabaseManager.getInstance().getDaoHelper().saveSongs(songs);
        service = Robolectric.buildService(MusicService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), service.get().onBind(null));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A full second of looper time lets the main screen finish its posted startup work before
        // the test reads its songs tab.
        idle(1000);
        settings = SettingsFragment.newInstance();
        // commitNow applies the transaction at once, so settings.getView() exists when the first
        // click runs.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, settings).commitNow();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        service.destroy();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void click(int id) {
        // Each row click is followed by 100 ms of looper time so dialogs and posted work appear
        // before the next step.
        settings.getView().findViewById(id).performClick();
        idle(100);
    }

    @Test
    public void switchesAndDialogsStoreTheirSettings() {
        // Fade volume: stored, and the service fades out on pause.
        click(R.id.ll_settings_fade_volume);
        assertTrue(AppPreferences.isOnOffFadeVolume(app));
        // Starts the queue with the flag true; the following two seconds let playback get going
        // before pause.
        PlaybackUtils.openQueue(songs, 0, true);
        idle(2000);
        // With fading on, pause does not stop at once: the service still plays right after, and
        // has stopped within two more seconds.
        service.get().pause();
        assertTrue(service.get().isPlaying());
        idle(2000);
        assertFalse(service.get().isPlaying());

        // Hiding songs under 60 s leaves the 30 s song out of the songs tab.
        RecyclerView songsTab = controller.get().findViewById(R.id.rv_songs);
        // Both the 30 s and the 90 s song are listed before the setting changes.
        assertEquals(2, songsTab.getAdapter().getItemCount());
        click(R.id.ll_settings_hide_song);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The item is picked by its label, so the test does not depend on the order of the
        // choices.
        dialog.setSelectedIndex(dialog.getItems().indexOf("60 s"));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The switch is toggled by a raw ACTION_UP at (0, 0) with equal down and event times,
        // going through its touch handling rather than performClick.
        long now = SystemClock.uptimeMillis();
        settings.getView().findViewById(R.id.sw_hide_song)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        idle(100);
        // The threshold is stored in milliseconds: the 30000 ms song falls below 60000 and leaves
        // the tab, the 90000 ms one stays, so the count goes from 2 to 1.
        assertEquals(60000, AppPreferences.getDurationHideSong(app));
        assertEquals(1, songsTab.getAdapter().getItemCount());

        // Smart share with an empty key shows its toast and stays open.
        click(R.id.ll_settings_smart_share);
        // The share dialog lives in the settings fragment's child manager under the tag
        // "smartShare".
        DialogFragment share = (DialogFragment) settings.getChildFragmentManager().findFragmentByTag("smartShare");
        // OK is pressed with the key field left empty.
        share.getDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("Please try to enter the key!!", ShadowToast.getTextOfLatestToast());
        assertTrue(share.getDialog().isShowing());
    }
}

/*
 * Drives MusicService under Robolectric. Before each test the service is created and its binder
 * registered, so PlaybackUtils.bindToService connects to it; tests then act through PlaybackUtils
 * or the service itself. Audio comes from tiny silent WAV files written into the external Music
 * folder, and ShadowMediaPlayer is told each lasts 200 s, so playback and seeking work without
 * decoding. Scans run through MediaScanner and are awaited by pumping the main looper. The tests
 * check stored songs, queue moves, the sleep timer, resumed positions and AppPreferences' sorting
 * and fallback.
 */
package com.belvavex.music.pservices;

import android.app.Application;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;

import com.belvavex.music.data.DatabaseManager;
import com.belvavex.music.data.local.dao.GreenDAOHelper;
import com.belvavex.music.data.local.preferences.AppPreferences;
import com.belvavex.music.data.models.Song;
import com.belvavex.music.helpers.MediaScanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Library scan, playback, sleep timer, saved position, and AppPreferences' rules.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder the test WAV files are written to, which scan() expects MediaScanner to find.
     */
    private final File music = new File(Environment.getExternalStorageDirectory(), "Music");
    private ServiceController<MusicService> controller;
    private MusicService service;

    @Before
    public void bind() {
        controller = Robolectric.buildService(MusicService.class).create();
        service = controller.get();
        // Without this mapping Robolectric's bindService would deliver no binder, and
        // PlaybackUtils would have no service to call.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicService.class), service.onBind(null));
        // Empty callbacks: the test only needs PlaybackUtils to hold the connection, not to react
        // to it.
        PlaybackUtils.bindToService(app, new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder binder) {
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        });
        // Runs the queued connection callback, so PlaybackUtils is connected before any test calls
        // it.
        idle();
    }

    @After
    public void unbind() {
        // Unbinding comes before destroy, so PlaybackUtils drops its connection before the service
        // goes away.
        PlaybackUtils.unbindFromService(app);
        controller.destroy();
    }

    @Test
    public void scanStoresSongsAndDropsDeletedFiles() throws Exception {
        File a = wav("a.wav"), b = wav("b.wav");
        List<Song> found = scan();
        assertEquals(2, found.size());
        GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();
        assertEquals(2, dao.getSongList().size());
        // Scan order is not asserted, so pick whichever found song is b.wav.
        Song kept = found.get(0).data.equals(b.getPath()) ? found.get(0) : found.get(1);
        // The file has no tags; the expected title is its file name without the extension.
        assertEquals("b", kept.title);
        assertTrue(kept.cursorId > 0);

        // After a.wav is deleted, a rescan must remove only its row and leave b's row with the
        // same id and cursorId.
        assertTrue(a.delete());
        scan();
        List<Song> stored = dao.getSongList();
        assertEquals(1, stored.size());
        assertEquals(kept.getId(), stored.get(0).getId());
        assertEquals(kept.cursorId, stored.get(0).cursorId);
    }

    @Test
    public void nextMovesCurrentSongAndSavesIt() throws Exception {
        List<Song> songs = songs(false);
        PlaybackUtils.openQueue(songs, 0, true);
        // true makes openQueue start playing at once; the shadow player already knows the files'
        // duration from songs().
        assertTrue(PlaybackUtils.isPlaying());
        PlaybackUtils.playNext();
        // Runs the posted work so the new current song is saved before the asserts read it.
        idle();
        assertEquals(songs.get(1).data, PlaybackUtils.getCurrentSong().data);
        assertEquals(songs.get(1).data, AppPreferences.getCurrentSong(app).data);
    }

    @Test
    public void sleepTimerPausesWhenItsTimeComes() throws Exception {
        PlaybackUtils.openQueue(songs(false), 0, true);
        // Timer set 60 s ahead. After 30 s of looper time the song must still play; after 61 s in
        // all, past the mark, it must be paused and the timer cleared to 0.
        AppPreferences.setTimerSong(app, System.currentTimeMillis() + 60_000);
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(PlaybackUtils.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(PlaybackUtils.isPlaying());
        assertEquals(0, AppPreferences.getTimerSong(app));
    }

    @Test
    public void savedPositionResumesSong() throws Exception {
        AppPreferences.setSavePlayedSong(app, true);
        // songs(true) also stores the songs in the database before they are queued.
        PlaybackUtils.openQueue(songs(true), 0, true);
        // Five seconds of looper time count as five seconds of play for the shadow player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        service.next();
        // next() moves to two.wav, which has no saved position, so it starts at 0.
        assertEquals(0, service.getSongProgressMillis());
        service.previous();
        idle();
        int resumed = service.getSongProgressMillis();
        // previous() returns to one.wav, which must resume from about 5000 ms; the 6000 bound
        // leaves room for the extra idle.
        assertTrue("resumed at " + resumed, resumed >= 5000 && resumed < 6000);
    }

    @Test
    public void preferencesSortTabsAndFallBackToPlayingSong() throws Exception {
        // Tabs are saved in any order and read back sorted, so {3, 0, 5} comes back as {0, 3, 5}.
        AppPreferences.setShowedTabs(app, new Integer[]{3, 0, 5});
        assertArrayEquals(new Integer[]{0, 3, 5}, AppPreferences.getShowedTabs(app));

        List<Song> songs = songs(false);
        // Queue opened at index 1 without playing, so two.wav is the current song.
        PlaybackUtils.openQueue(songs, 1, false);
        // gone.mp3 is never written, so this song points at a missing file.
        Song gone = new Song(null, 9, new File(music, "gone.mp3").getPath(), "Gone", "", "", 0, 0, 0);
        AppPreferences.setCurrentSong(app, gone);
        // Reading back gives the queue's two.wav instead of the missing file.
        assertEquals(songs.get(1).data, AppPreferences.getCurrentSong(app).data);
    }

    private List<Song> songs(boolean stored) throws IOException {
        List<Song> songs = new ArrayList<>();
        for (String name : Arrays.asList("one.wav", "two.wav")) {
            File file = wav(name);
            // Tells ShadowMediaPlayer to treat the path as a 200 000 ms track, so prepare and seek
            // succeed on a file it never decodes.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                    new ShadowMediaPlayer.MediaInfo(200_000, 0));
            songs.add(MediaScanner.readSong(file));
            // Set to the list size after each add, so the two songs get cursorId 1 and 2.
            songs.get(songs.size() - 1).cursorId = songs.size();
        }
        if (stored) {
            DatabaseManager.getInstance().getDaoHelper().saveSongs(songs);
        }
        return songs;
    }

    private List<Song> scan() {
        List<List<Song>> result = new ArrayList<>();
        MediaScanner scanner = new MediaScanner(app, new MediaScanner.ScanListener() {
            public void onScanStarted() {
            }

            public void onScanProgress(String folder) {
            }

            public void onScanCompleted(List<Song> songs) {
                result.add(songs);
            }
        });
        // Waits up to 500 rounds of idle plus 10 ms sleep. If no result arrives by then,
        // result.get(0) throws IndexOutOfBoundsException.
        scanner.startScan();
        for (int i = 0; i < 500 && result.isEmpty(); i++) {
            idle();
            sleep();
        }
        return result.get(0);
    }

    /**
     * A short silent 8 kHz mono WAV file in the Music folder.
     */
    private File wav(String name) throws IOException {
        music.mkdirs();
        File file = new File(music, name);
        // 800 samples at 8000 Hz last 0.1 s. At 2 bytes a sample the data chunk is 1600 bytes, and
        // the RIFF size field is 36 + 1600 = 1636.
        int samples = 800;
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // Fields in WAV order, little-endian: RIFF size, a 16-byte fmt chunk, PCM format 1, one
        // channel, 8000 Hz, byte rate 8000 × 2 = 16000, block align 2, 16 bits, then the data
        // size.
        header.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            // All-zero sample bytes, so the track is silent.
            out.write(new byte[samples * 2]);
        }
        return file;
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException ignored) {
        }
    }
}

/*
 * Finds audio files by walking folders on a worker thread and reconciles them with the songs
 * table. startScan sets the scanning flag, calls onScanStarted on the caller's thread, then walks
 * the storage root and the public Music folder into one map keyed by path. store then matches the
 * results against the stored rows, saves them and deletes rows whose files were not found.
 * Progress and completion are posted to the main thread, where scanning is cleared.
 */
package com.belvavex.music.helpers;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belvavex.music.data.DatabaseManager;
import com.belvavex.music.data.local.dao.GreenDAOHelper;
import com.belvavex.music.data.models.Song;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Walks the storage folders for audio files on a background thread and stores the songs found
 * in the database, replacing the previous library. The listener is called on the main thread.
 */
public class MediaScanner {

    public interface ScanListener {
        void onScanStarted();

        void onScanProgress(String folder);

        void onScanCompleted(List<Song> songs);
    }

    /**
     * Compared against the lower-cased end of the file name, so "Song.MP3" becomes "song.mp3" and
     * matches ".mp3".
     */
    private static final String[] AUDIO_EXTENSIONS = {
            ".mp3", ".wav", ".m4a", ".aac", ".ogg", ".oga", ".opus", ".flac", ".amr", ".wma", ".mid"};

    private final ScanListener listener;
    /**
     * Bound to the main looper, so every listener callback runs on the main thread even though the
     * walk does not.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * volatile because it is set on the caller's thread, cleared on the main thread and may be
     * read from either.
     */
    private volatile boolean scanning;

    public MediaScanner(Context context, ScanListener listener) {
        this.listener = listener;
    }

    public boolean isScanning() {
        return scanning;
    }

    public void startScan() {
        scanning = true;
        // Called before the worker starts, on the thread that called startScan.
        listener.onScanStarted();
        new Thread(() -> {
            // Keyed by absolute path; LinkedHashMap keeps discovery order, which becomes the order
            // of the saved and returned songs.
            Map<String, Song> found = new LinkedHashMap<>();
            scanFolder(Environment.getExternalStorageDirectory(), found);
            // The Music folder normally lies under the storage root scanned just before, so its
            // files are already in the map and are skipped by the containsKey check.
            scanFolder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), found);
            List<Song> songs = store(new ArrayList<>(found.values()));
            // scanning is cleared on the main thread right before onScanCompleted, so a listener
            // there already sees it as false.
            mainHandler.post(() -> {
                scanning = false;
                listener.onScanCompleted(songs);
            });
        }).start();
    }

    private void scanFolder(File folder, Map<String, Song> found) {
        File[] files = folder.listFiles();
        // listFiles gives null for an unreadable path or a plain file; such a folder is skipped
        // without a progress report.
        if (files == null) {
            return;
        }
        String path = folder.getAbsolutePath();
        // One progress post per readable folder, with the path copied into a local for the lambda.
        mainHandler.post(() -> listener.onScanProgress(path));
        for (File file : files) {
            if (file.isDirectory()) {
                scanFolder(file, found);
            } else if (isAudio(file) && !found.containsKey(file.getAbsolutePath())) {
                Song song = readSong(file);
                // song.data is the absolute path set by readSong, the same key tested by
                // containsKey above.
                found.put(song.data, song);
            }
        }
    }

    private static boolean isAudio(File file) {
        // Locale.US keeps lower-casing independent of the device language.
        String name = file.getName().toLowerCase(Locale.US);
        for (String extension : AUDIO_EXTENSIONS) {
            if (name.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the tags of an audio file; the title falls back to the file name without extension.
     * The returned song has no id and no cursorId yet.
     */
    public static Song readSong(File file) {
        String title = null, artist = null, album = null, duration = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException ignored) {
            // Unreadable tags: the fallbacks below apply.
        } finally {
            try {
                // Released in finally so the retriever is freed even when reading tags failed;
                // errors from release itself are ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        String name = file.getName();
        if (TextUtils.isEmpty(title)) {
            // The check "lastIndexOf > 0" keeps a name that only starts with a dot whole:
            // "track.01.mp3" gives "track.01", while ".mp3" stays ".mp3".
            title = name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
        }
        if (TextUtils.isEmpty(artist)) {
            artist = "<unknown>";
        }
        if (TextUtils.isEmpty(album)) {
            // Without an album tag the parent folder name is used, so /Music/Live/a.mp3 gets
            // "Live".
            album = file.getParentFile() != null ? file.getParentFile().getName() : "<unknown>";
        }
        long durationMs = TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration);
        // albumId comes from the album name's hash masked to a non-negative value, so songs with
        // equal album names share an id; a hash of -5 gives 2147483643.
        return new Song(null, -1, file.getAbsolutePath(), title, artist, album,
                album.hashCode() & 0x7fffffffL, durationMs, file.lastModified());
    }

    /**
     * Stored songs keep their id and cursorId, new ones get the next free cursorId, and stored
     * songs that were not found are removed.
     */
    private List<Song> store(List<Song> songs) {
        GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();
        Map<String, Song> stored = new HashMap<>();
        // Starts at 1 and then moves one past the highest stored cursorId; with a stored maximum
        // of 7, the first new song gets 8.
        long nextCursorId = 1;
        for (Song song : dao.getSongList()) {
            stored.put(song.data, song);
            nextCursorId = Math.max(nextCursorId, song.cursorId + 1);
        }
        for (Song song : songs) {
            // Removing matched paths leaves in the map only the stored songs that were not found
            // this time.
            Song old = stored.remove(song.data);
            if (old != null) {
                // A file found again keeps its stored id and cursorId, so it stays the same song
                // for the rest of the app.
                song.setId(old.getId());
                song.cursorId = old.cursorId;
            } else {
                song.cursorId = nextCursorId++;
            }
        }
        // All found songs are saved before the leftovers are deleted.
        dao.saveSongs(songs);
        for (Song gone : stored.values()) {
            dao.deleteSong(gone);
        }
        return songs;
    }
}

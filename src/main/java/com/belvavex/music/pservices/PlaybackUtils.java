package com.belvavex.music.pservices;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.text.InputType;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belvavex.music.data.DatabaseManager;
import com.belvavex.music.data.local.dao.GreenDAOHelper;
import com.belvavex.music.data.models.Song;
import com.belvavex.music.events.EventMessage;
import com.belvavex.music.events.EventType;
import com.belvavex.music.utils.ToastUtils;
import com.belvavex.musicplayerpro.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Static access to the bound MusicService. Without a service the calls do nothing and the
 * getters return empty values.
 */
public class PlaybackUtils {

    /**
     * Broadcasts actions to the service; set once a screen binds.
     */
    public static Sender sender;

    private static MusicService service;
    private static final WeakHashMap<Context, ServiceConnection> connections = new WeakHashMap<>();

    public static class Sender {
        private final Context context;

        Sender(Context context) {
            this.context = context;
        }

        public void send(String action) {
            context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
        }
    }

    /**
     * Starts and binds MusicService; once connected the service is kept here and then the
     * callback is told.
     */
    public static boolean bindToService(Context context, final ServiceConnection callback) {
        Context appContext = context.getApplicationContext();
        appContext.startService(new Intent(appContext, MusicService.class));
        sender = new Sender(appContext);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = ((MusicService.MusicBinder) binder).getService();
                callback.onServiceConnected(name, binder);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                callback.onServiceDisconnected(name);
                service = null;
            }
        };
        connections.put(context, connection);
        return appContext.bindService(new Intent(appContext, MusicService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public static void unbindFromService(Context context) {
        context.getApplicationContext().unbindService(connections.remove(context));
        if (connections.isEmpty()) {
            service = null;
        }
    }

    public static MusicService getService() {
        return service;
    }

    /**
     * Never null: with no current song, a Song whose cursorId is -1 and data is empty.
     */
    public static Song getCurrentSong() {
        Song song = service != null ? service.getCurrentSong() : null;
        if (song == null) {
            song = new Song();
            song.data = "";
        }
        return song;
    }

    public static List<Song> getQueue() {
        return service != null ? service.getQueue() : new ArrayList<>();
    }

    public static boolean isPlaying() {
        return service != null && service.isPlaying();
    }

    public static void openQueue(List<Song> songs, int position, boolean startPlaying) {
        if (service != null) {
            service.openQueue(songs, position, startPlaying);
        }
    }

    public static void openAndShuffleQueue(List<Song> songs, boolean startPlaying) {
        List<Song> shuffled = new ArrayList<>(songs);
        Collections.shuffle(shuffled);
        openQueue(shuffled, 0, startPlaying);
    }

    public static void playSong(Song song) {
        if (service != null) {
            service.playSong(song);
        }
    }

    /**
     * Skips to the next song of the queue.
     */
    public static void playNext() {
        if (service != null) {
            service.next();
        }
    }

    /**
     * Puts the song right after the current one; what plays goes on.
     */
    public static void playNext(Song song) {
        if (service != null) {
            service.playNext(song);
        }
    }

    public static void addToQueue(Song song) {
        if (service != null) {
            service.addToQueue(song);
        }
    }

    /**
     * Turns the shuffle mode on or off.
     */
    public static void shuffle() {
        if (service != null) {
            service.toggleShuffle();
        }
    }

    public static void playFromUri(Uri uri) {
        if (service != null) {
            service.playFromUri(uri);
        }
    }

    public static int getAudioSessionId() {
        return service != null ? service.getAudioSessionId() : 0;
    }

    /**
     * Adds a stored song to the favourites playlist, which is created on first use.
     */
    public static void addToFavorites(Song song) {
        if (song.getId() == null) {
            return;
        }
        GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();
        dao.addSongToPlaylist(song, dao.getFavoritePlaylist().getId());
    }

    public static void removeFromPlaylist(Song song, long playlistId) {
        DatabaseManager.getInstance().getDaoHelper().removeSongFromPlaylist(song, playlistId);
        EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
    }

    /**
     * Asks for a new title; an empty one is refused with a toast, any other is saved to the song.
     */
    public static void renameSong(final Context context, final Song song) {
        new MaterialDialog.Builder(context)
                .title(R.string.lbl_rename_song)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(null, song.getTitle(), true, (dialog, input) -> {
                    String title = input.toString().trim();
                    if (TextUtils.isEmpty(title)) {
                        ToastUtils.showToast(context, R.string.msg_song_title_empty);
                        return;
                    }
                    song.setTitle(title);
                    DatabaseManager.getInstance().getDaoHelper().updateSong(song);
                    EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
                })
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .show();
    }
}

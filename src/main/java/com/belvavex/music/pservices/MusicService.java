/*
 * Keeps the play queue, the index of the current song and a single MediaPlayer, and follows the
 * player's condition in a PlayerState field that the control methods check before using the
 * player. Binder calls, start intents, shake gestures and track completion all lead to playSongAt
 * and openCurrent. These save the current song, prepare it, play it if asked, and then notify
 * listeners. Notifications are picked by an int code, and metadata and play-state changes also
 * refresh the home-screen widgets. Preferences control the sleep timer, the shake listener, volume
 * fading and saving of played positions. onCreate restores the last song, and onDestroy
 * unregisters everything and releases the player.
 */
package com.belvavex.music.pservices;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.belvavex.music.data.DatabaseManager;
import com.belvavex.music.data.local.dao.GreenDAOHelper;
import com.belvavex.music.data.local.preferences.AppPreferences;
import com.belvavex.music.data.models.Song;
import com.belvavex.music.events.EventMessage;
import com.belvavex.music.events.EventType;
import com.belvavex.music.helpers.MediaScanner;
import com.belvavex.music.player.state.PlayerState;
import com.belvavex.music.pservices.appwidgets.AppWidget_4x1_Card;
import com.belvavex.music.pservices.appwidgets.AppWidget_4x1_Classic;
import com.belvavex.music.pservices.appwidgets.AppWidget_4x2;
import com.belvavex.music.pservices.appwidgets.AppWidget_4x5;
import com.belvavex.music.pservices.appwidgets.AppWidget_5x1;
import com.belvavex.music.pservices.appwidgets.AppWidget_5x2;
import com.belvavex.music.pservices.appwidgets.AppWidget_5x5;
import com.belvavex.music.pservices.appwidgets.base.BaseAppWidget;
import com.belvavex.music.pservices.listeners.ServiceEventListener;
import com.belvavex.music.ui.lockscreen.LockscreenUtils;
import com.utility.DebugLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Started and bound service that plays the queue with a MediaPlayer. Listeners are called on the
 * main thread.
 */
public class MusicService extends Service implements MediaPlayer.OnCompletionListener,
        SensorEventListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * These actions are handled in onStartCommand; any other action is ignored.
     */
    public static final String ACTION_TOGGLE_PAUSE = "com.belvavex.musicplayerpro.togglepause";
    public static final String ACTION_NEXT = "com.belvavex.musicplayerpro.skip";
    public static final String ACTION_PREVIOUS = "com.belvavex.musicplayerpro.rewind";

    /**
     * cycleRepeatMode steps through these values with modulo 3, so they have to stay 0, 1 and 2.
     */
    public static final int REPEAT_MODE_NONE = 0;
    public static final int REPEAT_MODE_ALL = 1;
    public static final int REPEAT_MODE_THIS = 2;

    /**
     * Codes passed to notifyListeners; only META and PLAY_STATE also refresh the widgets.
     */
    private static final int META = 0, QUEUE = 1, PLAY_STATE = 2, MEDIA_STORE = 3, REPEAT = 4, SHUFFLE = 5;

    public class MusicBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    /**
     * The binder hands callers this service instance directly, so it is only usable within this
     * process.
     */
    private final IBinder binder = new MusicBinder();
    /**
     * Has no duplicates because addServiceListener checks before adding.
     */
    private final List<ServiceEventListener> listeners = new ArrayList<>();
    /**
     * Runs the sleep timer and both fade runnables; onDestroy clears every pending callback on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private MediaPlayer player;
    /**
     * Starts as IDLE and changes to PREPARED, STARTED, PAUSED, COMPLETED or ERROR; isPrepared
     * reads it to decide whether the player may be used.
     */
    private PlayerState state = PlayerState.IDLE;
    private List<Song> queue = new ArrayList<>();
    /**
     * -1 means there is no current song; getCurrentSong treats any index outside the queue the
     * same way.
     */
    private int position = -1;
    private boolean shuffleMode;
    private int repeatMode = REPEAT_MODE_NONE;
    /**
     * The current fade level, between 0 and 1, shared by fadeIn, fadeOut and play.
     */
    private float volume = 1f;
    private SharedPreferences preferences;
    private SensorManager sensorManager;
    /**
     * Mirrors whether this service is registered with the accelerometer, so a preference change
     * registers or unregisters only once.
     */
    private boolean shakeOn;
    /**
     * Time of the last shake that skipped a song, used to allow at most one skip per second.
     */
    private long lastShakeTime;

    /**
     * Setting the stored timer to 0 means any later preference check finds no time left and does
     * not post the timer again; pause may fade out before it stops.
     */
    private final Runnable sleepTimer = () -> {
        AppPreferences.setTimerSong(this, 0);
        pause();
    };

    /**
     * Raises the volume by 0.1 every 100 ms, so starting from 0 it reaches full volume in about
     * ten steps (about one second); Math.min clamps float drift such as 1.0000001 back to exactly
     * 1, which ends the loop.
     */
    private final Runnable fadeIn = new Runnable() {
        @Override
        public void run() {
            volume = Math.min(1f, volume + 0.1f);
            player.setVolume(volume, volume);
            if (volume < 1f) {
                handler.postDelayed(this, 100);
            }
        }
    };

    /**
     * Lowers the volume by 0.1 every 100 ms; Math.max clamps it to exactly 0, and only then does
     * pauseNow stop the player, so the state stays STARTED for the length of the fade.
     */
    private final Runnable fadeOut = new Runnable() {
        @Override
        public void run() {
            volume = Math.max(0f, volume - 0.1f);
            player.setVolume(volume, volume);
            if (volume > 0f) {
                handler.postDelayed(this, 100);
            } else {
                pauseNow();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // This one player is reused for every song; prepare resets it before each new data source.
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        // Restoring the queue does not prepare the player, so the state stays IDLE and play
        // prepares the song on first use.
        restoreQueue();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferences.registerOnSharedPreferenceChangeListener(this);
        // A null key applies the current timer and shake settings at startup; this has to come
        // after sensorManager is set, because the callback uses it.
        onSharedPreferenceChanged(preferences, null);
        if (AppPreferences.isOnOffPlayLockscreen(this)) {
            LockscreenUtils.enable(this);
        }
        EventBus.getDefault().register(this);
        // The receiver is registered before the first widget refresh.
        registerWidgetReceiver();
        updateWidgets(null, null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts this sticky service, and then nothing is
        // done.
        String action = intent == null ? null : intent.getAction();
        if (ACTION_TOGGLE_PAUSE.equals(action)) {
            togglePlayPause();
        } else if (ACTION_NEXT.equals(action)) {
            next();
        } else if (ACTION_PREVIOUS.equals(action)) {
            previous();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // The played position is saved before the player is released, because saving reads the
        // player's position.
        savePlayedPosition();
        // Removes the sleep timer and any fade still pending, so none can run after the player is
        // released.
        handler.removeCallbacksAndMessages(null);
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        sensorManager.unregisterListener(this);
        EventBus.getDefault().unregister(this);
        unregisterReceiver(widgetReceiver);
        player.release();
        super.onDestroy();
    }

    public void addServiceListener(ServiceEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeServiceListener(ServiceEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * The current song, or null when the queue is empty.
     */
    public Song getCurrentSong() {
        // The bounds check also covers position -1 and an index left past the end of the queue.
        return position >= 0 && position < queue.size() ? queue.get(position) : null;
    }

    public List<Song> getQueue() {
        // Returns the live list, so changes made by callers change the queue itself.
        return queue;
    }

    public boolean isPlaying() {
        // Stays true during a fade-out, because the state becomes PAUSED only when the fade
        // finishes.
        return state == PlayerState.STARTED;
    }

    public int getSongProgressMillis() {
        // Reports 0 when the player is not prepared and has no valid position to give.
        return isPrepared() ? player.getCurrentPosition() : 0;
    }

    public int getSongDurationMillis() {
        if (isPrepared()) {
            return player.getDuration();
        }
        // Before the song is prepared, its stored duration is used instead of the player's.
        Song song = getCurrentSong();
        return song == null ? 0 : (int) song.getDuration();
    }

    public void seekTo(int millis) {
        // Prepares on demand; when preparing fails, the seek is skipped. If the saved-position
        // setting is on, prepare's own seek is overridden by this one.
        if (isPrepared() || prepare()) {
            player.seekTo(millis);
        }
    }

    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    /**
     * Replaces the queue with a copy of the songs and opens the one at startPosition; an empty
     * list (shuffle all with no songs) changes nothing.
     */
    public void openQueue(List<Song> songs, int startPosition, boolean startPlaying) {
        // For example, an empty list with startPosition 0 stops here because 0 >= 0, and so does
        // any start index past the end.
        if (startPosition >= songs.size()) {
            return;
        }
        // Has to run before the queue is replaced, because it finds the outgoing song through the
        // old queue and position.
        savePlayedPosition();
        queue = new ArrayList<>(songs);
        position = startPosition;
        notifyListeners(QUEUE);
        openCurrent(startPlaying);
    }

    /**
     * Plays the song: from its place in the queue, or inserted after the current song.
     */
    public void playSong(Song song) {
        // Matches songs by data path; when the song is absent, it is inserted after the current
        // one, which is index 0 if the queue has no current song (position -1).
        int index = indexOf(song);
        if (index < 0) {
            index = position + 1;
            queue.add(index, song);
            notifyListeners(QUEUE);
        }
        playSongAt(index);
    }

    public void playSongAt(int index) {
        // Saves the outgoing song's position before position moves to the new index.
        savePlayedPosition();
        position = index;
        openCurrent(true);
    }

    /**
     * Inserts the song after the current one without interrupting it; an empty queue takes it as
     * add to queue does.
     */
    public void playNext(Song song) {
        // With an empty queue, addToQueue also makes the song current by setting position to 0.
        if (queue.isEmpty()) {
            addToQueue(song);
            return;
        }
        // Later songs shift up by one, while the current index and the playback stay unchanged.
        queue.add(position + 1, song);
        notifyListeners(QUEUE);
    }

    public void addToQueue(Song song) {
        queue.add(song);
        // The first song added becomes current but is not prepared; META lets the UI and widgets
        // show it.
        if (position < 0) {
            position = 0;
            notifyListeners(META);
        }
        notifyListeners(QUEUE);
    }

    /**
     * Plays a file given by Uri: the library's song with that path, or one read from the file; a
     * content: Uri is kept as the song's data and played through the content resolver.
     */
    public void playFromUri(Uri uri) {
        String path = uri.getPath();
        Song song = null;
        // The loop does not break, so if several library songs share the path, the last one wins.
        for (Song s : dao().getSongList()) {
            if (s.data.equals(path)) {
                song = s;
            }
        }
        if (song == null) {
            // A file outside the library is read directly and marked with cursorId 0.
            song = MediaScanner.readSong(new File(path));
            song.cursorId = 0;
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                // Keeping the whole content: Uri as data makes prepare open it through the content
                // resolver instead of as a file path.
                song.data = uri.toString();
            }
        }
        openQueue(Collections.singletonList(song), 0, true);
    }

    public void togglePlayPause() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    public void play() {
        // Prepares lazily; if the song cannot be prepared, play does nothing.
        if (!isPrepared() && !prepare()) {
            return;
        }
        // Cancels a fade-out still in progress, which would otherwise pause the song that was just
        // resumed.
        handler.removeCallbacks(fadeOut);
        handler.removeCallbacks(fadeIn);
        // With fading on, playback starts silent and fadeIn raises the volume.
        volume = AppPreferences.isOnOffFadeVolume(this) ? 0f : 1f;
        player.setVolume(volume, volume);
        player.start();
        state = PlayerState.STARTED;
        if (volume < 1f) {
            handler.post(fadeIn);
        }
        notifyListeners(PLAY_STATE);
    }

    public void pause() {
        // Only a STARTED player is paused, so a second call during a fade-out does nothing.
        if (!isPlaying()) {
            return;
        }
        // The position is saved when the pause is asked for, before any fade-out.
        savePlayedPosition();
        handler.removeCallbacks(fadeIn);
        if (AppPreferences.isOnOffFadeVolume(this)) {
            handler.post(fadeOut);
        } else {
            pauseNow();
        }
    }

    private void pauseNow() {
        player.pause();
        state = PlayerState.PAUSED;
        notifyListeners(PLAY_STATE);
    }

    public void next() {
        if (queue.isEmpty()) {
            return;
        }
        // Wraps around the queue; with 5 songs, position 4 leads to 0. The empty check above
        // avoids a modulo by zero.
        int index = (position + 1) % queue.size();
        // The redraw loop needs at least two songs, because with one song every draw would equal
        // position.
        if (shuffleMode && queue.size() > 1) {
            do {
                index = random.nextInt(queue.size());
            } while (index == position);
        }
        playSongAt(index);
    }

    public void previous() {
        if (!queue.isEmpty()) {
            // Wraps backwards, so with 5 songs position 0 leads to 4; shuffle mode is not used
            // here.
            playSongAt((position - 1 + queue.size()) % queue.size());
        }
    }

    public boolean isShuffleMode() {
        return shuffleMode;
    }

    public void toggleShuffle() {
        shuffleMode = !shuffleMode;
        notifyListeners(SHUFFLE);
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    /**
     * None, then all, then this song, then none again.
     */
    public void cycleRepeatMode() {
        // For example, REPEAT_MODE_THIS (2) becomes (2 + 1) % 3 = 0, which is none.
        repeatMode = (repeatMode + 1) % 3;
        notifyListeners(REPEAT);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // COMPLETED counts as prepared, so the savePlayedPosition run by playSongAt stores 0 for
        // the finished song; on repeat, prepare then seeks to 0.
        state = PlayerState.COMPLETED;
        if (repeatMode == REPEAT_MODE_THIS) {
            playSongAt(position);
        } else if (repeatMode == REPEAT_MODE_NONE && !shuffleMode && position == queue.size() - 1) {
            savePlayedPosition();
            notifyListeners(PLAY_STATE);
        } else {
            // Also covers REPEAT_MODE_ALL, where next wraps from the last song to the first one.
            next();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessage message) {
        // Other event types are ignored.
        if (message.getType() == EventType.SONG_LIST_CHANGED) {
            notifyListeners(MEDIA_STORE);
        }
    }

    /**
     * The sleep timer and the shake setting follow the preferences as they change.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Removing the timer before any re-post keeps at most one pending; a timer stored 600000
        // ms ahead fires in ten minutes, while 0 or a past time gives a timeLeft of 0 or less and
        // posts nothing.
        handler.removeCallbacks(sleepTimer);
        long timeLeft = AppPreferences.getTimerSong(this) - System.currentTimeMillis();
        if (timeLeft > 0) {
            handler.postDelayed(sleepTimer, timeLeft);
        }
        boolean shake = AppPreferences.isOnOffShakeHand(this);
        // The listener is changed only when the setting flips, which avoids duplicate sensor
        // registrations.
        if (shake != shakeOn) {
            shakeOn = shake;
            if (shake) {
                sensorManager.registerListener(this,
                        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
            } else {
                sensorManager.unregisterListener(this);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // The acceleration magnitude in g, which is about 1 at rest; skipping needs more than 2.5
        // g and more than 1000 ms since the last skip.
        double gForce = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        if (gForce > 2.5 && now - lastShakeTime > 1000) {
            lastShakeTime = now;
            next();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void restoreQueue() {
        Song saved = AppPreferences.getCurrentSong(this);
        // A saved song with cursorId -1 means no song was saved, and the queue stays empty.
        if (saved.cursorId == -1) {
            return;
        }
        // The whole library becomes the queue; a saved song that is not in the library is appended
        // and made current.
        queue = dao().getSongList();
        position = indexOf(saved);
        if (position < 0) {
            queue.add(saved);
            position = queue.size() - 1;
        }
    }

    private void openCurrent(boolean startPlaying) {
        handler.removeCallbacks(fadeOut);
        // The current song is saved before preparing, so restoreQueue finds it on the next start
        // even if preparing fails.
        AppPreferences.setCurrentSong(this, getCurrentSong());
        // The song is prepared even when it will not play, so duration and seeking work right
        // away; listeners are told afterwards in either case.
        if (prepare() && startPlaying) {
            play();
        }
        notifyListeners(META);
        notifyListeners(PLAY_STATE);
    }

    /**
     * Loads the current song into the player and seeks to its saved position when that setting
     * is on.
     */
    private boolean prepare() {
        Song song = getCurrentSong();
        if (song == null) {
            return false;
        }
        try {
            // The reused player has to be reset before it accepts a new data source.
            player.reset();
            if (song.data.startsWith(ContentResolver.SCHEME_CONTENT + ":")) {
                player.setDataSource(this, Uri.parse(song.data));
            } else {
                player.setDataSource(song.data);
            }
            player.prepare();
            state = PlayerState.PREPARED;
            // Only stored songs, whose id is not null, can have a saved position.
            if (AppPreferences.isSavePlayedSong(this) && song.getId() != null) {
                player.seekTo((int) dao().getPlayedPosition(song.getId()));
            }
            return true;
        } catch (Exception e) {
            DebugLog.loge(e);
            state = PlayerState.ERROR;
            return false;
        }
    }

    private boolean isPrepared() {
        // IDLE and ERROR are the states in which the player must not be queried.
        return state == PlayerState.PREPARED || state == PlayerState.STARTED
                || state == PlayerState.PAUSED || state == PlayerState.COMPLETED;
    }

    /**
     * A song that played to its end is saved at 0, so it starts over next time.
     */
    private void savePlayedPosition() {
        Song song = getCurrentSong();
        // A song that is only PREPARED has not played yet, so its stored position is left as it
        // is.
        if (song != null && song.getId() != null && isPrepared() && state != PlayerState.PREPARED
                && AppPreferences.isSavePlayedSong(this)) {
            dao().savePlayedPosition(song.getId(),
                    state == PlayerState.COMPLETED ? 0 : player.getCurrentPosition());
        }
    }

    private int indexOf(Song song) {
        for (int i = 0; i < queue.size(); i++) {
            // Songs are matched by data path, not by id.
            if (song.data.equals(queue.get(i).data)) {
                return i;
            }
        }
        return -1;
    }

    private GreenDAOHelper dao() {
        return DatabaseManager.getInstance().getDaoHelper();
    }

    private void notifyListeners(int what) {
        // Widgets are refreshed before the listeners run, and only for metadata and play-state
        // changes.
        if (what == META || what == PLAY_STATE) {
            updateWidgets(null, null);
        }
        // Iterates over a copy, so a listener can add or remove listeners during its callback.
        for (ServiceEventListener listener : new ArrayList<>(listeners)) {
            switch (what) {
                case META:
                    listener.onPlayingMetaChanged();
                    break;
                case QUEUE:
                    listener.onQueueChanged();
                    break;
                case PLAY_STATE:
                    listener.onPlayStateChanged();
                    break;
                case MEDIA_STORE:
                    listener.onMediaStoreChanged();
                    break;
                case REPEAT:
                    listener.onRepeatModeChanged();
                    break;
                case SHUFFLE:
                    listener.onShuffleModeChanged();
                    break;
            }
        }
    }

    // ---- Home-screen widgets ----

    public static final String ACTION_THEME_CHANGED = "com.belvavex.musicplayerpro.themechanged";

    /**
     * One object for each widget kind; updateWidgets matches them by class and by widget name.
     */
    private final BaseAppWidget[] appWidgets = {AppWidget_4x1_Card.getInstance(), new AppWidget_4x1_Classic(),
            new AppWidget_4x2(), new AppWidget_4x5(), new AppWidget_5x1(), new AppWidget_5x2(), new AppWidget_5x5()};

    /**
     * A set-up dialog's or a widget's named update refreshes that kind; a theme change all kinds.
     */
    private final BroadcastReceiver widgetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateWidgets(intent.getStringExtra(BaseAppWidget.EXTRA_APP_WIDGET_NAME),
                    intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
        }
    };

    private void registerWidgetReceiver() {
        IntentFilter filter = new IntentFilter(BaseAppWidget.ACTION_APP_WIDGET_UPDATE);
        filter.addAction(ACTION_THEME_CHANGED);
        // From API 33, a receiver registered at runtime must state whether it is exported;
        // NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(widgetReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(widgetReceiver, filter);
        }
    }

    /**
     * Updates the given ids of the kind with that name; with no name, every placed widget.
     */
    private void updateWidgets(String name, int[] ids) {
        for (BaseAppWidget widget : appWidgets) {
            if (name == null) {
                // With no name, the placed ids of each kind are looked up, and kinds with no
                // placed widgets are skipped.
                int[] placed = AppWidgetManager.getInstance(this)
                        .getAppWidgetIds(new ComponentName(this, widget.getClass()));
                if (placed.length > 0) {
                    widget.updateWidget(this, placed);
                }
            } else if (name.equals(widget.getWidgetName())) {
                // A named update passes on the ids from the intent as they are.
                widget.updateWidget(this, ids);
            }
        }
    }
}

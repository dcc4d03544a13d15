/*
 * Full player controls that show the playing song, a seek bar with the position and duration text,
 * and the play, next, previous, shuffle and repeat buttons. The constructor finds the views, wires
 * the clicks and the seek bar to the service or PlaybackUtils, and draws once. updateSong redraws
 * everything from the service's state. updateProgress refreshes only the bar and the two times,
 * and runs once a second while the view is attached. Every direct service call checks for null,
 * falling back to no shuffle, no repeat and zero times. The next and shuffle buttons go through
 * PlaybackUtils instead. Most service callbacks simply call updateSong.
 */
package com.belvavex.music.ui.player;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvavex.music.data.models.Song;
import com.belvavex.music.pservices.MusicService;
import com.belvavex.music.pservices.PlaybackUtils;
import com.belvavex.music.pservices.listeners.ServiceEventListener;
import com.belvavex.musicplayerpro.R;

/**
 * The player's controls: the playing song, its progress with a seek bar, play/pause, next,
 * previous, shuffle and repeat. It redraws on the service's callbacks.
 */
public class PlayingPlayerView extends FrameLayout implements ServiceEventListener {

    TextView tvTitle;
    TextView tvArtist;
    TextView tvPosition;
    TextView tvDuration;
    SeekBar sbProgress;
    ImageButton ibPlay;
    ImageButton ibShuffle;
    ImageButton ibRepeat;

    /**
     * Moves the progress once a second while the view is attached.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // The runnable reposts itself even while paused. Only onDetachedFromWindow stops the
            // chain.
            postDelayed(this, 1000);
        }
    };

    public PlayingPlayerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.bakaza_view_player_controls, this);
        tvTitle = findViewById(R.id.tv_player_song_title);
        tvArtist = findViewById(R.id.tv_player_song_artist);
        tvPosition = findViewById(R.id.tv_player_position);
        tvDuration = findViewById(R.id.tv_player_duration);
        sbProgress = findViewById(R.id.sb_player_progress);
        ibPlay = findViewById(R.id.ib_player_play);
        ibShuffle = findViewById(R.id.ib_player_shuffle);
        ibRepeat = findViewById(R.id.ib_player_repeat);
        ibPlay.setOnClickListener(v -> onPlay());
        findViewById(R.id.ib_player_next).setOnClickListener(v -> onPlayNext());
        findViewById(R.id.ib_player_prev).setOnClickListener(v -> onPlayPrev());
        // Shuffle goes through PlaybackUtils without the null check that the other service calls
        // use.
        ibShuffle.setOnClickListener(v -> PlaybackUtils.shuffle());
        ibRepeat.setOnClickListener(v -> {
            // The service may not be bound yet, in which case tapping repeat does nothing.
            if (service() != null) service().cycleRepeatMode();
        });
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check skips the changes caused by updateProgress calling
                // setProgress. Without it, every tick would seek to the current position.
                if (fromUser && service() != null) {
                    // The bar's max is the duration in milliseconds, so progress is a position in
                    // milliseconds. For example, dragging to 90000 seeks to 1:30.
                    service().seekTo(progress);
                    // Redraws at once so the times follow the drag instead of waiting up to a
                    // second for the next tick.
                    updateProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Draws once right after construction, before any service event arrives.
        updateSong();
    }

    void onPlay() {
        if (service() != null) service().togglePlayPause();
    }

    void onPlayNext() {
        PlaybackUtils.playNext();
    }

    void onPlayPrev() {
        if (service() != null) service().previous();
    }

    private MusicService service() {
        return PlaybackUtils.getService();
    }

    private void updateSong() {
        Song song = PlaybackUtils.getCurrentSong();
        tvTitle.setText(song.getTitle());
        tvArtist.setText(song.getArtistName());
        ibPlay.setImageResource(PlaybackUtils.isPlaying() ? R.drawable.bakaza_ic_player_pause : R.drawable.bakaza_ic_player_play);
        // Shuffle is shown at full alpha only when the service exists and shuffle is on. Otherwise
        // it is dimmed to 0.4.
        boolean shuffle = service() != null && service().isShuffleMode();
        ibShuffle.setAlpha(shuffle ? 1f : 0.4f);
        // Without a service, repeat counts as REPEAT_MODE_NONE. NONE dims the repeat icon, THIS
        // shows the repeat-one icon at full alpha, and any other mode shows the plain repeat icon
        // at full alpha.
        int repeat = service() != null ? service().getRepeatMode() : MusicService.REPEAT_MODE_NONE;
        ibRepeat.setAlpha(repeat == MusicService.REPEAT_MODE_NONE ? 0.4f : 1f);
        ibRepeat.setImageResource(repeat == MusicService.REPEAT_MODE_THIS ? R.drawable.bakaza_ic_player_repeat_one : R.drawable.bakaza_ic_player_repeat);
        updateProgress();
    }

    private void updateProgress() {
        // Without a service, both values are 0, so the bar is empty and both labels show zero
        // time.
        int position = service() != null ? service().getSongProgressMillis() : 0;
        int duration = service() != null ? service().getSongDurationMillis() : 0;
        sbProgress.setMax(duration);
        sbProgress.setProgress(position);
        // formatElapsedTime takes seconds, and the integer division truncates. For example, 125999
        // ms becomes 125 s and is shown as "02:05".
        tvPosition.setText(DateUtils.formatElapsedTime(position / 1000));
        tvDuration.setText(DateUtils.formatElapsedTime(duration / 1000));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach starts one chain, and the matching detach removes it. Posting runs the first
        // tick on the UI thread after the attach completes.
        post(progressUpdater);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(progressUpdater);
        super.onDetachedFromWindow();
    }

    @Override
    public void onServiceConnected() {
        updateSong();
    }

    @Override
    public void onServiceDisconnected() {
    }

    @Override
    public void onPlayingMetaChanged() {
        updateSong();
    }

    @Override
    public void onQueueChanged() {
    }

    @Override
    public void onPlayStateChanged() {
        updateSong();
    }

    @Override
    public void onMediaStoreChanged() {
        updateSong();
    }

    @Override
    public void onRepeatModeChanged() {
        updateSong();
    }

    @Override
    public void onShuffleModeChanged() {
        updateSong();
    }
}

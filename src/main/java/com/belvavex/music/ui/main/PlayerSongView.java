/*
 * A mini player view that shows the current song's title, artist, cover, play/pause icon and
 * progress, and redraws when the playback service reports events. updateSong reads the current
 * song from PlaybackUtils and reloads the cover only when the song's file path changes. It then
 * calls updatePlayState, which sets the play icon and restarts the progress loop. The loop
 * refreshes both progress bars and posts itself again one second later only while playing. It is
 * cancelled on detach and when the service disconnects. The constructor draws once right after
 * inflating, so the service must already return a current song at that point.
 */
package com.belvavex.music.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvavex.music.data.models.Song;
import com.belvavex.music.pservices.MusicService;
import com.belvavex.music.pservices.PlaybackUtils;
import com.belvavex.music.pservices.images.SongImages;
import com.belvavex.music.pservices.listeners.ServiceEventListener;
import com.belvavex.music.ui.player.PlayerActivity;
import com.belvavex.musicplayerpro.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The mini player of the main screen: the current song, its progress and the play controls.
 */
public class PlayerSongView extends FrameLayout implements ServiceEventListener {

    ProgressBar pbPlayingSong;
    CircleImageView ivCoverPlayingSong;
    TextView tvPlayingSongTitle;
    TextView tvPlayingSongAuthor;
    ProgressBar pbProgressbar;
    AppCompatImageView ivPlayingPlay;
    AppCompatImageView ivPlayingNext;
    AppCompatImageView ivPlayingPrev;

    /**
     * The data path of the song whose cover was last requested. It starts as null, so the first
     * updateSong always loads a cover, and later calls for the same song skip reloading it.
     */
    private String coverData;

    // Moves the progress once a second while a song plays.
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // When playback is paused the loop ends after this one refresh. It starts again only
            // when updatePlayState runs.
            if (PlaybackUtils.isPlaying()) {
                postDelayed(this, 1000);
            }
        }
    };

    public PlayerSongView(Context context) {
        super(context);
        // Inflating with this view as root attaches the layout's children directly to this
        // FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.bakaza_view_player_song, this);
        ButterKnife.bind(this, this);
        updateSong();
    }

    void onPlay() {
        PlaybackUtils.getService().togglePlayPause();
    }

    void onPlayNext() {
        PlaybackUtils.playNext();
    }

    void onPlayPrev() {
        PlaybackUtils.getService().previous();
    }

    /**
     * The view's context is cast to an Activity to start the player for a result with request code
     * 12. A context that is not an Activity would throw here.
     */
    void onOpenPlayerScreen() {
        ((Activity) getContext()).startActivityForResult(new Intent(getContext(), PlayerActivity.class), 12);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateSong();
    }

    private void updateSong() {
        // getCurrentSong must return a song with non-null data, because both are dereferenced
        // below.
        Song song = PlaybackUtils.getCurrentSong();
        tvPlayingSongTitle.setText(song.getTitle());
        tvPlayingSongAuthor.setText(song.getArtistName());
        // The cover is requested again only when the song's file path differs from the last one
        // loaded.
        if (!song.data.equals(coverData)) {
            coverData = song.data;
            SongImages.ImageRequestBuilder.of(Glide.with(getContext()), song).setUseAudioFileCover(true)
                    .build().build().into(ivCoverPlayingSong);
        }
        updatePlayState();
    }

    private void updatePlayState() {
        ivPlayingPlay.setImageResource(PlaybackUtils.isPlaying() ? R.drawable.bakaza_ic_player_pause : R.drawable.bakaza_ic_player_play);
        // Removing the pending runnable before running it keeps a single chain alive. Without
        // this, every state change would add another chain, and the bars would update more than
        // once a second.
        removeCallbacks(progressUpdater);
        progressUpdater.run();
    }

    private void updateProgress() {
        MusicService service = PlaybackUtils.getService();
        // Both bars get the same values in milliseconds. For example, a duration of 180000 and a
        // progress of 45000 show each bar a quarter full.
        for (ProgressBar bar : new ProgressBar[]{pbPlayingSong, pbProgressbar}) {
            bar.setMax(service.getSongDurationMillis());
            bar.setProgress(service.getSongProgressMillis());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so it does not keep posting on a view that has left the window.
        removeCallbacks(progressUpdater);
        super.onDetachedFromWindow();
    }

    @Override
    public void onServiceConnected() {
        setVisibility(VISIBLE);
        updateSong();
    }

    @Override
    public void onServiceDisconnected() {
        // The loop reads progress from the service, so it is stopped when the service goes away.
        removeCallbacks(progressUpdater);
    }

    @Override
    public void onPlayingMetaChanged() {
        updateSong();
    }

    @Override
    public void onQueueChanged() {
        updateSong();
    }

    @Override
    public void onPlayStateChanged() {
        updatePlayState();
    }

    @Override
    public void onMediaStoreChanged() {
        updateSong();
    }

    @Override
    public void onRepeatModeChanged() {
    }

    @Override
    public void onShuffleModeChanged() {
    }
}

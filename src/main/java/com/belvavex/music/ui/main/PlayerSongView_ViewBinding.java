/*
 * Connects the mini player view to its layout. The constructor looks up each required child view
 * and stores it in the target's fields. It also attaches click listeners that call the target's
 * handler methods. unbind later clears all of these. A lookup throws if an id is missing or the
 * view has the wrong type, and the message names the field. The listeners are
 * DebouncingOnClickListener, which suppresses rapid repeated clicks.
 */
package com.belvavex.music.ui.main;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;
import com.belvavex.musicplayerpro.R;

public class PlayerSongView_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private PlayerSongView target;
    /**
     * These View references exist only so unbind can remove the listeners from them.
     */
    private View playView;
    private View nextView;
    private View prevView;
    private View containerView;

    public PlayerSongView_ViewBinding(PlayerSongView targets, View sources)
    {
        this.target = targets;
        targets.pbPlayingSong = Utils.findRequiredViewAsType(sources, R.id.pb_playing_song, "field 'pbPlayingSong'", ProgressBar.class);
        targets.ivCoverPlayingSong = Utils.findRequiredViewAsType(sources, R.id.iv_cover_playing_song, "field 'ivCoverPlayingSong'", CircleImageView.class);
        targets.tvPlayingSongTitle = Utils.findRequiredViewAsType(sources, R.id.tv_playing_song_title, "field 'tvPlayingSongTitle'", TextView.class);
        targets.tvPlayingSongAuthor = Utils.findRequiredViewAsType(sources, R.id.tv_playing_song_author, "field 'tvPlayingSongAuthor'", TextView.class);
        targets.pbProgressbar = Utils.findRequiredViewAsType(sources, R.id.pb_progressbar, "field 'pbProgressbar'", ProgressBar.class);
        // This view backs both a field and a click handler, so it is looked up once, cast for the
        // field, and reused for the listener.
        View view = Utils.findRequiredView(sources, R.id.iv_playing_play, "field 'ivPlayingPlay' and method 'onPlay'");
        targets.ivPlayingPlay = Utils.castView(view, R.id.iv_playing_play, "field 'ivPlayingPlay'", AppCompatImageView.class);
        this.playView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v) {targets.onPlay();}
        });
        view = Utils.findRequiredView(sources, R.id.iv_playing_next, "field 'ivPlayingNext' and method 'onPlayNext'");
        targets.ivPlayingNext = Utils.castView(view, R.id.iv_playing_next, "field 'ivPlayingNext'", AppCompatImageView.class);
        this.nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v) {targets.onPlayNext();}
        });
        view = Utils.findRequiredView(sources, R.id.iv_playing_prev, "field 'ivPlayingPrev' and method 'onPlayPrev'");
        targets.ivPlayingPrev = Utils.castView(view, R.id.iv_playing_prev, "field 'ivPlayingPrev'", AppCompatImageView.class);
        this.prevView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v) {targets.onPlayPrev();}
        });
        // The container has no field binding, only a click handler that opens the player screen.
        view = Utils.findRequiredView(sources, R.id.rl_home_player_container, "method 'onOpenPlayerScreen'");
        this.containerView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v) {targets.onOpenPlayerScreen();}
        });
    }

    @Override
    public void unbind()
    {
        PlayerSongView targets = this.target;
        // unbind may run only once; a second call throws.
        if (targets == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        targets.pbPlayingSong = null;
        targets.ivCoverPlayingSong = null;
        targets.tvPlayingSongTitle = null;
        targets.tvPlayingSongAuthor = null;
        targets.pbProgressbar = null;
        targets.ivPlayingPlay = null;
        targets.ivPlayingNext = null;
        targets.ivPlayingPrev = null;
        // Listeners are removed so the views no longer hold the target through the anonymous
        // classes.
        this.playView.setOnClickListener((View.OnClickListener) null);
        this.playView = null;
        this.nextView.setOnClickListener((View.OnClickListener) null);
        this.nextView = null;
        this.prevView.setOnClickListener((View.OnClickListener) null);
        this.prevView = null;
        this.containerView.setOnClickListener((View.OnClickListener) null);
        this.containerView = null;
    }
}

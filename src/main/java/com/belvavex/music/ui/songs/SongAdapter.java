/*
 * Shows a list of songs as RecyclerView rows and marks the row of the song currently held by
 * PlaybackUtils. Whether a click listener was given decides the row layout. Without a listener,
 * the more button is shrunk to zero width and taps do nothing. Each holder reads its song from the
 * shared list at bind time and picks one of three looks from the playback state. Row taps go to
 * playSong, limited to one per 400 ms per holder. Taps on the more button go to showSongMenu,
 * carrying the playlist id as the button's tag.
 */
package com.belvavex.music.ui.songs;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvavex.music.data.models.Song;
import com.belvavex.music.pservices.PlaybackUtils;
import com.belvavex.music.ui.base.BaseViewHolder;
import com.belvavex.music.utils.ToastUtils;
import com.belvavex.musicplayerpro.R;
import com.bumptech.glide.Glide;
import com.utility.DebugLog;

import java.util.List;

public class SongAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private Context context;
    /**
     * The list reference is kept as given, so the owner's later changes show once it notifies the
     * adapter; it must not be null, as getItemCount reads its size.
     */
    private List<Song> songs;
    private SongClickListener listener;
    private long playlistId = 0L;

    public void setPlaylistId(long playlistId) {
        this.playlistId = playlistId;
    }

    public SongAdapter(Context context, List<Song> songs, SongClickListener listener) {
        this.context = context;
        this.songs = songs;
        this.listener = listener;
    }

    @Override
    public SongAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The no-press layout is used when there is no listener. attachToRoot is false because the
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(this.context).inflate((this.listener == null) ? R.layout.bakaza_item_song_no_press : R.layout.bakaza_item_song, parent, false);
        return new SongAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Binding is left to the holder, which reads the song for this position itself.
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_item_song_visualization)
        ImageView ivItemSongVisualization;
        @BindView(R.id.iv_item_normal)
        ImageView ivItemNormal;
        @BindView(R.id.iv_item_song_avatar)
        ImageView ivItemSongAvatar;
        @BindView(R.id.tv_item_song_title)
        TextView tvItemSongTitle;
        @BindView(R.id.tv_item_song_artist)
        TextView tvItemSongArtist;
        @BindView(R.id.ib_item_song_more)
        ImageButton ibItemSongMore;
        @BindView(R.id.tv_item_song_duration)
        TextView tvItemSongDuration;
        @BindView(R.id.rl_song)
        RelativeLayout rlSong;
        /**
         * Both values live in the holder, and holders are recycled, so the throttle follows the
         * row view rather than the song.
         */
        private final long clickIntervalMs = 400;
        private long lastClickTime = 0;

        public ViewHolder(View itemView) {
            super(itemView);
            // The fields are null until this bind, so it must come before any use of them.
            ButterKnife.bind(this, itemView);
            if (listener == null) {
                // Only the width in the existing layout params is changed, before the row is first
                // laid out.
                ibItemSongMore.getLayoutParams().width = 0;
            }
        }

        @Override
        protected void clear() {
            // Texts and the icon are reset; colours and visibility are left, as onBind sets them
            // on every pass.
            tvItemSongTitle.setText("");
            tvItemSongArtist.setText("");
            tvItemSongDuration.setText("");
            ivItemNormal.setImageResource(R.drawable.bakaza_music_wave);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            // The lambdas below capture this position, so if items move without a rebind, the
            // callbacks report the old index.
            final Song song = songs.get(position);
            ToastUtils.loadSongArt(context, song.getData(), ivItemSongAvatar);
            tvItemSongTitle.setText(song.getTitle());
            tvItemSongArtist.setText(song.getArtistName());
            tvItemSongDuration.setText(ToastUtils.formatDuration(song.getDuration()));
            // Set on every bind because a recycled row may hold another icon.
            ivItemNormal.setImageResource(R.drawable.bakaza_music_wave);
            //check is current song playing
            if (PlaybackUtils.isPlaying() && PlaybackUtils.getCurrentSong().getData().equals(song.getData())) {
                DebugLog.loge("Playing : " + song.getTitle());
                ivItemNormal.setVisibility(View.GONE);
                ivItemSongVisualization.setVisibility(View.VISIBLE);
                tvItemSongTitle.setTextColor(Color.parseColor("#FFD600"));
                tvItemSongArtist.setTextColor(Color.parseColor("#FFD600"));
                // Loads the animated wave into the visualization view. The paused case replaces it
                // with a static image.
                Glide.with(context)
                        .load(R.raw.bakaza_wave)
                        .into(ivItemSongVisualization);
            } // check is current song cursorId equal currentSong
            else if (PlaybackUtils.getCurrentSong().cursorId == song.cursorId) {
                DebugLog.loge("Pause : " + song.getTitle());
                ivItemSongVisualization.setVisibility(View.VISIBLE);
                ivItemNormal.setVisibility(View.GONE);
                // Replaces any image Glide left here from a playing bind of this recycled row.
                ivItemSongVisualization.setImageResource(R.drawable.bakaza_music_wave_active);
                tvItemSongTitle.setTextColor(Color.parseColor("#DDDDDD"));
                tvItemSongArtist.setTextColor(Color.parseColor("#DDDDDD"));
            } else {
                // Neither of the other two cases matched, so the plain icon shows and the
                // visualization is hidden.
                ivItemSongVisualization.setVisibility(View.GONE);
                ivItemNormal.setVisibility(View.VISIBLE);
                tvItemSongTitle.setTextColor(Color.parseColor("#DDDDDD"));
                tvItemSongArtist.setTextColor(Color.parseColor("#DDDDDD"));
            }
            // A new listener replaces the old one on each bind, so only the latest song and
            // position are captured.
            ibItemSongMore.setOnClickListener(v -> {
                if (listener != null) {
                    // The tag holds a boxed Long: the playlistId at tap time, not at bind time.
                    // Inside a playlist (above 0) the row menu offers removing the song from it.
                    v.setTag(playlistId);
                    listener.showSongMenu(v, song, position);
                }
            });
            itemView.setOnClickListener(v -> {
                // Ignore clicks that follow the previous one too quickly
                final long now = System.currentTimeMillis();
                // Example: taps at 1000, 1300 and 1450 ms. The tap at 1300 is ignored, as 300 <
                // 400. The tap at 1450 passes, as 450 ≥ 400, because lastClickTime only moves on
                // an accepted tap.
                if (now - lastClickTime < clickIntervalMs) {
                    return;
                }
                lastClickTime = now;
                if (listener != null) {
                    listener.playSong(song, position);
                }
            });
        }
    }
}

/*
 * Wires the eight view fields of a song row holder to the views found by id in the row, and later
 * releases them. The constructor looks up and casts each view from the row, and unbind sets every
 * field back to null. The holder is kept only between those two calls.
 */
package com.belvavex.music.ui.songs;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvavex.musicplayerpro.R;

public class SongAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SongAdapter.ViewHolder target;

  public SongAdapter$ViewHolder_ViewBinding(SongAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so a row layout missing one of these ids, or holding a view of
    // another type, stops binding with an error that quotes the field name given here.
    target.ivItemSongVisualization = Utils.findRequiredViewAsType(source, R.id.iv_item_song_visualization, "field 'ivItemSongVisualization'", ImageView.class);
    target.ivItemNormal = Utils.findRequiredViewAsType(source, R.id.iv_item_normal, "field 'ivItemNormal'", ImageView.class);
    target.ivItemSongAvatar = Utils.findRequiredViewAsType(source, R.id.iv_item_song_avatar, "field 'ivItemSongAvatar'", ImageView.class);
    target.tvItemSongTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_song_title, "field 'tvItemSongTitle'", TextView.class);
    target.tvItemSongArtist = Utils.findRequiredViewAsType(source, R.id.tv_item_song_artist, "field 'tvItemSongArtist'", TextView.class);
    target.ibItemSongMore = Utils.findRequiredViewAsType(source, R.id.ib_item_song_more, "field 'ibItemSongMore'", ImageButton.class);
    target.tvItemSongDuration = Utils.findRequiredViewAsType(source, R.id.tv_item_song_duration, "field 'tvItemSongDuration'", TextView.class);
    target.rlSong = Utils.findRequiredViewAsType(source, R.id.rl_song, "field 'rlSong'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SongAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind call throws instead of clearing
    // the holder twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemSongVisualization = null;
    target.ivItemNormal = null;
    target.ivItemSongAvatar = null;
    target.tvItemSongTitle = null;
    target.tvItemSongArtist = null;
    target.ibItemSongMore = null;
    target.tvItemSongDuration = null;
    target.rlSong = null;
  }
}

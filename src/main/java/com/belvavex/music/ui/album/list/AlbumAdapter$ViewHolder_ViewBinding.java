/*
 * Looks up the album row's child views by id, stores them in the view holder's fields, and clears
 * those fields again on unbind. The art, name and info views must exist in the inflated layout, or
 * the lookup fails. The song count, more button and song number lookups are optional, so those
 * fields stay null when a layout lacks them, which is why the adapter null-checks them.
 */
package com.belvavex.music.ui.album.list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvavex.musicplayerpro.R;

public class AlbumAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AlbumAdapter.ViewHolder target;

  public AlbumAdapter$ViewHolder_ViewBinding(AlbumAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivItemAlbumArt = Utils.findRequiredViewAsType(source, R.id.iv_item_album_art, "field 'ivItemAlbumArt'", ImageView.class);
    target.tvSongCount = Utils.findOptionalViewAsType(source, R.id.tv_song_count, "field 'tvSongCount'", TextView.class);
    target.tvItemAlbumName = Utils.findRequiredViewAsType(source, R.id.tv_item_album_name, "field 'tvItemAlbumName'", TextView.class);
    target.tvItemAlbumInfo = Utils.findRequiredViewAsType(source, R.id.tv_item_album_info, "field 'tvItemAlbumInfo'", TextView.class);
    target.ibItemAlbumMore = Utils.findOptionalViewAsType(source, R.id.ib_item_album_more_list, "field 'ibItemAlbumMore'", ImageButton.class);
    target.tvItemSongNumber = Utils.findOptionalViewAsType(source, R.id.tv_item_song_number, "field 'tvItemSongNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    AlbumAdapter.ViewHolder target = this.target;
    // A second unbind fails here because the first unbind set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemAlbumArt = null;
    target.tvSongCount = null;
    target.tvItemAlbumName = null;
    target.tvItemAlbumInfo = null;
    target.ibItemAlbumMore = null;
    target.tvItemSongNumber = null;
  }
}

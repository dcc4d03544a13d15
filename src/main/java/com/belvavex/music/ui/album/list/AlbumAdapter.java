/*
 * Fills a RecyclerView from a list of albums, inflating either a grid or a list row layout and
 * filling each row from the album at its position. The adapter keeps the caller's list reference,
 * so the owner changes that list and then notifies the adapter. Tapping a row passes the album to
 * the listener to open its details. When the row layout has a more button, tapping it shows a
 * bottom sheet menu whose items run media actions on that album.
 */
package com.belvavex.music.ui.album.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belvavex.music.helpers.MediaAction;
import com.belvavex.music.helpers.MediaActions;
import com.belvavex.music.data.models.Album;
import com.belvavex.music.ui.base.BaseViewHolder;
import com.belvavex.music.utils.SafeClickListener;
import com.belvavex.music.utils.ToastUtils;
import com.belvavex.musicplayerpro.R;
import com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder;
import com.github.rubensousa.bottomsheetbuilder.adapter.BottomSheetItemClickListener;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Album> albums;
    private AlbumListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only returns AlbumAdapter.ViewHolder, which
        // extends BaseViewHolder; the holder's own onBind does the binding.
        bindViewHolder((BaseViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Read only when a row is inflated, so holders created before a change keep their old layout
     * until they are dropped and new ones are inflated.
     */
    private boolean gridMode = false;

    public AlbumAdapter(Context context, List<Album> albums, AlbumListener listener) {
        this.context = context;
        this.albums = albums;
        this.listener = listener;
    }

    public void setGridMode(boolean enabled) {
        gridMode = enabled;
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; the current gridMode alone picks between the grid and list row
        // layouts.
        return new AlbumAdapter.ViewHolder(LayoutInflater.from(context).inflate(gridMode ? R.layout.bakaza_item_album : R.layout.bakaza_item_album_list, parent, false));
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list's current size, so each change to that list must be
        // followed by a notify call.
        return albums.size();
    }

    /**
     * An inner, non-static class so onBind can read the adapter's albums, context and listener
     * directly.
     */
    public class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_item_album_art)
        ImageView ivItemAlbumArt;

        @BindView(R.id.tv_song_count)
        TextView tvSongCount;

        @BindView(R.id.tv_item_album_name)
        TextView tvItemAlbumName;

        @BindView(R.id.tv_item_album_info)
        TextView tvItemAlbumInfo;

        @BindView(R.id.ib_item_album_more_list)
        ImageButton ibItemAlbumMore;

        @BindView(R.id.tv_item_song_number)
        TextView tvItemSongNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {
            tvItemAlbumName.setText("");
            tvItemAlbumInfo.setText("");
            // The song count view is missing from some row layouts, so its field is null there.
            if (tvSongCount != null)
                tvSongCount.setText("0");
        }

        @Override
        public void onBind(int position) {
            // The album is declared final so the click handlers below capture the album bound to
            // this row now.
            final Album album = albums.get(position);
            ToastUtils.loadImage(context, album.getAlbumArt(), R.drawable.bakaza_ic_img_album_default, ivItemAlbumArt);
            // String.valueOf turns a null name or info into the text "null" instead of throwing.
            tvItemAlbumName.setText(String.valueOf(album.getAlbumName()));
            tvItemAlbumInfo.setText(String.valueOf(album.getAlbumInfo()));
            if (tvSongCount != null)
                tvSongCount.setText(String.valueOf(album.getNoOfTracks()));
            // The plural label is set first and replaced by the singular for 0 or 1 tracks. For
            // example, 1 track shows "Track" and 5 tracks keep the album_tracks string.
            tvItemSongNumber.setText(R.string.album_tracks);
            if (album.getNoOfTracks() <= 1) {
                tvItemSongNumber.setText("Track");
            }

            // Listeners are set again on every bind because holders are recycled across positions,
            // and each new closure replaces the one that held the previous album.
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    if (listener != null) {
                        listener.openAlbumDetails(album);
                    }
                }
            });

            // The more button exists only in some row layouts.
            if (ibItemAlbumMore != null) {
                ibItemAlbumMore.setOnClickListener(view -> {
                    if (listener != null) {
                        // A new MediaActions is built on each tap and captured by the menu
                        // callback, so the chosen action runs on the album this row was bound to
                        // at that tap.
                        final MediaActions actions = new MediaActions(context);
                        new BottomSheetBuilder(context, R.style.AppTheme_BottomSheetDialog)
                                .expandOnStart(true)
                                .setMode(BottomSheetBuilder.MODE_LIST)
                                .setItemTextColor(0)
                                .setBackground(R.drawable.bakaza_bg_menubottom_2)
                                .setMenu(R.menu.bakaza_ctm_item_album_more)
                                .setItemClickListener(new BottomSheetItemClickListener() {
                                    @Override
                                    public void onBottomSheetItemClick(MenuItem item) {
                                        // Menu ids not listed here fall through and do nothing.
                                        switch (item.getItemId()) {
                                            case R.id.mi_album_play:
                                                actions.performAction(album, MediaAction.PLAY);
                                                break;
                                            case R.id.mi_album_play_shuffle:
                                                actions.performAction(album, MediaAction.SHUFFLE_ALL);
                                                break;
                                            case R.id.mi_album_add_to_favorites:
                                                actions.performAction(album, MediaAction.ADD_TO_FAVORITES);
                                                break;
                                            case R.id.mi_album_add_to_queue:
                                                actions.performAction(album, MediaAction.ADD_TO_QUEUE);
                                                break;
                                            case R.id.mi_album_rename:
                                                actions.performAction(album, MediaAction.RENAME);
                                                break;
                                            case R.id.mi_album_share:
                                                actions.performAction(album, MediaAction.SHARE);
                                                break;
                                            case R.id.mi_album_delete:
                                                actions.performAction(album, MediaAction.DELETE);
                                                break;
                                            case R.id.mi_album_add_to_playlist:
                                                actions.performAction(album, MediaAction.ADD_TO_PLAY_LIST);
                                                break;
                                        }
                                    }
                                })
                                .createDialog()
                                .show();
                    }
                });
            }
        }
    }
}

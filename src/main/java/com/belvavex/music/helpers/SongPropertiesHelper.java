/*
 * Shows the bottom-sheet menu for a song row and carries out the chosen item. Most items go to
 * PlaybackUtils, and others start SongToPlaylistActivity, PlaylistManager, ToastUtils, or the
 * properties and delete dialogs defined here. The view's tag picks between the general menu and
 * the playlist menu, and it also supplies the playlist id for removal. Deleting removes the file
 * and the row, then posts SONG_LIST_CHANGED on EventBus. Editing starts RingtoneEditActivity for a
 * result with request code 1234.
 */
package com.belvavex.music.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.text.format.Formatter;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belvavex.music.data.DatabaseManager;
import com.belvavex.music.data.models.Song;
import com.belvavex.music.events.EventMessage;
import com.belvavex.music.events.EventType;
import com.belvavex.music.pservices.PlaybackUtils;
import com.belvavex.music.ui.editor.AudioEditChecker;
import com.belvavex.music.ui.editor.RingtoneEditActivity;
import com.belvavex.music.ui.playlist.addsong.song.SongToPlaylistActivity;
import com.belvavex.music.utils.ToastUtils;
import com.belvavex.musicplayerpro.R;
import com.github.rubensousa.bottomsheetbuilder.BottomSheetBuilder;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

/**
 * The song row menu and the song actions it needs beyond PlaybackUtils: properties and delete.
 */
public class SongPropertiesHelper {
    /**
     * Must be able to show dialogs and, for the ringtone and edit items, be an Activity, since
     * both cast it.
     */
    private final Context context;

    public SongPropertiesHelper(Context context) {
        this.context = context;
    }

    /**
     * The menu and its dialogs are shown on the context, so the fragment manager is not kept.
     */
    public SongPropertiesHelper(Context context, FragmentManager fragmentManager) {
        this(context);
    }

    /**
     * Static, so callers without an instance can use it; the size is read from disk when the
     * dialog opens, and File.length gives 0 for a missing file.
     */
    public static void showProperties(Context context, Song song) {
        File file = new File(song.getData());
        new MaterialDialog.Builder(context)
                .title(R.string.lbl_song_properties)
                .content(R.string.msg_song_properties, song.getData(), song.getTitle(), song.getArtistName(),
                        song.getAlbumName(), ToastUtils.formatDuration(song.getDuration()),
                        Formatter.formatFileSize(context, file.length()))
                .positiveText(android.R.string.ok)
                .show();
    }

    /**
     * After confirmation deletes the file and the song's row, then posts SONG_LIST_CHANGED.
     */
    public void deleteSong(final Song song) {
        // Nothing is deleted unless the positive button is pressed.
        new MaterialDialog.Builder(context)
                .title(R.string.lbl_delete_song)
                .content(R.string.msg_delete_song, song.getTitle())
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive((dialog, which) -> {
                    // The file goes first, then the row, and only then the event, so listeners
                    // reload after the row is gone.
                    new File(song.getData()).delete();
                    DatabaseManager.getInstance().getDaoHelper().deleteSong(song);
                    EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
                })
                .show();
    }

    /**
     * The row menu of a song list. Inside a playlist SongAdapter puts the playlist id in the
     * view's tag; the menu then offers removing the song from it and shuffle in place of play
     * next and add to playlist.
     */
    public void showMenu(View view, final Song song, int position, List<Song> songs) {
        // The tag must hold a Long; any value above 0 is treated as the id of the playlist the
        // list shows.
        final long playlistId = (long) view.getTag();
        new BottomSheetBuilder(context, R.style.AppTheme_BottomSheetDialog)
                .expandOnStart(true)
                .setMode(BottomSheetBuilder.MODE_LIST)
                .setItemTextColor(0)
                .setBackground(R.drawable.bakaza_bg_menubottom)
                .setMenu(playlistId > 0 ? R.menu.bakaza_ctm_item_song_more_2 : R.menu.bakaza_ctm_item_song_more)
                .setItemClickListener(item -> {
                    // Only item ids from the inflated menu reach here; an id with no case does
                    // nothing.
                    switch (item.getItemId()) {
                        case R.id.mi_song_play:
                            PlaybackUtils.playSong(song);
                            break;
                        case R.id.mi_song_playnext:
                            PlaybackUtils.playNext(song);
                            break;
                        case R.id.mi_song_add_to_queue:
                            PlaybackUtils.addToQueue(song);
                            break;
                        case R.id.mi_song_add_to_favorites:
                            PlaybackUtils.addToFavorites(song);
                            break;
                        case R.id.mi_song_add_to_playlist:
                            // Passes the song's database id (a Long), not its cursorId, as the
                            // "SONG_ID" extra.
                            context.startActivity(new Intent(context, SongToPlaylistActivity.class)
                                    .putExtra("SONG_ID", song.getId()));
                            break;
                        case R.id.mi_song_remove_to_playlist:
                            // Uses the playlist id read from the tag when the menu opened.
                            PlaybackUtils.removeFromPlaylist(song, playlistId);
                            break;
                        case R.id.mi_song_shuffle:
                            PlaybackUtils.shuffle();
                            break;
                        case R.id.mi_song_set_ringstone:
                            // A fresh PlaylistManager each time; its pending song is static, so
                            // the activity's own manager can finish the request in
                            // onActivityResult.
                            new PlaylistManager(context).setAsRingtone(song);
                            break;
                        case R.id.mi_song_share:
                            ToastUtils.shareSong(context, song);
                            break;
                        case R.id.mi_song_rename:
                            PlaybackUtils.renameSong(context, song);
                            break;
                        case R.id.mi_song_properties:
                            showProperties(context, song);
                            break;
                        case R.id.mi_song_delete:
                            deleteSong(song);
                            break;
                        case R.id.mi_song_edit_song:
                            // The path is checked first, so unsupported files only get a toast.
                            if (AudioEditChecker.canEdit(song.data)) {
                                // Started for a result from an activity: MainActivity posts
                                // SONG_LIST_CHANGED on request 1234's RESULT_OK.
                                Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(song.data));
                                // setClassName sends the intent to this app's own editor, not to
                                // any app that handles ACTION_EDIT.
                                intent.setClassName(context.getPackageName(), RingtoneEditActivity.class.getName());
                                ((Activity) context).startActivityForResult(intent, 1234);
                            } else {
                                // Shown when AudioEditChecker rejects the file; nothing is
                                // started.
                                ToastUtils.showToast(context, R.string.msg_not_support_edit_audio_file);
                            }
                            break;
                    }
                })
                .createDialog()
                .show();
    }
}

/*
 * Runs one MediaAction for every song of an album. performAction reads the album's song list once
 * and dispatches on the action. Play, shuffle, favorites and queue go straight to PlaybackUtils.
 * Rename, delete and the playlist choice open MaterialDialog dialogs whose callbacks later write
 * through the GreenDAOHelper held by the DatabaseManager singleton. Share sends the files through
 * the system chooser. Rename and delete post SONG_LIST_CHANGED on EventBus once all their rows are
 * written.
 */
package com.belvavex.music.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.InputType;
import android.text.TextUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.belvavex.music.data.DatabaseManager;
import com.belvavex.music.data.local.dao.GreenDAOHelper;
import com.belvavex.music.data.models.Album;
import com.belvavex.music.data.models.Playlist;
import com.belvavex.music.data.models.Song;
import com.belvavex.music.events.EventMessage;
import com.belvavex.music.events.EventType;
import com.belvavex.music.pservices.PlaybackUtils;
import com.belvavex.music.utils.ToastUtils;
import com.belvavex.musicplayerpro.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs an album menu action on all the songs of the album, in the album's order.
 */
public class MediaActions {

    /**
     * Used for the dialogs, toasts, string lookups, FileProvider Uris and starting the share
     * chooser.
     */
    private final Context context;

    public MediaActions(Context context) {
        this.context = context;
    }

    public void performAction(Album album, MediaAction action) {
        // Read once here; the share, delete and playlist paths keep using this list, even from
        // dialog callbacks that run later.
        List<Song> songs = album.getSongs();
        switch (action) {
            case PLAY:
                // Index 0 makes playback start from the album's first song.
                PlaybackUtils.openQueue(songs, 0, true);
                break;
            case SHUFFLE_ALL:
                PlaybackUtils.openAndShuffleQueue(songs, true);
                break;
            case ADD_TO_FAVORITES:
                // One call per song, in the album's order.
                for (Song song : songs) {
                    PlaybackUtils.addToFavorites(song);
                }
                break;
            case ADD_TO_QUEUE:
                for (Song song : songs) {
                    PlaybackUtils.addToQueue(song);
                }
                break;
            case RENAME:
                rename(album);
                break;
            case SHARE:
                share(songs);
                break;
            case DELETE:
                delete(songs);
                break;
            case ADD_TO_PLAY_LIST:
                chooseAndAddToPlaylist(songs);
                break;
        }
    }

    /**
     * Saves the new name to every song of the album; an empty name is refused.
     */
    private void rename(Album album) {
        new MaterialDialog.Builder(context)
                .title(R.string.album_rename)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(null, album.getAlbumName(), true, (dialog, input) -> {
                    // Trimmed first, so a name made only of spaces counts as empty: "  " becomes
                    // "", a toast is shown and nothing is written.
                    String name = input.toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        ToastUtils.showToast(context, R.string.album_msg_name_empty);
                        return;
                    }
                    GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();
                    // Reads the album's songs again at confirm time and updates each song's row on
                    // its own.
                    for (Song song : album.getSongs()) {
                        song.setAlbumName(name);
                        dao.updateSong(song);
                    }
                    // Posted once, after every row is updated, so listeners reload a single time.
                    EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
                })
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .show();
    }

    /**
     * The files go out as content Uris of the app's FileProvider, as FileShareHelper sends them.
     */
    private void share(List<Song> songs) {
        // One content Uri per song, in album order; each path must lie under a folder the
        // ".fileprovider" authority serves.
        ArrayList<Uri> uris = new ArrayList<>();
        for (Song song : songs) {
            uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
                    new File(song.getData())));
        }
        // ACTION_SEND_MULTIPLE carries the list in EXTRA_STREAM, and the read grant lets the
        // receiving app open the content Uris.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE)
                .setType("audio/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.album_share)));
    }

    /**
     * After the user confirms, deletes the files and the songs' rows.
     */
    private void delete(List<Song> songs) {
        new MaterialDialog.Builder(context)
                .title(R.string.album_delete)
                .content(R.string.album_msg_delete)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive((dialog, which) -> {
                    // Runs only on the positive button; cancelling leaves files and rows alone.
                    GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();
                    for (Song song : songs) {
                        // The file is deleted before its row; the result of File.delete is not
                        // checked, so the row is removed either way.
                        new File(song.getData()).delete();
                        dao.deleteSong(song);
                    }
                    EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
                })
                .show();
    }

    /**
     * Lists the playlists to choose from; "new playlist" asks for a name first.
     */
    private void chooseAndAddToPlaylist(List<Song> songs) {
        // The names are built in the same order as playlists, so the index "which" picked in the
        // dialog maps back through playlists.get(which).
        List<Playlist> playlists = DatabaseManager.getInstance().getDaoHelper().getPlaylistList();
        List<String> names = new ArrayList<>();
        for (Playlist playlist : playlists) {
            names.add(playlist.getShowedPlaylistName());
        }
        // Picking a row adds the songs to that playlist, while the neutral button opens the new
        // playlist dialog instead.
        new MaterialDialog.Builder(context)
                .title(R.string.menu_song_add_to_playlist)
                .items(names)
                .itemsCallback((dialog, view, which, text) -> addToPlaylist(songs, playlists.get(which)))
                .neutralText(R.string.add_new_playlist_title)
                .onNeutral((dialog, which) -> newPlaylist(songs))
                .show();
    }

    /**
     * An empty name or the name of an existing playlist is refused.
     */
    private void newPlaylist(List<Song> songs) {
        new MaterialDialog.Builder(context)
                .title(R.string.add_new_playlist_title)
                .inputType(InputType.TYPE_CLASS_TEXT)
                .input(null, null, true, (dialog, input) -> {
                    // Trimmed, so leading and trailing spaces are neither stored nor counted in
                    // the duplicate check.
                    String name = input.toString().trim();
                    GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();
                    // Checked in order: an empty name first, then a name already in use; only a
                    // name that passes both creates a playlist.
                    if (TextUtils.isEmpty(name)) {
                        ToastUtils.showToast(context, R.string.msg_playlist_name_empty);
                    } else if (dao.isPlaylistNameExist(name)) {
                        ToastUtils.showToast(context, R.string.msg_playlist_name_exist);
                    } else {
                        // The new Playlist returned by createPlaylist supplies the id that
                        // addToPlaylist needs.
                        addToPlaylist(songs, dao.createPlaylist(name));
                    }
                })
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .show();
    }

    /**
     * Adds the songs one at a time by playlist id, in list order; duplicate checks are left to the
     * DAO helper.
     */
    private void addToPlaylist(List<Song> songs, Playlist playlist) {
        GreenDAOHelper dao = DatabaseManager.getInstance().getDaoHelper();
        for (Song song : songs) {
            dao.addSongToPlaylist(song, playlist.getId());
        }
    }
}

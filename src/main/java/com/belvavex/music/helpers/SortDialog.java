/*
 * Shows a popup menu for one list kind and saves the choice made from it. The kind's sort values
 * are checkable items in group 1, where only one can be checked at a time, and they are followed
 * by one checkable ascending item in group 2. The current sort and direction are read from
 * AppPreferences when the menu opens. A click writes both values back through save and then posts
 * an event. The four switch methods map keys the same way, and any key other than ALBUM, ARTIST or
 * PLAYLIST falls to the song sorts.
 */
package com.belvavex.music.helpers;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.belvavex.music.data.local.preferences.AppPreferences;
import com.belvavex.music.data.models.sorts.AlbumSort;
import com.belvavex.music.data.models.sorts.ArtistSort;
import com.belvavex.music.data.models.sorts.PlaylistSort;
import com.belvavex.music.data.models.sorts.SongSort;
import com.belvavex.music.events.EventMessage;
import com.belvavex.music.events.EventType;
import com.belvavex.musicplayerpro.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * The sort menu of the lists: the sorts of the list named by the key ("SONG", "ALBUM", "ARTIST"
 * or "PLAYLIST") and an ascending toggle. A choice is saved in AppPreferences and
 * SONG_LIST_CHANGED is posted so the lists re-sort.
 */
public class SortDialog {
    /**
     * Used both for the preference reads and writes and for looking up menu label resources.
     */
    private final Context context;

    public SortDialog(Context context) {
        this.context = context;
    }

    /**
     * The sort array, current sort and direction are read once here and captured by the click
     * listener, so choosing a sort keeps the direction the menu opened with, and toggling
     * ascending keeps the sort it opened with.
     */
    public void show(View anchor, final String type) {
        final Enum[] sorts = sortsOf(type);
        final Enum current = getSort(type);
        final boolean ascending = isAscending(type);
        PopupMenu popup = new PopupMenu(context, anchor);
        Menu menu = popup.getMenu();
        for (int i = 0; i < sorts.length; i++) {
            // Each kind is labelled by the string "sort_" + its lower-case name.
            int label = context.getResources().getIdentifier(
                    "sort_" + sorts[i].name().toLowerCase(Locale.US), "string", context.getPackageName());
            // The item id is the sort's index, so the click listener can map it back with
            // sorts[id]; using the same index as the order keeps the items in enum order.
            menu.add(1, i, i, label).setChecked(sorts[i] == current);
        }
        // Exclusive checking applies to group 1 only, so the sorts behave like radio buttons while
        // the ascending item stays a separate checkbox.
        menu.setGroupCheckable(1, true, true);
        // Its id, sorts.length, is one past the last sort index, so it never collides with a group
        // 1 id and it sits below the sorts; for a kind with 4 sorts, the ids are 0 to 3 and this
        // item is 4.
        menu.add(2, sorts.length, sorts.length, R.string.sort_ascending).setCheckable(true).setChecked(ascending);
        popup.setOnMenuItemClickListener(item -> {
            if (item.getGroupId() == 1) {
                // A sort item is saved with the direction the menu opened with.
                save(type, sorts[item.getItemId()], ascending);
            } else {
                // Any click outside group 1 is the ascending item; it flips the captured direction
                // rather than reading the item's check state.
                save(type, current, !ascending);
            }
            // The same event is posted whichever kind was changed.
            EventBus.getDefault().post(new EventMessage(EventType.SONG_LIST_CHANGED));
            return true;
        });
        popup.show();
    }

    /**
     * The default branch must match the default branches of getSort, isAscending and save, so that
     * an unknown key reads and writes the song sort consistently.
     */
    private static Enum[] sortsOf(String type) {
        switch (type) {
            case "ALBUM":
                return AlbumSort.values();
            case "ARTIST":
                return ArtistSort.values();
            case "PLAYLIST":
                return PlaylistSort.values();
            default:
                return SongSort.values();
        }
    }

    private Enum getSort(String type) {
        switch (type) {
            case "ALBUM":
                return AppPreferences.getAlbumSortBy(context);
            case "ARTIST":
                return AppPreferences.getArtistSortBy(context);
            case "PLAYLIST":
                return AppPreferences.getPlaylistSortBy(context);
            default:
                return AppPreferences.getSongSortBy(context);
        }
    }

    private boolean isAscending(String type) {
        switch (type) {
            case "ALBUM":
                return AppPreferences.isAlbumSortAscending(context);
            case "ARTIST":
                return AppPreferences.isArtistSortAscending(context);
            case "PLAYLIST":
                return AppPreferences.isPlaylistSortAscending(context);
            default:
                return AppPreferences.isSongSortAscending(context);
        }
    }

    /**
     * The cast needs a sort that came from sortsOf with the same key, which show guarantees; a
     * value of another sort enum would throw ClassCastException.
     */
    private void save(String type, Enum sort, boolean ascending) {
        switch (type) {
            case "ALBUM":
                AppPreferences.setAlbumSortBy(context, (AlbumSort) sort);
                AppPreferences.setAlbumSortAscending(context, ascending);
                break;
            case "ARTIST":
                AppPreferences.setArtistSortBy(context, (ArtistSort) sort);
                AppPreferences.setArtistSortAscending(context, ascending);
                break;
            case "PLAYLIST":
                AppPreferences.setPlaylistSortBy(context, (PlaylistSort) sort);
                AppPreferences.setPlaylistSortAscending(context, ascending);
                break;
            default:
                AppPreferences.setSongSortBy(context, (SongSort) sort);
                AppPreferences.setSongSortAscending(context, ascending);
        }
    }
}

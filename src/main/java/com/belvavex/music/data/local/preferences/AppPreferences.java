/*
 * Reads and writes the app's settings through SharedPreference, one static getter and setter per
 * key. Each getter supplies its own default for when the key has never been written. Values that
 * are not booleans or longs are stored as strings: tab order as Arrays.toString text, sort choices
 * as enum names, the background as a resource name, excluded folders as newline-joined paths, and
 * the current song as Gson JSON. Every getter parses the string back in the format its setter
 * writes, so the two must change together.
 */
package com.belvavex.music.data.local.preferences;

import android.content.Context;
import android.text.TextUtils;

import com.belvavex.music.data.models.Song;
import com.belvavex.music.data.models.sorts.AlbumSort;
import com.belvavex.music.data.models.sorts.ArtistSort;
import com.belvavex.music.data.models.sorts.PlaylistSort;
import com.belvavex.music.data.models.sorts.SongSort;
import com.belvavex.music.pservices.PlaybackUtils;
import com.belvavex.music.utils.ThemeBackgrounds;
import com.belvavex.music.utils.ToastUtils;
import com.google.gson.GsonBuilder;
import com.utility.SharedPreference;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Static accessors for the settings stored in the shared preferences.
 */
public class AppPreferences {
    public static void setShowedTabs(Context context, Integer[] tabs) {
        // Arrays.toString writes a form such as "[3, 0, 2]", with a space after each comma, which
        // getShowedTabs then parses.
        SharedPreference.setString(context, "com.belvavex.musicplayerproTAB_SHOWED", Arrays.toString(tabs));
    }

    public static Integer[] getShowedTabs(Context context) {
        String tabsString = SharedPreference.getString(context, "com.belvavex.musicplayerproTAB_SHOWED", "[0,1,2,3,4,5]");
        // Worked example: "[3, 0, 2]" becomes "3, 0, 2" once the brackets are removed. Splitting
        // on commas gives "3", " 0" and " 2", and trim() strips the leading spaces before
        // parseInt.
        String[] tabItems = tabsString.replace("[", "").replace("]", "").split(",");
        Integer[] convertedTabs = new Integer[tabItems.length];
        for (int i = 0; i < convertedTabs.length; i++) {
            convertedTabs[i] = Integer.parseInt(tabItems[i].trim());
        }
        // The stored order is discarded; callers always get the tabs in ascending order, so [3, 0,
        // 2] comes back as [0, 2, 3].
        Arrays.sort(convertedTabs);
        return convertedTabs;
    }

    public static void setFirstAppOpened(Context context, boolean opened) {
        SharedPreference.setBoolean(context, "com.belvavex.musicplayerproFIRST_APP_OPENED", opened);
    }

    public static boolean isFirstAppOpened(Context context) {
        // Defaults to true, so a fresh install reads as the first open until a setter writes
        // false.
        return SharedPreference.getBoolean(context, "com.belvavex.musicplayerproFIRST_APP_OPENED", true);
    }

    public static void setSongSortBy(Context context, SongSort songSort) {
        SharedPreference.setString(context, "com.belvavex.musicplayerproSONG_SORT_BY", songSort.toString());
    }

    public static SongSort getSongSortBy(Context context) {
        // valueOf parses the string written by setSongSortBy. A stored string that matches no
        // SongSort constant throws IllegalArgumentException. The same holds for the other three
        // sort getters.
        return SongSort.valueOf(SharedPreference.getString(context, "com.belvavex.musicplayerproSONG_SORT_BY", SongSort.NAME.toString()));
    }

    public static void setAlbumSortBy(Context context, AlbumSort albumSort) {
        SharedPreference.setString(context, "com.belvavex.musicplayerproALBUM_SORT_BY", albumSort.toString());
    }

    public static AlbumSort getAlbumSortBy(Context context) {
        return AlbumSort.valueOf(SharedPreference.getString(context, "com.belvavex.musicplayerproALBUM_SORT_BY", AlbumSort.NAME.toString()));
    }

    public static void setArtistSortBy(Context context, ArtistSort artistSort) {
        SharedPreference.setString(context, "com.belvavex.musicplayerproARTIST_SORT_BY", artistSort.toString());
    }

    public static ArtistSort getArtistSortBy(Context context) {
        return ArtistSort.valueOf(SharedPreference.getString(context, "com.belvavex.musicplayerproARTIST_SORT_BY", ArtistSort.NAME.toString()));
    }

    public static void setPlaylistSortBy(Context context, PlaylistSort playlistSort) {
        SharedPreference.setString(context, "com.belvavex.musicplayerproPLAYLIST_SORT_BY", playlistSort.toString());
    }


    public static PlaylistSort getPlaylistSortBy(Context context) {
        return PlaylistSort.valueOf(SharedPreference.getString(context, "com.belvavex.musicplayerproPLAYLIST_SORT_BY", PlaylistSort.NAME.toString()));
    }

    public static void setSongSortAscending(Context context, boolean sortAscending) {
        SharedPreference.setBoolean(context, "com.belvavex.musicplayerproSONG_SORT_ASCENDING", sortAscending);
    }

    public static boolean isSongSortAscending(Context context) {
        return SharedPreference.getBoolean(context, "com.belvavex.musicplayerproSONG_SORT_ASCENDING", true);
    }

    public static void setAlbumSortAscending(Context context, boolean sortAscending) {
        SharedPreference.setBoolean(context, "com.belvavex.musicplayerproALBUM_SORT_ASCENDING", sortAscending);
    }

    public static boolean isAlbumSortAscending(Context context) {
        return SharedPreference.getBoolean(context, "com.belvavex.musicplayerproALBUM_SORT_ASCENDING", true);
    }

    public static void setArtistSortAscending(Context context, boolean sortAscending) {
        SharedPreference.setBoolean(context, "com.belvavex.musicplayerproARTIST_SORT_ASCENDING", sortAscending);
    }

    public static boolean isArtistSortAscending(Context context) {
        return SharedPreference.getBoolean(context, "com.belvavex.musicplayerproARTIST_SORT_ASCENDING", true);
    }

    public static void setPlaylistSortAscending(Context context, boolean sortAscending) {
        SharedPreference.setBoolean(context, "com.belvavex.musicplayerproPLAYLIST_SORT_ASCENDING", sortAscending);
    }

    public static boolean isPlaylistSortAscending(Context context) {
        return SharedPreference.getBoolean(context, "com.belvavex.musicplayerproPLAYLIST_SORT_ASCENDING", true);
    }

    public static int getDefaultBackground(Context context) {
        // The drawable is saved by resource name, not id, and resolved to an id on every read.
        // Generated resource ids can change between builds, while the name stays the same.
        String backgroundKey = SharedPreference.getString(context, "com.belvavex.musicplayerproDEFAULT_BACKGROUND_PLAYING_PLAYER", "bakaza_bg5");
        return ToastUtils.getDrawableId(backgroundKey, context);
    }

    public static void setDefaultBackground(Context context, int background) {
        // backgroundIds and backgroundNames are parallel arrays, and the name at the matching
        // index is what gets stored. An id that is not in backgroundIds writes nothing, so the
        // previous background stays.
        for (int i = 0; i < ThemeBackgrounds.backgroundIds.length; i++) {
            if (background == ThemeBackgrounds.backgroundIds[i]) {
                SharedPreference.setString(context, "com.belvavex.musicplayerproDEFAULT_BACKGROUND_PLAYING_PLAYER", ThemeBackgrounds.backgroundNames[i]);
                break;
            }
        }
    }

    public static long getTimerSong(Context context) {
        // The default of 0 is returned when no timer has ever been saved.
        return SharedPreference.getLong(context, "com.belvavex.musicplayerproTIMER_SONG", 0L);
    }

    public static void setTimerSong(Context context, long timer) {
        SharedPreference.setLong(context, "com.belvavex.musicplayerproTIMER_SONG", timer);
    }

    public static boolean isGridAlbum(Context context) {
        return SharedPreference.getBoolean(context, "com.belvavex.musicplayerproGRID_ALBUM", false);
    }

    public static void setGridAlbum(Context context, boolean gridAlbum) {
        SharedPreference.setBoolean(context, "com.belvavex.musicplayerproGRID_ALBUM", gridAlbum);
    }

    public static void setOnOffHideSong(Context context, boolean onOff) {
        SharedPreference.setBoolean(context, "com.belvavex.musicplayerproON_OFF_HIDE_SONG", onOff);
    }

    public static boolean isOnOffHideSong(Context context) {
        return SharedPreference.getBoolean(context, "com.belvavex.musicplayerproON_OFF_HIDE_SONG", false);
    }

    public static void setDurationHideSong(Context context, long duration) {
        SharedPreference.setLong(context, "com.belvavex.musicplayerproDURATION_HIDE_SONG", duration);
    }

    public static long getDurationHideSong(Context context) {
        // The default of 3000 applies until setDurationHideSong writes a value. The unit is
        // whatever the callers use.
        return SharedPreference.getLong(context, "com.belvavex.musicplayerproDURATION_HIDE_SONG", 3000L);
    }

    public static void setOnOffFadeVolume(Context context, boolean onOff) {
        SharedPreference.setBoolean(context, "com.belvavex.musicplayerproON_OFF_FADE_VOLUME", onOff);
    }

    public static boolean isOnOffFadeVolume(Context context) {
        return SharedPreference.getBoolean(context, "com.belvavex.musicplayerproON_OFF_FADE_VOLUME", false);
    }

    public static void setOnOffShakeHand(Context context, boolean onOff) {
        SharedPreference.setBoolean(context, "com.belvavex.musicplayerproON_OFF_SHAKE_HAND", onOff);
    }

    public static boolean isOnOffShakeHand(Context context) {
        return SharedPreference.getBoolean(context, "com.belvavex.musicplayerproON_OFF_SHAKE_HAND", false);
    }

    public static void setOnOffPlayLockscreen(Context context, boolean onOff) {
        SharedPreference.setBoolean(context, "com.belvavex.musicplayerproON_OFF_PLAY_LOCKSCREEN", onOff);
    }

    public static boolean isOnOffPlayLockscreen(Context context) {
        return SharedPreference.getBoolean(context, "com.belvavex.musicplayerproON_OFF_PLAY_LOCKSCREEN", false);
    }

    public static boolean isSmartPlaylistShow(Context context) {
        return SharedPreference.getBoolean(context, "com.belvavex.musicplayerproSMART_PLAYLIST_SHOW", false);
    }

    /**
     * Shares one key with showSmartPlaylist and isSmartPlaylistShow. The two setters only write
     * false or true, and the getter defaults to false.
     */
    public static void hideSmartPlaylist(Context context) {
        SharedPreference.setBoolean(context, "com.belvavex.musicplayerproSMART_PLAYLIST_SHOW", false);
    }

    public static void showSmartPlaylist(Context context) {
        SharedPreference.setBoolean(context, "com.belvavex.musicplayerproSMART_PLAYLIST_SHOW", true);
    }

    public static boolean isSavePlayedSong(Context context) {
        return SharedPreference.getBoolean(context, "com.belvavex.musicplayerproSAVE_PLAYED_SONG", false);
    }

    public static void setSavePlayedSong(Context context, boolean savePlayedSong) {
        SharedPreference.setBoolean(context, "com.belvavex.musicplayerproSAVE_PLAYED_SONG", savePlayedSong);
    }

    /**
     * Folders whose songs the song lists leave out, stored one path a line.
     */
    public static void setExcludedFolders(Context context, Set<String> folders) {
        // A path that itself contains a newline would read back as two separate entries.
        SharedPreference.setString(context, "com.belvavex.musicplayerproEXCLUDED_FOLDERS", TextUtils.join("\n", folders));
    }

    public static Set<String> getExcludedFolders(Context context) {
        String folders = SharedPreference.getString(context, "com.belvavex.musicplayerproEXCLUDED_FOLDERS", "");
        // TextUtils.split returns an empty array for an empty string, so the "" default and an
        // empty saved set both give an empty set. The HashSet drops duplicate paths and does not
        // keep their order.
        return new HashSet<>(Arrays.asList(TextUtils.split(folders, "\n")));
    }

    public static void setCurrentSong(Context context, Song song) {
        // The whole Song object is serialized, so a field added to Song also appears in the stored
        // JSON.
        String json = new GsonBuilder().create().toJson(song);
        SharedPreference.setString(context, "com.belvavex.musicplayerproCURRENT_SONG", json);
    }

    /**
     * Returns the saved song only if it deserializes and its data path still exists as a file.
     * Otherwise, and when nothing is saved, it falls back to PlaybackUtils.getCurrentSong().
     */
    public static Song getCurrentSong(Context context) {
        String json = SharedPreference.getString(context, "com.belvavex.musicplayerproCURRENT_SONG", null);
        if (json != null) {
            Song song = new GsonBuilder().create().fromJson(json, Song.class);
            // song.data is treated as a file path. The check drops a saved song whose file has
            // since been deleted or moved.
            if (song != null && new File(song.data).exists()) {
                return song;
            }
            return PlaybackUtils.getCurrentSong();
        }
        return PlaybackUtils.getCurrentSong();
    }
}

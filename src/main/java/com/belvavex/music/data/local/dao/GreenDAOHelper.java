package com.belvavex.music.data.local.dao;

import android.content.Context;

import com.belvavex.music.data.local.preferences.AppPreferences;
import com.belvavex.music.data.models.Album;
import com.belvavex.music.data.models.DaoSession;
import com.belvavex.music.data.models.JoinSongWithPlaylist;
import com.belvavex.music.data.models.JoinSongWithPlaylistDao;
import com.belvavex.music.data.models.PlayedPosition;
import com.belvavex.music.data.models.PlayedPositionDao;
import com.belvavex.music.data.models.Playlist;
import com.belvavex.music.data.models.PlaylistDao;
import com.belvavex.music.data.models.Song;
import com.belvavex.music.data.models.SongDao;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's reads and writes of songs, playlists and played positions. Every query goes through
 * greenDAO's QueryBuilder, so values are bound as parameters.
 */
public class GreenDAOHelper {

    private static final String FAVORITE_PLAYLIST_NAME = "Favorites";

    private final SongDao songDao;
    private final PlaylistDao playlistDao;
    private final JoinSongWithPlaylistDao joinDao;
    private final PlayedPositionDao playedPositionDao;
    private final Context context;

    public GreenDAOHelper(Context context, DaoSession session) {
        this.context = context;
        songDao = session.getSongDao();
        playlistDao = session.getPlaylistDao();
        joinDao = session.getJoinSongWithPlaylistDao();
        playedPositionDao = session.getPlayedPositionDao();
    }

    public List<Song> getSongList() {
        return songDao.loadAll();
    }

    /**
     * The stored songs the library lists show, in the order they were stored: without the songs
     * shorter than the set duration (while hiding short songs is on) and those of excluded folders.
     */
    public List<Song> getShownSongList() {
        boolean hideShort = AppPreferences.isOnOffHideSong(context);
        long minDuration = AppPreferences.getDurationHideSong(context);
        Set<String> excludedFolders = AppPreferences.getExcludedFolders(context);
        List<Song> songs = new ArrayList<>();
        for (Song song : songDao.queryBuilder().orderAsc(SongDao.Properties.Id).list()) {
            if ((!hideShort || song.getDuration() >= minDuration)
                    && !excludedFolders.contains(new File(song.getData()).getParent())) {
                songs.add(song);
            }
        }
        return songs;
    }

    /**
     * Returns null when no song has this id.
     */
    public Song getSong(long id) {
        return songDao.load(id);
    }

    /**
     * Inserts songs without an id and replaces the stored songs with the same id.
     */
    public void saveSongs(List<Song> songs) {
        songDao.insertOrReplaceInTx(songs);
    }

    /**
     * The shown songs grouped by album id; each album keeps its songs in the order they were
     * stored and takes its name and artist from its first song.
     */
    public List<Album> getAlbumList() {
        Map<Long, Album> albums = new LinkedHashMap<>();
        for (Song song : getShownSongList()) {
            Album album = albums.get(song.getAlbumId());
            if (album == null) {
                album = new Album(song.getAlbumName(), song.getArtistName());
                albums.put(song.getAlbumId(), album);
            }
            album.getSongs().add(song);
        }
        return new ArrayList<>(albums.values());
    }

    /**
     * Stores a new song with the next free cursorId.
     */
    public void addSong(Song song) {
        Song last = songDao.queryBuilder().orderDesc(SongDao.Properties.CursorId).limit(1).unique();
        song.cursorId = last == null ? 1 : last.cursorId + 1;
        songDao.insert(song);
    }

    public void updateSong(Song song) {
        songDao.update(song);
    }

    /**
     * Also removes the song from every playlist and drops its played position.
     */
    public void deleteSong(Song song) {
        joinDao.deleteInTx(joinDao.queryBuilder()
                .where(JoinSongWithPlaylistDao.Properties.SongId.eq(song.getId()))
                .list());
        playedPositionDao.deleteInTx(playedPositionDao.queryBuilder()
                .where(PlayedPositionDao.Properties.SongId.eq(song.getId()))
                .list());
        songDao.delete(song);
    }

    /**
     * The favourites playlist first, then the others in the order they were created.
     */
    public List<Playlist> getPlaylistList() {
        return playlistDao.queryBuilder()
                .orderDesc(PlaylistDao.Properties.Favorite)
                .orderAsc(PlaylistDao.Properties.Id)
                .list();
    }

    /**
     * Returns null when no playlist has this exact name.
     */
    public Playlist getPlaylistByName(String name) {
        return playlistDao.queryBuilder()
                .where(PlaylistDao.Properties.PlaylistName.eq(name))
                .limit(1)
                .unique();
    }

    public boolean isPlaylistNameExist(String name) {
        return getPlaylistByName(name) != null;
    }

    /**
     * Does not check the name: callers check isPlaylistNameExist first.
     */
    public Playlist createPlaylist(String name) {
        Playlist playlist = new Playlist(null, name, false);
        playlistDao.insert(playlist);
        return playlist;
    }

    /**
     * Creates the favourites playlist, named "Favorites", on the first call.
     */
    public Playlist getFavoritePlaylist() {
        Playlist favorite = playlistDao.queryBuilder()
                .where(PlaylistDao.Properties.Favorite.eq(true))
                .limit(1)
                .unique();
        if (favorite == null) {
            favorite = new Playlist(null, FAVORITE_PLAYLIST_NAME, true);
            playlistDao.insert(favorite);
        }
        return favorite;
    }

    /**
     * The song must be stored (have an id). Returns false, and adds nothing, when it is already
     * in the playlist.
     */
    public boolean addSongToPlaylist(Song song, long playlistId) {
        if (findJoins(song.getId(), playlistId).size() > 0) {
            return false;
        }
        joinDao.insert(new JoinSongWithPlaylist(null, song.getId(), playlistId));
        return true;
    }

    public void removeSongFromPlaylist(Song song, long playlistId) {
        joinDao.deleteInTx(findJoins(song.getId(), playlistId));
    }

    /**
     * The songs in the order they were added; entries whose song is gone are skipped.
     */
    public List<Song> getSongsOfPlaylist(long playlistId) {
        List<JoinSongWithPlaylist> joins = joinDao.queryBuilder()
                .where(JoinSongWithPlaylistDao.Properties.PlaylistId.eq(playlistId))
                .orderAsc(JoinSongWithPlaylistDao.Properties.Id)
                .list();
        List<Song> songs = new ArrayList<>();
        for (JoinSongWithPlaylist join : joins) {
            Song song = songDao.load(join.getSongId());
            if (song != null) {
                songs.add(song);
            }
        }
        return songs;
    }

    /**
     * Keeps one row per song: a second save overwrites the first.
     */
    public void savePlayedPosition(long songId, long position) {
        PlayedPosition playedPosition = findPlayedPosition(songId);
        if (playedPosition == null) {
            playedPosition = new PlayedPosition(null, songId, position);
        } else {
            playedPosition.setPosition(position);
        }
        playedPositionDao.insertOrReplace(playedPosition);
    }

    /**
     * In milliseconds; 0 when none was saved.
     */
    public long getPlayedPosition(long songId) {
        PlayedPosition playedPosition = findPlayedPosition(songId);
        return playedPosition == null ? 0 : playedPosition.getPosition();
    }

    private List<JoinSongWithPlaylist> findJoins(long songId, long playlistId) {
        return joinDao.queryBuilder()
                .where(JoinSongWithPlaylistDao.Properties.SongId.eq(songId),
                        JoinSongWithPlaylistDao.Properties.PlaylistId.eq(playlistId))
                .list();
    }

    private PlayedPosition findPlayedPosition(long songId) {
        return playedPositionDao.queryBuilder()
                .where(PlayedPositionDao.Properties.SongId.eq(songId))
                .limit(1)
                .unique();
    }
}

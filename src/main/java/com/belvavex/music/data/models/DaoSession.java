/*
 * Holds one DAO per entity table for a single session, each with its own identity cache. The
 * constructor copies each configuration from DaoMaster, sets its cache type, builds the DAO and
 * registers it under its entity class. GreenDAOHelper takes its DAOs from the getters, and clear
 * empties the caches of all five configurations.
 */
package com.belvavex.music.data.models;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig songDaoConfig;
    private final DaoConfig playlistDaoConfig;
    private final DaoConfig joinSongWithPlaylistDaoConfig;
    private final DaoConfig historyDaoConfig;
    private final DaoConfig playedPositionDaoConfig;

    private final SongDao songDao;
    private final PlaylistDao playlistDao;
    private final JoinSongWithPlaylistDao joinSongWithPlaylistDao;
    private final HistoryDao historyDao;
    private final PlayedPositionDao playedPositionDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so the cache built by initIdentityScope belongs to this session alone and is not
        // shared with DaoMaster's map or with other sessions.
        songDaoConfig = daoConfigMap.get(SongDao.class).clone();
        songDaoConfig.initIdentityScope(type);

        playlistDaoConfig = daoConfigMap.get(PlaylistDao.class).clone();
        playlistDaoConfig.initIdentityScope(type);

        joinSongWithPlaylistDaoConfig = daoConfigMap.get(JoinSongWithPlaylistDao.class).clone();
        joinSongWithPlaylistDaoConfig.initIdentityScope(type);

        historyDaoConfig = daoConfigMap.get(HistoryDao.class).clone();
        historyDaoConfig.initIdentityScope(type);

        playedPositionDaoConfig = daoConfigMap.get(PlayedPositionDao.class).clone();
        playedPositionDaoConfig.initIdentityScope(type);

        songDao = new SongDao(songDaoConfig, this);
        playlistDao = new PlaylistDao(playlistDaoConfig, this);
        joinSongWithPlaylistDao = new JoinSongWithPlaylistDao(joinSongWithPlaylistDaoConfig, this);
        historyDao = new HistoryDao(historyDaoConfig, this);
        playedPositionDao = new PlayedPositionDao(playedPositionDaoConfig, this);

        // Registering by entity class lets the session's generic insert, update and load calls
        // pick the right DAO for an object.
        registerDao(Song.class, songDao);
        registerDao(Playlist.class, playlistDao);
        registerDao(JoinSongWithPlaylist.class, joinSongWithPlaylistDao);
        registerDao(History.class, historyDao);
        registerDao(PlayedPosition.class, playedPositionDao);
    }

    /**
     * Needed after writes that bypass these DAOs, such as raw SQL, or later loads may return
     * cached objects with stale values; entity objects already held elsewhere are left as they
     * are.
     */
    public void clear() {
        songDaoConfig.clearIdentityScope();
        playlistDaoConfig.clearIdentityScope();
        joinSongWithPlaylistDaoConfig.clearIdentityScope();
        historyDaoConfig.clearIdentityScope();
        playedPositionDaoConfig.clearIdentityScope();
    }

    public SongDao getSongDao() {
        return songDao;
    }

    public PlaylistDao getPlaylistDao() {
        return playlistDao;
    }

    public JoinSongWithPlaylistDao getJoinSongWithPlaylistDao() {
        return joinSongWithPlaylistDao;
    }

    public PlayedPositionDao getPlayedPositionDao() {
        return playedPositionDao;
    }

}

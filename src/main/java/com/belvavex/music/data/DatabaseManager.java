/*
 * Holds one shared greenDAO setup for the local database named "local-music-db": an open helper,
 * its writable database, a DaoSession on that database, and a GreenDAOHelper built on the session.
 * init() builds these in that order, and each step needs the one before it. close() releases them
 * and clears every field. getDaoHelper() returns null until init() has run, and again after
 * close().
 */
package com.belvavex.music.data;

import android.content.Context;

import com.belvavex.music.data.local.dao.DatabaseUpgradeHelper;
import com.belvavex.music.data.local.dao.GreenDAOHelper;
import com.belvavex.music.data.models.DaoMaster;
import com.belvavex.music.data.models.DaoSession;

import org.greenrobot.greendao.database.Database;

/**
 * Manager for the database.
 */
public class DatabaseManager {

    /**
     * Created on the first getInstance() call; nothing else in this class sets or clears it.
     */
    private static DatabaseManager instance;

    /**
     * Non-null only between init() and close(); close() uses it as the flag that there is anything
     * to release.
     */
    private Context context;
    private DatabaseUpgradeHelper openHelper;
    private Database writableDb;
    private DaoSession session;

    private GreenDAOHelper daoHelper;

    public static DatabaseManager getInstance() {
        if (instance == null) {
            // No lock guards this check, so the single instance relies on the first call coming
            // from one thread.
            instance = new DatabaseManager();
        }

        return instance;
    }

    public GreenDAOHelper getDaoHelper() {
        return daoHelper;
    }

    /**
     * Calling close() first means a second init() releases the previous helper, database and
     * session instead of leaving them open.
     */
    public void init(Context appContext) {
        // Clean up first before initialization
        close();

        context = appContext;
        // The application context is passed rather than the caller's context, so the helper does
        // not keep a short-lived component such as an Activity alive.
        openHelper = new DatabaseUpgradeHelper(appContext.getApplicationContext(), "local-music-db");
        writableDb = openHelper.getWritableDb();
        session = new DaoMaster(writableDb).newSession();

        daoHelper = new GreenDAOHelper(appContext.getApplicationContext(), session);
    }

    public void close() {
        // When init() has never run, or close() has already run, context is null and the call does
        // nothing.
        if (context != null) {
            context = null;
            if (openHelper != null) {
                openHelper.close();
                openHelper = null;
            }

            if (session != null) {
                session.clear();
                session = null;
            }

            if (writableDb != null) {
                writableDb.close();
                writableDb = null;
            }

            daoHelper = null;
        }
    }
}

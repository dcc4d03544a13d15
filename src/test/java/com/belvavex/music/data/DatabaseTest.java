/*
 * Checks under Robolectric that the app's Application leaves local-music-db at schema version 2
 * with all five tables. It also checks that DatabaseUpgradeHelper brings a version-1 file, holding
 * only the song, playlist and join tables, up to version 2 and adds the history and
 * played-position tables. Both tests list the tables present by reading sqlite_master through
 * tableNames.
 */
package com.belvavex.music.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvavex.music.BaseApplication;
import com.belvavex.music.data.local.dao.DatabaseUpgradeHelper;
import com.belvavex.music.data.models.JoinSongWithPlaylistDao;
import com.belvavex.music.data.models.PlaylistDao;
import com.belvavex.music.data.models.SongDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The database the app opens and the upgrade from version 1.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * Tables a version-2 database must hold; containsAll lets other bookkeeping tables exist
     * without failing the check.
     */
    private static final List<String> ALL_TABLES = Arrays.asList(
            "SONG", "PLAYLIST", "JOIN_SONG_WITH_PLAYLIST", "HISTORY", "PLAYED_POSITION");

    @Test
    public void applicationOpensDatabaseWithEveryTable() {
        Context context = RuntimeEnvironment.getApplication();
        // The test relies on Robolectric creating the manifest's Application class, whose startup
        // is expected to have created the database read below.
        assertTrue(context instanceof BaseApplication);

        // Opened read-only so the check cannot change the version or schema it asserts.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                context.getDatabasePath("local-music-db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            assertEquals(2, db.getVersion());
            assertTrue(tableNames(db).containsAll(ALL_TABLES));
        } finally {
            db.close();
        }
    }

    @Test
    public void upgradeFromVersion1AddsHistoryAndPlayedPosition() {
        Context context = RuntimeEnvironment.getApplication();
        // A separate file name keeps this test away from the app's own database.
        File file = context.getDatabasePath("old-db");
        // The databases folder may not exist yet, and openOrCreateDatabase does not create parent
        // folders.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        Database oldDb = new StandardDatabase(old);
        // false means no IF NOT EXISTS guard, which is fine on a brand-new file.
        SongDao.createTable(oldDb, false);
        PlaylistDao.createTable(oldDb, false);
        JoinSongWithPlaylistDao.createTable(oldDb, false);
        // Version 1 is what makes the helper take its upgrade path. Closing releases the file
        // before the helper reopens it.
        old.setVersion(1);
        old.close();

        DatabaseUpgradeHelper helper = new DatabaseUpgradeHelper(context, "old-db");
        // getWritableDb opens the file and runs the upgrade from 1 to 2 before returning.
        SQLiteDatabase upgraded = (SQLiteDatabase) helper.getWritableDb().getRawDatabase();
        try {
            assertEquals(2, upgraded.getVersion());
            assertTrue(tableNames(upgraded).containsAll(ALL_TABLES));
        } finally {
            helper.close();
        }
    }

    private static Set<String> tableNames(SQLiteDatabase db) {
        Set<String> names = new HashSet<>();
        // sqlite_master has one row per schema object; the type filter keeps indexes, views and
        // triggers out.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return names;
    }
}

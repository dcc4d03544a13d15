/*
 * Opens the greenDAO database and brings old schemas up to date by running versioned migrations.
 * On upgrade, getMigrations() builds the list and sorts it by ascending version. Each migration
 * whose version is above the old schema version then runs in that order against the same Database.
 * For example, upgrading from version 1 runs MigrationV2, while upgrading from version 2 runs
 * nothing. The newVersion argument is not consulted.
 */
package com.belvavex.music.data.local.dao;

import android.content.Context;

import com.belvavex.music.data.models.DaoMaster;
import com.belvavex.music.data.models.HistoryDao;
import com.belvavex.music.data.models.PlayedPositionDao;

import org.greenrobot.greendao.database.Database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Open helper that runs the registered migrations when the database is upgraded.
 */
public class DatabaseUpgradeHelper extends DaoMaster.OpenHelper {

    public DatabaseUpgradeHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        List<Migration> migrations = getMigrations();

        for (Migration migration : migrations) {
            // A migration runs when the database predates it. Migrations are checked for
            // oldVersion only, so each one that is newer than the stored schema runs once during
            // this upgrade.
            if (oldVersion < migration.getVersion()) {
                migration.runMigration(db);
            }
        }
    }

    /**
     * One schema step: getVersion() is the schema version the step produces, and runMigration()
     * applies it to the open database.
     */
    private interface Migration {
        Integer getVersion();

        void runMigration(Database db);
    }

    private List<Migration> getMigrations() {
        List<Migration> migrations = new ArrayList<>();
        migrations.add(new MigrationV2());

        // Sort the migrations so that they run in order of version
        Collections.sort(migrations, new Comparator<Migration>() {
            @Override
            public int compare(Migration m1, Migration m2) {
                return m1.getVersion().compareTo(m2.getVersion());
            }
        });

        return migrations;
    }

    private static class MigrationV2 implements Migration {
        @Override
        public Integer getVersion() {
            return 2;
        }

        @Override
        public void runMigration(Database db) {
            // Create the new tables which have already been defined as DAO class(es)
            HistoryDao.createTable(db, false);
            // Passing false for greenDAO's ifNotExists emits a plain CREATE TABLE, which requires
            // that neither table exists yet.
            PlayedPositionDao.createTable(db, false);
        }
    }
}

/*
 * Maps Playlist objects to rows of the PLAYLIST table for greenDAO. The column order id, name,
 * favorite is shared by the CREATE statement, the Properties ordinals, the statement parameter
 * indexes (ordinal + 1) and the cursor offsets (offset + ordinal), so the four must change
 * together. An entity with a null id is inserted with parameter 1 left NULL, SQLite's
 * AUTOINCREMENT picks the key, and updateKeyAfterInsert writes that row id back into the entity.
 */
package com.belvavex.music.data.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "PLAYLIST".
 */
public class PlaylistDao extends AbstractDao<Playlist, Long> {

    /**
     * Must stay equal to the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "PLAYLIST";

    /**
     * Properties of entity Playlist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the cursor offset read in readKey and readEntity and, plus one, the
         * bind index; the true flag marks the primary key, stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PlaylistName = new Property(1, String.class, "playlistName", false, "PLAYLIST_NAME");
        /**
         * A primitive boolean, so it is never null and is stored as INTEGER NOT NULL holding 0 or
         * 1.
         */
        public final static Property Favorite = new Property(2, boolean.class, "favorite", false, "FAVORITE");
    }


    public PlaylistDao(DaoConfig config) {
        super(config);
    }

    public PlaylistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, a second call on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYLIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PLAYLIST_NAME\" TEXT," + // 1: playlistName
                "\"FAVORITE\" INTEGER NOT NULL );"); // 2: favorite
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAYLIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Playlist entity) {
        // The statement is reused between entities, so bindings are cleared first; a null id or
        // name that is skipped below then goes in as SQL NULL instead of the previous entity's
        // value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String playlistName = entity.getPlaylistName();
        if (playlistName != null) {
            stmt.bindString(2, playlistName);
        }
        // true is stored as 1 and false as 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(3, entity.getFavorite() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Playlist entity) {
        // Binds the same three parameters as the DatabaseStatement overload; both must stay in
        // step with the column order.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String playlistName = entity.getPlaylistName();
        if (playlistName != null) {
            stmt.bindString(2, playlistName);
        }
        stmt.bindLong(3, entity.getFavorite() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this entity's first column in the row, so the same reader
        // works when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Playlist readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order id, playlistName, favorite; a NULL name comes
        // back as null, not as an empty string.
        Playlist entity = new Playlist( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // playlistName
            cursor.getShort(offset + 2) != 0 // favorite
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Playlist entity, int offset) {
        // Fills an existing instance in place from the same column layout as the constructor-based
        // reader.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlaylistName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFavorite(cursor.getShort(offset + 2) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(Playlist entity, long rowId) {
        // Copies the new row id into the entity, so after an insert hasKey returns true and later
        // saves update that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Playlist entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Playlist entity) {
        // Unlike getKey, this dereferences entity, so it must not be called with null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

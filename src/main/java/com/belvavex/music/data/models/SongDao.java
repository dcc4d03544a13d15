/*
 * Maps Song objects to rows of the SONG table for greenDAO. All four places that know the columns
 * follow the same order: createTable, the Properties ordinals, the bind indexes (ordinal + 1) and
 * the cursor offsets (offset + ordinal). For example albumName has ordinal 5, is bound at
 * parameter 6 and read at offset + 5. String fields may be NULL and are skipped when binding,
 * while cursorId, albumId, duration and dateModified are primitive longs stored in NOT NULL
 * columns. A new Song with a null id gets its key from AUTOINCREMENT and receives it through
 * updateKeyAfterInsert.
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
 * DAO for table "SONG".
 */
public class SongDao extends AbstractDao<Song, Long> {

    /**
     * Must stay equal to the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "SONG";

    /**
     * Properties of entity Song.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor offset of the key and, plus one, its bind index; the key is
         * stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive long, so it is always bound and always read, even when it holds -1.
         */
        public final static Property CursorId = new Property(1, long.class, "cursorId", false, "CURSOR_ID");
        /**
         * The file path; it has no unique constraint in this table.
         */
        public final static Property Data = new Property(2, String.class, "data", false, "DATA");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property ArtistName = new Property(4, String.class, "artistName", false, "ARTIST_NAME");
        public final static Property AlbumName = new Property(5, String.class, "albumName", false, "ALBUM_NAME");
        public final static Property AlbumId = new Property(6, long.class, "albumId", false, "ALBUM_ID");
        /**
         * Kept as a plain INTEGER, in the unit the entity holds.
         */
        public final static Property Duration = new Property(7, long.class, "duration", false, "DURATION");
        public final static Property DateModified = new Property(8, long.class, "dateModified", false, "DATE_MODIFIED");
    }


    public SongDao(DaoConfig config) {
        super(config);
    }

    public SongDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The primitive fields get NOT NULL columns and the String fields nullable TEXT, matching
        // which getters can return null.
        db.execSQL("CREATE TABLE " + constraint + "\"SONG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CURSOR_ID\" INTEGER NOT NULL ," + // 1: cursorId
                "\"DATA\" TEXT," + // 2: data
                "\"TITLE\" TEXT," + // 3: title
                "\"ARTIST_NAME\" TEXT," + // 4: artistName
                "\"ALBUM_NAME\" TEXT," + // 5: albumName
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 6: albumId
                "\"DURATION\" INTEGER NOT NULL ," + // 7: duration
                "\"DATE_MODIFIED\" INTEGER NOT NULL );"); // 8: dateModified
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SONG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Song entity) {
        // The statement is reused, so old bindings are cleared; a skipped null String or id below
        // then goes in as SQL NULL rather than a value left from the previous song.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bound with no null check because getCursorId returns a primitive long.
        stmt.bindLong(2, entity.getCursorId());

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String artistName = entity.getArtistName();
        if (artistName != null) {
            stmt.bindString(5, artistName);
        }

        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(6, albumName);
        }
        // The three trailing longs are always bound, at parameters 7 to 9, matching ordinals 6 to
        // 8.
        stmt.bindLong(7, entity.getAlbumId());
        stmt.bindLong(8, entity.getDuration());
        stmt.bindLong(9, entity.getDateModified());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Song entity) {
        // Same bindings as the DatabaseStatement overload; a column change must be made in both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCursorId());

        String data = entity.getData();
        if (data != null) {
            stmt.bindString(3, data);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String artistName = entity.getArtistName();
        if (artistName != null) {
            stmt.bindString(5, artistName);
        }

        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(6, albumName);
        }
        stmt.bindLong(7, entity.getAlbumId());
        stmt.bindLong(8, entity.getDuration());
        stmt.bindLong(9, entity.getDateModified());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the key be read when this entity's columns do not start at index 0 of the
        // row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Song readEntity(Cursor cursor, int offset) {
        // Each argument reads the column at offset + ordinal; only the nullable TEXT columns and
        // the key are checked with isNull.
        Song entity = new Song( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // cursorId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // data
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // artistName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // albumName
            cursor.getLong(offset + 6), // albumId
            cursor.getLong(offset + 7), // duration
            cursor.getLong(offset + 8) // dateModified
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Song entity, int offset) {
        // Refreshes an existing Song in place with the same column layout as the constructor-based
        // reader.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCursorId(cursor.getLong(offset + 1));
        entity.setData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setArtistName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlbumName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAlbumId(cursor.getLong(offset + 6));
        entity.setDuration(cursor.getLong(offset + 7));
        entity.setDateModified(cursor.getLong(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(Song entity, long rowId) {
        // Stores the inserted row id in the entity, so hasKey is true afterwards and a later save
        // targets that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Song entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Song entity) {
        // Dereferences entity, so it must not be null here, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

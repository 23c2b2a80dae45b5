/*
 * Table helper for daily makeup rows: column name constants, provider URIs, and methods that
 * create or drop the table and run query, insert, update and delete on the SQLiteDatabase passed
 * in. It holds no state besides that database, opens and closes nothing, and leaves transactions
 * to the caller. Callers use the column constants to build ContentValues and selections.
 */
package com.velbevik.show.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Wraps the "dailymakeup" table: the daily makeups the server lists, keyed by their mid, with their author.
 */
public class DailyMakeupDBAdapter {
    public static final String TABLE_NAME = "dailymakeup";
    /**
     * Used to build CONTENT_ID_URI_BASE; insert appends the new row id to it, so id 7 gives a URI
     * ending in dailymakeup/id/7.
     */
    public static final String TABLE_ID_PATH = "dailymakeup/id/";

    /**
     * Declared INTEGER PRIMARY KEY, which makes it SQLite's row id, the value insert returns and
     * appends to the URI.
     */
    public static final String primaryKeyColumn = "_id";
    /**
     * Stored as TEXT, and createTable adds no unique constraint, so nothing here stops the same
     * mid from being inserted twice.
     */
    public static final String midColumn = "mid";
    public static final String nameColumn = "name";
    public static final String iconColumn = "icon";
    public static final String shareUrlColumn = "shareurl";
    public static final String descriptionColumn = "description";
    public static final String makeupUrlColumn = "makeupurl";
    public static final String thumbUrlColumn = "thumburl";
    public static final String authorNicknameColumn = "author_nickname";
    public static final String authorIconColumn = "author_icon";
    /**
     * The only column besides _id that is typed INTEGER.
     */
    public static final String authorLevelColumn = "author_level";

    // table content URI
    public final static Uri CONTENT_URI = Uri.parse("content://"
            + "com.velbevik.provider.mkxj" + "/" + TABLE_NAME);
    // relative table URI, as MKDataProvider registers it
    public final static Uri RELATIVE_URI = Uri.parse(TABLE_NAME);
    // row with id URI
    public final static Uri CONTENT_ID_URI_BASE = Uri.parse("content://"
            + "com.velbevik.provider.mkxj" + "/" + TABLE_ID_PATH);

    /**
     * Owned by the caller; this class never opens or closes it.
     */
    private final SQLiteDatabase database;
    private static final String tableNameValue = TABLE_NAME;
    /**
     * The columns, in order, that every query returns; keep it in step with createTable when
     * adding a column.
     */
    private static final String[] projection = new String[] {
        primaryKeyColumn,
        midColumn,
        nameColumn,
        iconColumn,
        shareUrlColumn,
        descriptionColumn,
        makeupUrlColumn,
        thumbUrlColumn,
        authorNicknameColumn,
        authorIconColumn,
        authorLevelColumn
    };

    /**
     * Every method uses db directly, so it must be open, and writable for createTable, dropTable,
     * insert, update and delete.
     */
    public DailyMakeupDBAdapter(SQLiteDatabase db) {
        database = db;
    }

    /**
     * Throws if the table already exists because IF NOT EXISTS is absent. Drop the table first
     * when rebuilding.
     */
    public void createTable() {
        StringBuilder ddl = new StringBuilder("CREATE TABLE ");
        ddl.append(tableNameValue).append(" ");
        ddl.append("(").append(primaryKeyColumn).append(" INTEGER PRIMARY KEY,");
        ddl.append(midColumn).append(" TEXT,");
        ddl.append(nameColumn).append(" TEXT,");
        ddl.append(iconColumn).append(" TEXT,");
        ddl.append(shareUrlColumn).append(" TEXT,");
        ddl.append(descriptionColumn).append(" TEXT,");
        ddl.append(makeupUrlColumn).append(" TEXT,");
        ddl.append(thumbUrlColumn).append(" TEXT,");
        ddl.append(authorNicknameColumn).append(" TEXT,");
        ddl.append(authorIconColumn).append(" TEXT,");
        ddl.append(authorLevelColumn).append(" INTEGER");
        ddl.append(");");
        database.execSQL(ddl.toString());
    }

    public void dropTable() {
        database.execSQL("DROP TABLE IF EXISTS " + tableNameValue);
    }

    /**
     * The caller must close the cursor. A null selection returns every row.
     */
    public Cursor query(String selection, String[] selectionArgs,
            String sortOrder) {
        // No grouping or having is applied; a null sortOrder leaves the row order to SQLite.
        return database.query(tableNameValue, projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    public Uri insert(ContentValues initValues) {
        ContentValues values;
        // A copy is passed on, so the caller's object is never modified here; null becomes an
        // empty ContentValues.
        if (initValues != null) {
            values = new ContentValues(initValues);
        } else {
            values = new ContentValues();
        }
        long rowId = database.insert(tableNameValue, null, values);
        // SQLiteDatabase.insert returns -1 on failure, so only a positive id becomes a row URI and
        // anything else throws.
        if (rowId > 0) {
            return ContentUris.withAppendedId(CONTENT_ID_URI_BASE, rowId);
        }
        throw new SQLException("Failed to insert row into " + TABLE_NAME
                + " table.");
    }

    /**
     * Returns the number of rows changed; a null where clause updates every row.
     */
    public int update(ContentValues values, String whereClause,
            String whereArgs[]) {
        return database.update(tableNameValue, values, whereClause, whereArgs);
    }

    /**
     * A null where clause removes all rows.
     */
    public int delete(String where, String[] whereArgs) {
        // Returns the number of rows removed.
        return database.delete(tableNameValue, where, whereArgs);
    }
}

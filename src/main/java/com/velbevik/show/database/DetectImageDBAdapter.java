/*
 * Wraps one SQLite table of photos and their face points. It creates and drops the table, queries
 * it with a fixed four-column projection, and inserts, updates and deletes rows, with the content
 * URIs used to address them. fromCursor turns a cursor row into a DetectImageInfo. The adapter
 * holds no state but the database given to its constructor, and the other calls work only once
 * createTable has run on that database.
 */
package com.velbevik.show.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.velbevik.show.Common;
import com.velbevik.show.database.data.DetectImageInfo;


/**
 * Wraps the "detectimage" table: photos whose face points were detected, keyed by their path, so that a photo is not detected twice.
 */
public class DetectImageDBAdapter {
    public static final String TABLE_NAME = "detectimage";
    public static final String TABLE_ID_PATH = "detectimage/id/";

    public static final String primaryKeyColumn = "_id";
    public static final String localPathColumn = "local_path";
    public static final String detectPointsColumn = "detect_points";
    public static final String dateLastUsedColumn = "date_last_used";

    // table content URI
    public final static Uri CONTENT_URI = Uri.parse("content://"
            + "com.velbevik.provider.mkxj" + "/" + TABLE_NAME);
    // relative table URI, as MKDataProvider registers it
    public final static Uri RELATIVE_URI = Uri.parse(TABLE_NAME);
    // row with id URI
    public final static Uri CONTENT_ID_URI_BASE = Uri.parse("content://"
            + "com.velbevik.provider.mkxj" + "/" + TABLE_ID_PATH);

    private final SQLiteDatabase database;
    private static final String tableNameValue = TABLE_NAME;
    private static final String[] projection = new String[] {
        primaryKeyColumn,
        localPathColumn,
        detectPointsColumn,
        dateLastUsedColumn
    };

    public DetectImageDBAdapter(SQLiteDatabase db) {
        database = db;
    }

    /**
     * Returns null for a null cursor; otherwise reads the cursor's current row, so the caller must
     * have moved it onto one. A missing or null column leaves that field unset, and _id and
     * date_last_used are never read.
     */
    public static DetectImageInfo fromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        DetectImageInfo bi = new DetectImageInfo();
        int idx = -1;
        if ((idx = cursor.getColumnIndex(localPathColumn)) != -1 && !cursor.isNull(idx)) {
            bi.setLocalPath(cursor.getString(idx));
        }
        if ((idx = cursor.getColumnIndex(detectPointsColumn)) != -1 && !cursor.isNull(idx)) {
            // The points are stored as one text value and parsed back into an int array by
            // Common.parseIntArray.
            bi.setDetectPoints(Common.parseIntArray(cursor.getString(idx)));
        }
        return bi;
    }

    public void createTable() {
        StringBuilder ddl = new StringBuilder("CREATE TABLE ");
        ddl.append(tableNameValue).append(" ");
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, so the row id that insert
        // returns is this value.
        ddl.append("(").append(primaryKeyColumn).append(" INTEGER PRIMARY KEY,");
        ddl.append(localPathColumn).append(" TEXT,");
        ddl.append(detectPointsColumn).append(" TEXT,");
        ddl.append(dateLastUsedColumn).append(" TEXT");
        ddl.append(");");
        database.execSQL(ddl.toString());
    }

    public void dropTable() {
        // With IF EXISTS this runs whether or not the table was ever created.
        database.execSQL("DROP TABLE IF EXISTS " + tableNameValue);
    }

    public Cursor query(String selection, String[] selectionArgs,
            String sortOrder) {
        return database.query(tableNameValue, projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    /**
     * Works on a copy of the given values, and null becomes an empty set.
     */
    public Uri insert(ContentValues initValues) {
        ContentValues values;
        if (initValues != null) {
            values = new ContentValues(initValues);
        } else {
            values = new ContentValues();
        }
        long rowId = database.insert(tableNameValue, null, values);
        // SQLiteDatabase.insert returns -1 on failure, which becomes an SQLException; on success
        // row 7 gives the URI ending in detectimage/id/7.
        if (rowId > 0) {
            return ContentUris.withAppendedId(CONTENT_ID_URI_BASE, rowId);
        }
        throw new SQLException("Failed to insert row into " + TABLE_NAME
                + " table.");
    }

    public int update(ContentValues values, String whereClause,
            String whereArgs[]) {
        return database.update(tableNameValue, values, whereClause, whereArgs);
    }

    public int delete(String where, String[] whereArgs) {
        return database.delete(tableNameValue, where, whereArgs);
    }
}

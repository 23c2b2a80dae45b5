/*
 * Table helper for hairstyle template rows: column name constants, provider URIs, create and drop,
 * and query, insert, update and delete on the SQLiteDatabase passed in. fromCursor turns the
 * cursor's current row into a HairTemplateInfo, setting only the fields whose columns are present
 * and non-null, so it can read cursors with fewer columns than the projection. The types in
 * createTable match the getters fromCursor uses for each column. The class holds no state besides
 * the database and leaves opening, closing and transactions to the caller.
 */
package com.velbevik.show.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.velbevik.show.database.data.HairTemplateInfo;


/**
 * Wraps the "hairtemplate" table: the hairstyle templates, downloaded or bundled, keyed by the server id.
 */
public class HairTemplateDBAdapter {
    public static final String TABLE_NAME = "hairtemplate";
    /**
     * Used to build CONTENT_ID_URI_BASE; insert appends the new row id to it, so id 12 gives a URI
     * ending in hairtemplate/id/12.
     */
    public static final String TABLE_ID_PATH = "hairtemplate/id/";

    /**
     * Declared INTEGER PRIMARY KEY, which makes it SQLite's row id, the value insert returns;
     * fromCursor does not read it.
     */
    public static final String primaryKeyColumn = "_id";
    /**
     * The template's own id, separate from _id; fromCursor passes this column, not _id, to setId.
     */
    public static final String idColumn = "id";
    public static final String nameColumn = "name";
    /**
     * Stored as INTEGER and read with getInt.
     */
    public static final String categoryColumn = "category";
    public static final String localDirColumn = "local_dir";
    public static final String urlColumn = "url";
    public static final String iconUrlColumn = "icon_url";
    public static final String thumbUrlColumn = "thumb_url";
    public static final String bigThumbUrlColumn = "big_thumb_url";
    /**
     * Both date columns are INTEGER in the table and are read with getLong.
     */
    public static final String dateDownloadedColumn = "date_downloaded";
    public static final String dateUsedColumn = "date_used";
    /**
     * The four flag columns from here on store booleans as integers, and fromCursor treats only 1
     * as true.
     */
    public static final String isAssetColumn = "is_asset";
    public static final String isUsedColumn = "is_used";
    public static final String isPromotionColumn = "is_promotion";
    public static final String canChangeColorColumn = "can_change_color";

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
     * The columns, in order, that every query returns; keep it in step with createTable and
     * fromCursor when adding a column.
     */
    private static final String[] projection = new String[] {
        primaryKeyColumn,
        idColumn,
        nameColumn,
        categoryColumn,
        localDirColumn,
        urlColumn,
        iconUrlColumn,
        thumbUrlColumn,
        bigThumbUrlColumn,
        dateDownloadedColumn,
        dateUsedColumn,
        isAssetColumn,
        isUsedColumn,
        isPromotionColumn,
        canChangeColorColumn
    };

    /**
     * Every method except fromCursor uses db directly, so it must be open, and writable for the
     * methods that change data.
     */
    public HairTemplateDBAdapter(SQLiteDatabase db) {
        database = db;
    }

    /**
     * Uses the cursor's current row without moving it. A missing or NULL column keeps that field's
     * default.
     */
    public static HairTemplateInfo fromCursor(Cursor cursor) {
        // A null cursor gives null rather than an empty info.
        if (cursor == null) {
            return null;
        }
        HairTemplateInfo bi = new HairTemplateInfo();
        // Each step stores getColumnIndex's result in idx; -1 means the cursor lacks that column,
        // and the isNull check keeps a SQL NULL from overwriting the field's default with 0 or
        // null.
        int idx = -1;
        // The primary key _id is never read, so an info built here carries no row id.
        if ((idx = cursor.getColumnIndex(idColumn)) != -1 && !cursor.isNull(idx)) {
            bi.setId(cursor.getInt(idx));
        }
        if ((idx = cursor.getColumnIndex(nameColumn)) != -1 && !cursor.isNull(idx)) {
            bi.setName(cursor.getString(idx));
        }
        if ((idx = cursor.getColumnIndex(categoryColumn)) != -1 && !cursor.isNull(idx)) {
            bi.setCategory(cursor.getInt(idx));
        }
        if ((idx = cursor.getColumnIndex(localDirColumn)) != -1 && !cursor.isNull(idx)) {
            bi.setLocalDir(cursor.getString(idx));
        }
        if ((idx = cursor.getColumnIndex(urlColumn)) != -1 && !cursor.isNull(idx)) {
            bi.setUrl(cursor.getString(idx));
        }
        if ((idx = cursor.getColumnIndex(iconUrlColumn)) != -1 && !cursor.isNull(idx)) {
            bi.setIconUrl(cursor.getString(idx));
        }
        if ((idx = cursor.getColumnIndex(thumbUrlColumn)) != -1 && !cursor.isNull(idx)) {
            bi.setThumbUrl(cursor.getString(idx));
        }
        if ((idx = cursor.getColumnIndex(bigThumbUrlColumn)) != -1 && !cursor.isNull(idx)) {
            bi.setBigThumbUrl(cursor.getString(idx));
        }
        if ((idx = cursor.getColumnIndex(dateDownloadedColumn)) != -1 && !cursor.isNull(idx)) {
            // getLong keeps 64-bit values, so a stored value above 2147483647 comes back whole.
            bi.setDateDownloaded(cursor.getLong(idx));
        }
        if ((idx = cursor.getColumnIndex(dateUsedColumn)) != -1 && !cursor.isNull(idx)) {
            bi.setDateUsed(cursor.getLong(idx));
        }
        if ((idx = cursor.getColumnIndex(isAssetColumn)) != -1 && !cursor.isNull(idx)) {
            // Example: is_asset 1 sets asset to true; 0, 2 or any other number sets it to false;
            // NULL leaves the default.
            bi.setAsset(cursor.getInt(idx) == 1);
        }
        if ((idx = cursor.getColumnIndex(isUsedColumn)) != -1 && !cursor.isNull(idx)) {
            bi.setUsed(cursor.getInt(idx) == 1);
        }
        if ((idx = cursor.getColumnIndex(isPromotionColumn)) != -1 && !cursor.isNull(idx)) {
            bi.setPromotion(cursor.getInt(idx) == 1);
        }
        if ((idx = cursor.getColumnIndex(canChangeColorColumn)) != -1 && !cursor.isNull(idx)) {
            bi.setCanChangeColor(cursor.getInt(idx) == 1);
        }
        return bi;
    }

    /**
     * Throws if the table already exists because IF NOT EXISTS is absent. Drop the table first
     * when rebuilding.
     */
    public void createTable() {
        StringBuilder ddl = new StringBuilder("CREATE TABLE ");
        ddl.append(tableNameValue).append(" ");
        ddl.append("(").append(primaryKeyColumn).append(" INTEGER PRIMARY KEY,");
        // The types here must match the getters in fromCursor: INTEGER for id, category, dates and
        // flags, TEXT for name, directory and URLs.
        ddl.append(idColumn).append(" INTEGER,");
        ddl.append(nameColumn).append(" TEXT,");
        ddl.append(categoryColumn).append(" INTEGER,");
        ddl.append(localDirColumn).append(" TEXT,");
        ddl.append(urlColumn).append(" TEXT,");
        ddl.append(iconUrlColumn).append(" TEXT,");
        ddl.append(thumbUrlColumn).append(" TEXT,");
        ddl.append(bigThumbUrlColumn).append(" TEXT,");
        ddl.append(dateDownloadedColumn).append(" INTEGER,");
        ddl.append(dateUsedColumn).append(" INTEGER,");
        ddl.append(isAssetColumn).append(" INTEGER,");
        ddl.append(isUsedColumn).append(" INTEGER,");
        ddl.append(isPromotionColumn).append(" INTEGER,");
        ddl.append(canChangeColorColumn).append(" INTEGER");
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

/*
 * Wraps one SQLite table of template records. It creates and drops the table, queries it with a
 * fixed column list, inserts, updates and deletes rows, and maps a cursor row to a TemplateInfo.
 * Every instance method works through the SQLiteDatabase given to the constructor, so createTable
 * must have run on that database before query, insert, update or delete are used. insert reports
 * the new row as a content URI built from CONTENT_ID_URI_BASE. fromCursor is static and reads only
 * the row the caller has already moved the cursor to.
 */
package com.velbevik.show.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.velbevik.show.database.data.TemplateInfo;

public class TemplateDBAdapter {
    public static final String TABLE_NAME = "template";
    /**
     * The path ends in a slash because insert appends the new row id after it, by way of
     * CONTENT_ID_URI_BASE.
     */
    public static final String TABLE_ID_PATH = "template/id/";
    
    /**
     * "_id" is declared INTEGER PRIMARY KEY, so in SQLite it is the rowid alias that insert
     * returns. The separate "id" column holds the template's own number, and the schema does not
     * make it unique.
     */
    public static final String primaryKeyColumn = "_id";
    public static final String idColumn = "id";
    public static final String nameColumn = "name";
    public static final String categoryColumn = "category";
    public static final String localDirColumn = "local_dir";
    public static final String urlColumn = "url";
    public static final String iconUrlColumn = "icon_url";
    public static final String thumbUrlColumn = "thumb_url";
    public static final String bigThumbUrlColumn = "big_thumb_url";
    public static final String dateDownloadedColumn = "date_downloaded";
    public static final String datePublishedColumn = "date_published";
    public static final String dateUsedColumn = "date_used";
    public static final String isAssetColumn = "is_asset";
    public static final String isUsedColumn = "is_used";
    public static final String isPromotionColumn = "is_promotion";
    /**
     * The four remain_* columns are created as TEXT and included in the projection, but fromCursor
     * reads none of them.
     */
    public static final String remain1Column = "remain_1";
    public static final String remain2Column = "remain_2";
    public static final String remain3Column = "remain_3";
    public static final String remain4Column = "remain_4";
    
    // table content URI
    public final static Uri CONTENT_URI = Uri.parse("content://"
            + "com.velbevik.provider.mkxj" + "/" + TABLE_NAME);
    // relative table URI
    public final static Uri relativeTableUri = Uri.parse(TABLE_NAME);
    // row with id URI
    public final static Uri CONTENT_ID_URI_BASE = Uri.parse("content://"
            + "com.velbevik.provider.mkxj" + "/" + TABLE_ID_PATH);
    
    /**
     * Supplied by the caller; the adapter never opens or closes it.
     */
    private final SQLiteDatabase database;
    private static final String tableNameValue = TABLE_NAME;
    /**
     * Lists all 19 columns in the same set that createTable declares, so a cursor from query
     * always holds every column that fromCursor looks up.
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
        datePublishedColumn,
        dateUsedColumn,
        isAssetColumn,
        isUsedColumn,
        isPromotionColumn,
        remain1Column,
        remain2Column,
        remain3Column,
        remain4Column
    };
    
    public TemplateDBAdapter(SQLiteDatabase db) {
        database = db;
    }
    
    /**
     * Each field is set only when the cursor has that column (getColumnIndex is not -1) and the
     * value is not NULL. A missing or NULL column leaves the TemplateInfo default, such as 0, null
     * or false. A null cursor yields null rather than an empty object.
     */
    public static TemplateInfo fromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        TemplateInfo bi = new TemplateInfo();
        int idx = -1;
        if ((idx = cursor.getColumnIndex(idColumn)) != -1 && !cursor.isNull(idx)) {
            // The first lookup needs no reset because idx is reassigned inside each condition
            // before it is used.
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
            bi.setDateDownloaded(cursor.getLong(idx));
        }
        if ((idx = cursor.getColumnIndex(datePublishedColumn)) != -1 && !cursor.isNull(idx)) {
            // Read as int to match TemplateInfo's int datePublished, while the other two dates are
            // read as long.
            bi.setDatePublished(cursor.getInt(idx));
        }
        if ((idx = cursor.getColumnIndex(dateUsedColumn)) != -1 && !cursor.isNull(idx)) {
            bi.setDateUsed(cursor.getLong(idx));
        }
        if ((idx = cursor.getColumnIndex(isAssetColumn)) != -1 && !cursor.isNull(idx)) {
            // Only the exact value 1 counts as true, so a stored 2 or -1 maps to false.
            bi.setAsset(cursor.getInt(idx) == 1 ? true : false);
        }
        if ((idx = cursor.getColumnIndex(isUsedColumn)) != -1 && !cursor.isNull(idx)) {
            bi.setUsed(cursor.getInt(idx) == 1 ? true : false);
        }
        if ((idx = cursor.getColumnIndex(isPromotionColumn)) != -1 && !cursor.isNull(idx)) {
            bi.setPromotion(cursor.getInt(idx) == 1 ? true : false);
        }
        return bi;
    }
    
    /**
     * Plain CREATE TABLE without IF NOT EXISTS, so execSQL throws if the table already exists. To
     * rebuild the table, call dropTable first.
     */
    public void createTable() {
        StringBuilder ddl = new StringBuilder("CREATE TABLE ");
        ddl.append(tableNameValue).append(" ");
        ddl.append("(").append(primaryKeyColumn).append(" INTEGER PRIMARY KEY,");
        ddl.append(idColumn).append(" INTEGER,");
        ddl.append(nameColumn).append(" TEXT,");
        ddl.append(categoryColumn).append(" INTEGER,");
        ddl.append(localDirColumn).append(" TEXT,");
        ddl.append(urlColumn).append(" TEXT,");
        ddl.append(iconUrlColumn).append(" TEXT,");
        ddl.append(thumbUrlColumn).append(" TEXT,");
        ddl.append(bigThumbUrlColumn).append(" TEXT,");
        ddl.append(dateDownloadedColumn).append(" TEXT,");
        ddl.append(datePublishedColumn).append(" INTEGER,");
        ddl.append(dateUsedColumn).append(" TEXT,");
        ddl.append(isAssetColumn).append(" INTEGER,");
        ddl.append(isUsedColumn).append(" INTEGER,");
        ddl.append(isPromotionColumn).append(" INTEGER,");
        ddl.append(remain1Column).append(" TEXT,");
        ddl.append(remain2Column).append(" TEXT,");
        ddl.append(remain3Column).append(" TEXT,");
        ddl.append(remain4Column).append(" TEXT");
        ddl.append(");");
        database.execSQL(ddl.toString());
    }

    /**
     * IF EXISTS lets this run even when the table was never created.
     */
    public void dropTable() {
        database.execSQL("DROP TABLE IF EXISTS " + tableNameValue);
    }

    /**
     * A null where clause removes every row but keeps the table and its schema.
     */
    public void deleteAll() {
        database.delete(tableNameValue, null, null);
    }

    /**
     * Selection may use ? placeholders bound from selectionArgs. A null selection returns all
     * rows, and a null sortOrder leaves the order to SQLite. There is no grouping or having, and
     * the caller owns the returned cursor and must close it.
     */
    public Cursor query(String selection, String[] selectionArgs,
            String sortOrder) {
        return database.query(tableNameValue, projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    /**
     * Copies initValues into a new ContentValues, so the insert works on its own object, and
     * treats null as an empty set.
     */
    public Uri insert(ContentValues initValues) {
        ContentValues values;
        if (initValues != null) {
            values = new ContentValues(initValues);
        } else {
            values = new ContentValues();
        }
        // SQLiteDatabase.insert returns -1 on failure. That falls through to the throw, so callers
        // get either a URI or an exception. For example, a new row id of 7 gives
        // CONTENT_ID_URI_BASE with 7 appended.
        long rowId = database.insert(tableNameValue, null, values);
        if (rowId > 0) {
            return ContentUris.withAppendedId(CONTENT_ID_URI_BASE, rowId);
        }
        throw new SQLException("Failed to insert row into " + TABLE_NAME
                + " table.");
    }
    
    /**
     * Returns how many rows changed. A null whereClause applies the values to every row.
     */
    public int update(ContentValues values, String whereClause,
            String whereArgs[]) {
        return database.update(tableNameValue, values, whereClause, whereArgs);
    }
    
    /**
     * Returns the number of rows removed. A null where deletes all rows, the same as deleteAll.
     */
    public int delete(String where, String[] whereArgs) {
        return database.delete(tableNameValue, where, whereArgs);
    }
}

/*
 * Same adapter pattern as the template table, for a word-template table with fewer columns. It has
 * no name, url or remain_* columns, and the used, date-used and asset columns carry a key_ prefix.
 * Instance methods run against the SQLiteDatabase passed to the constructor, so createTable must
 * precede query, insert, update and delete. insert reports the new row as a content URI under
 * CONTENT_ID_URI_BASE. The static fromCursor maps the cursor's current row to a WordTemplateInfo.
 */
package com.velbevik.show.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.velbevik.show.database.data.WordTemplateInfo;

public class WordTemplateDBAdapter {
    public static final String TABLE_NAME = "wordtemplate";
    public static final String TABLE_ID_PATH = "wordtemplate/id/";
    
    /**
     * "_id" is the INTEGER PRIMARY KEY and so SQLite's rowid. insert builds its returned URI from
     * this value, not from "id".
     */
    public static final String primaryKeyColumn = "_id";
    public static final String idColumn = "id";
    public static final String localDirColumn = "local_dir";
    public static final String thumbUrlColumn = "thumb_url";
    public static final String iconUrlColumn = "icon_url";
    public static final String bigThumbUrlColumn = "big_thumb_url";
    public static final String categoryColumn = "category";
    public static final String dateDownloadedColumn = "date_downloaded";
    public static final String datePublishedColumn = "date_published";
    public static final String isPromotionColumn = "is_promotion";
    /**
     * These three names differ from the template table's (key_is_used and so on). Queries and
     * ContentValues for this table must use these constants rather than TemplateDBAdapter's.
     */
    public static final String isUsedColumn = "key_is_used";
    public static final String dateUsedColumn = "key_date_used";
    public static final String isAssetColumn = "key_is_asset";
    
    // table content URI
    public final static Uri CONTENT_URI = Uri.parse("content://"
            + "com.velbevik.provider.mkxj" + "/" + TABLE_NAME);
    // relative table URI
    public final static Uri relativeTableUri = Uri.parse(TABLE_NAME);
    // row with id URI
    public final static Uri CONTENT_ID_URI_BASE = Uri.parse("content://"
            + "com.velbevik.provider.mkxj" + "/" + TABLE_ID_PATH);
    
    private final SQLiteDatabase database;
    private static final String tableNameValue = TABLE_NAME;
    /**
     * The order here differs from createTable's, which does not matter because fromCursor finds
     * columns by name. All 13 declared columns are present.
     */
    private static final String[] projection = new String[] {
        primaryKeyColumn,
        idColumn,
        localDirColumn,
        thumbUrlColumn,
        bigThumbUrlColumn,
        categoryColumn,
        dateDownloadedColumn,
        datePublishedColumn,
        isPromotionColumn,
        isUsedColumn,
        dateUsedColumn,
        isAssetColumn,
        iconUrlColumn
    };
    
    public WordTemplateDBAdapter(SQLiteDatabase db) {
        database = db;
    }
    
    /**
     * A field is set only when its column is present and non-NULL, and the object keeps its
     * defaults otherwise. date_published is created and projected but never read here. A null
     * cursor returns null.
     */
    public static WordTemplateInfo fromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        WordTemplateInfo bi = new WordTemplateInfo();
        int idx = -1;
        if ((idx = cursor.getColumnIndex(idColumn)) != -1 && !cursor.isNull(idx)) {
            bi.setId(cursor.getInt(idx));
        }
        if ((idx = cursor.getColumnIndex(localDirColumn)) != -1 && !cursor.isNull(idx)) {
            bi.setLocalDir(cursor.getString(idx));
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
        if ((idx = cursor.getColumnIndex(categoryColumn)) != -1 && !cursor.isNull(idx)) {
            bi.setCategory(cursor.getInt(idx));
        }
        if ((idx = cursor.getColumnIndex(dateDownloadedColumn)) != -1 && !cursor.isNull(idx)) {
            bi.setDateDownloaded(cursor.getLong(idx));
        }
        if ((idx = cursor.getColumnIndex(isPromotionColumn)) != -1 && !cursor.isNull(idx)) {
            // Only a stored 1 becomes true; any other number becomes false.
            bi.setPromotion(cursor.getInt(idx) == 1 ? true : false);
        }
        if ((idx = cursor.getColumnIndex(isUsedColumn)) != -1 && !cursor.isNull(idx)) {
            bi.setUsed(cursor.getInt(idx) == 1 ? true : false);
        }
        if ((idx = cursor.getColumnIndex(dateUsedColumn)) != -1 && !cursor.isNull(idx)) {
            bi.setDateUsed(cursor.getLong(idx));
        }
        if ((idx = cursor.getColumnIndex(isAssetColumn)) != -1 && !cursor.isNull(idx)) {
            bi.setAsset(cursor.getInt(idx) == 1 ? true : false);
        }
        return bi;
    }
    
    /**
     * Fails if the table already exists, because there is no IF NOT EXISTS; call dropTable first
     * to rebuild it.
     */
    public void createTable() {
        StringBuilder ddl = new StringBuilder("CREATE TABLE ");
        ddl.append(tableNameValue).append(" ");
        ddl.append("(").append(primaryKeyColumn).append(" INTEGER PRIMARY KEY,");
        ddl.append(idColumn).append(" INTEGER,");
        ddl.append(localDirColumn).append(" TEXT,");
        ddl.append(iconUrlColumn).append(" TEXT,");
        ddl.append(thumbUrlColumn).append(" TEXT,");
        ddl.append(bigThumbUrlColumn).append(" TEXT,");
        ddl.append(categoryColumn).append(" INTEGER,");
        ddl.append(dateDownloadedColumn).append(" TEXT,");
        ddl.append(datePublishedColumn).append(" INTEGER,");
        ddl.append(isPromotionColumn).append(" INTEGER,");
        ddl.append(isUsedColumn).append(" INTEGER,");
        ddl.append(dateUsedColumn).append(" TEXT,");
        ddl.append(isAssetColumn).append(" INTEGER");
        ddl.append(");");
        database.execSQL(ddl.toString());
    }

    public void dropTable() {
        database.execSQL("DROP TABLE IF EXISTS " + tableNameValue);
    }

    /**
     * Removes every row and keeps the table.
     */
    public void deleteAll() {
        database.delete(tableNameValue, null, null);
    }

    /**
     * A null selection returns all rows. The caller closes the returned cursor.
     */
    public Cursor query(String selection, String[] selectionArgs,
            String sortOrder) {
        return database.query(tableNameValue, projection, selection,
                selectionArgs, null, null, sortOrder);
    }

    /**
     * Works on a copy of initValues, or on an empty set when it is null. A failed insert returns
     * -1 and ends in the SQLException below, so a returned URI always names a real row.
     */
    public Uri insert(ContentValues initValues) {
        ContentValues values;
        if (initValues != null) {
            values = new ContentValues(initValues);
        } else {
            values = new ContentValues();
        }
        long rowId = database.insert(tableNameValue, null, values);
        if (rowId > 0) {
            return ContentUris.withAppendedId(CONTENT_ID_URI_BASE, rowId);
        }
        throw new SQLException("Failed to insert row into " + TABLE_NAME
                + " table.");
    }
    
    /**
     * Returns the count of changed rows. A null whereClause updates the whole table.
     */
    public int update(ContentValues values, String whereClause,
            String whereArgs[]) {
        return database.update(tableNameValue, values, whereClause, whereArgs);
    }
    
    public int delete(String where, String[] whereArgs) {
        return database.delete(tableNameValue, where, whereArgs);
    }
}

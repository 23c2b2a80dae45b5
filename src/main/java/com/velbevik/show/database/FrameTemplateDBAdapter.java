/*
 * Defines the frame template table's columns and SQL schema, and wraps one SQLiteDatabase to
 * create, drop, query, insert, update and delete its rows. MKDataProvider builds a new adapter
 * around the helper's writable database for each request whose path equals RELATIVE_URI.
 * ManagerDBHelper calls createTable and dropTable when the file is created or upgraded, and
 * fromCursor turns the current cursor row into a FrameTemplateInfo.
 */
package com.velbevik.show.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.velbevik.show.database.data.FrameTemplateInfo;

public class FrameTemplateDBAdapter {

	public static final String ROW_ID = "_id";
	public static final String COLUMN_ID = "id";
	public static final String LOCAL_DIR = "local_dir";
	public static final String THUMB_URL = "thumb_url";
	public static final String ICON_URL = "icon_url";
	public static final String BIG_THUMB_URL = "big_thumb_url";	
	public static final String CATEGORY = "category";
	public static final String DATE_DOWNLOADED = "date_downloaded";
	public static final String DATE_PUBLISHED = "date_published";
	public static final String IS_PROMOTION = "is_promotion";
	public static final String KEY_IS_USED = "key_is_used";
	public static final String KEY_DATE_USED = "key_date_used";
	public static final String KEY_IS_ASSET = "key_is_asset";

	public  static final String TABLE_NAME = "frametemplate";

	private static final String TABLE = "frametemplate";

	public static final Uri CONTENT_URI = Uri
			.parse("content://com.velbevik.provider.mkxj/frametemplate");

	public static final Uri RELATIVE_URI = Uri.parse("frametemplate");
	
	public static final String ID_PATH = "frametemplate/id/";
	public static final Uri CONTENT_ID_URI = Uri
			.parse("content://com.velbevik.provider.mkxj/frametemplate/id/");

	/**
	 * Every query returns these columns, whatever projection a caller hands the provider, so a
	 * column added to createTable stays out of query results until it is listed here too.
	 */
	private static final String[] PROJECTION = new String[] { ROW_ID,
        COLUMN_ID, LOCAL_DIR, THUMB_URL, BIG_THUMB_URL, CATEGORY,
        DATE_DOWNLOADED, DATE_PUBLISHED,  IS_PROMOTION, KEY_IS_USED,
        KEY_DATE_USED, KEY_IS_ASSET, ICON_URL };

	private final SQLiteDatabase database;

	public FrameTemplateDBAdapter(SQLiteDatabase db) {
		database = db;
	}

	/**
	 * There is no IF NOT EXISTS, so this throws an SQLException when the table already exists; the
	 * helper calls it only on a new file or after dropTable.
	 */
	public void createTable() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE ");
		sb.append(TABLE);
		sb.append(" (");
		sb.append(ROW_ID + " INTEGER PRIMARY KEY,");
		sb.append(COLUMN_ID + " INTEGER,");
		sb.append(LOCAL_DIR + " TEXT,");
		sb.append(ICON_URL + " TEXT,");
        sb.append(THUMB_URL + " TEXT,");
        sb.append(BIG_THUMB_URL + " TEXT,");
        sb.append(CATEGORY + " INTEGER,");
        sb.append(DATE_DOWNLOADED + " TEXT,");
        sb.append(DATE_PUBLISHED + " INTEGER,");
        sb.append(IS_PROMOTION + " INTEGER,");
        sb.append(KEY_IS_USED + " INTEGER,");
        sb.append(KEY_DATE_USED + " TEXT,");
        sb.append(KEY_IS_ASSET + " INTEGER");
		sb.append(");");
		database.execSQL(sb.toString());
	}

	public void dropTable() {
		database.execSQL("DROP TABLE IF EXISTS " + TABLE);

	}

	public void deleteAll() {
		database.delete(TABLE, null, null);
	}

	public Cursor query(String selection, String[] selectionArgs, String sortOrder) {
		return database.query(TABLE, PROJECTION, selection, selectionArgs,
                null, null, sortOrder);
	}

	public Uri insert(ContentValues values) {

		// The caller's values are copied into a new set, and null becomes an empty set; with no
		// columns and no null-column hack, SQLite rejects the statement and the branch below
		// throws.
		ContentValues tempCV = (values != null) ? new ContentValues(values)
				: new ContentValues();

		long rowId = database.insert(TABLE, null, tempCV);

		// SQLiteDatabase.insert returns -1 on failure, which becomes an SQLException that the
		// provider's insert logs and turns into null. For example, row id 7 yields CONTENT_ID_URI
		// with 7 appended as its last path segment.
		if (rowId > 0) {
			return ContentUris.withAppendedId(CONTENT_ID_URI, rowId);
		} else {
			throw new SQLException("Failed to insert row into " + TABLE + " table.");
		}
	}

	public int update(ContentValues values, String selection, String[] selectionArgs) {
		return database.update(TABLE, values, selection, selectionArgs);
	}

	public int delete(String selection, String[] selectionArgs) {
		return database.delete(TABLE, selection, selectionArgs);
	}

	/**
	 * Reads only the row the cursor now points at, so the caller must move the cursor first; a
	 * null cursor gives null. A column missing from the cursor (index -1) or holding NULL is
	 * skipped and its field left unset. ROW_ID, both dates, IS_PROMOTION and KEY_DATE_USED are
	 * never read.
	 */
	public static FrameTemplateInfo fromCursor(Cursor cursor) {
	    FrameTemplateInfo info = null;
        if (null != cursor) {
            info = new FrameTemplateInfo();
            int index = -1;
            index = cursor.getColumnIndex(COLUMN_ID);
            if (-1 != index && !cursor.isNull(index)) {
                info.setId(cursor.getInt(index));
            }
            index = cursor.getColumnIndex(LOCAL_DIR);
            if (-1 != index && !cursor.isNull(index)) {
                info.setLocalDir(cursor.getString(index));
            }
             index = cursor.getColumnIndex(ICON_URL);
            if (-1 != index && !cursor.isNull(index)) {
                info.setIconUrl(cursor.getString(index));
            }
            index = cursor.getColumnIndex(THUMB_URL);
            if (-1 != index && !cursor.isNull(index)) {
                info.setThumbUrl(cursor.getString(index));
            }
            index = cursor.getColumnIndex(BIG_THUMB_URL);
            if (-1 != index && !cursor.isNull(index)) {
                info.setBigThumbUrl(cursor.getString(index));
            }
            index = cursor.getColumnIndex(CATEGORY);
            if (-1 != index && !cursor.isNull(index)) {
                info.setCategory(cursor.getInt(index));
            }
            index = cursor.getColumnIndex(KEY_IS_USED);
            if (-1 != index && !cursor.isNull(index)) {
                // Only a stored 1 counts as true; 0, 2 or -1 all give false.
                info.setUsed(cursor.getInt(index) == 1);
            }
            index = cursor.getColumnIndex(KEY_IS_ASSET);
            if (-1 != index && !cursor.isNull(index)) {
                info.setAsset(cursor.getInt(index) == 1);
            }
        }
        
        return info;
    }
}

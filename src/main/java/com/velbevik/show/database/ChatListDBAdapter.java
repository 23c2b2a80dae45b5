/*
 * Defines the chat list table and runs SQL against a SQLiteDatabase passed in at construction:
 * creating and dropping the table, plus query, insert, update and delete. fromCursor maps the
 * current cursor row back into a ChatUserListMsgInfo. ChatDataHelper also puts the public column
 * names and CONTENT_URI into its resolver selections and values, so renaming a column here changes
 * both the schema and those queries.
 */
package com.velbevik.show.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.velbevik.show.server.data.ChatUserListMsgInfo;

public class ChatListDBAdapter {
	public static final String TABLE_NAME = "chatlist";
	/**
	 * Path for single-row URIs; insert appends the new row id to CONTENT_ID_URI_BASE, which is
	 * built from it.
	 */
	public static final String ID_PATH = "chatlist/id/";
	/**
	 * Column names shared by the schema, the projection and the selections in ChatDataHelper.
	 */
	public static final String COLUMN_ID = "_id", 
							   COLUMN_USER_ID = "user_id", 
							   COLUMN_USER_ICON = "user_icon", 
							   COLUMN_TARGET_ID = "target_id",
							   COLUMN_TARGET_NAME = "target_name",
							   COLUMN_TARGET_ICON = "target_icon",
							   COLUMN_LATEST_CONTENT = "latest_content",
							   COLUMN_DATE = "date",
							   COLUMN_NEW_MESSAGE_COUNT = "new_message_count",
							   COLUMN_SAFE_TIP_SHOWED = "safe_tip_showed",
							   COLUMN_REMAIN_1 = "remain_1",
							   COLUMN_REMAIN_2 = "remain_2",
							   COLUMN_REMAIN_3 = "remain_3",
							   COLUMN_REMAIN_4 = "remain_4"; 
	
	/**
	 * The table name used in the direct SQL calls below; the same text as TABLE_NAME.
	 */
	private static final String TABLE_NAME_PRIVATE = "chatlist";
	
	// Various URI's used to access the Tables in SQLite
	public static final Uri CONTENT_URI = Uri.parse("content://com.velbevik.provider.mkxj/" + TABLE_NAME);
	public static final Uri CONTENT_URI_TABLE = Uri.parse(TABLE_NAME);
	public static final Uri CONTENT_ID_URI_BASE = Uri.parse("content://com.velbevik.provider.mkxj/" + ID_PATH);
	
	/**
	 * query always returns these columns, since it takes no projection from its caller.
	 */
	private static final String[] PROJECTION = new String[] { COLUMN_ID,
															  COLUMN_USER_ID,
															  COLUMN_USER_ICON,
															  COLUMN_TARGET_ID,
															  COLUMN_TARGET_NAME,
															  COLUMN_TARGET_ICON,
															  COLUMN_LATEST_CONTENT,
															  COLUMN_DATE,
															  COLUMN_NEW_MESSAGE_COUNT,
															  COLUMN_SAFE_TIP_SHOWED,
															  COLUMN_REMAIN_1,
															  COLUMN_REMAIN_2,
															  COLUMN_REMAIN_3,
															  COLUMN_REMAIN_4,
														      };
	
	/**
	 * Supplied by the caller; this class neither opens nor closes it.
	 */
	private final SQLiteDatabase database;

	public ChatListDBAdapter(SQLiteDatabase database) {
		this.database = database;
	}
	
	/**
	 * Returns null only for a null cursor. It reads the current row without moving the cursor and
	 * leaves a field unset when its column is absent or NULL. The safe-tip flag is not copied.
	 */
	public static ChatUserListMsgInfo fromCursor(Cursor c) {
		ChatUserListMsgInfo chatListItem = null;
		if(c == null) {
			return null;
		}else {
			chatListItem = new ChatUserListMsgInfo();
			
			int columnIndex = c.getColumnIndex(COLUMN_USER_ID);
			if (columnIndex != -1 && !c.isNull(columnIndex)) {
				chatListItem.setUserId(c.getString(columnIndex));
			}
			
			columnIndex = c.getColumnIndex(COLUMN_USER_ICON);
			if (columnIndex != -1 && !c.isNull(columnIndex)) {
				chatListItem.setUserIcon(c.getString(columnIndex));
			}
			
			columnIndex = c.getColumnIndex(COLUMN_TARGET_ID);
			if (columnIndex != -1 && !c.isNull(columnIndex)) {
				chatListItem.setTargetId(c.getString(columnIndex));
				
			}
			
			columnIndex = c.getColumnIndex(COLUMN_TARGET_NAME);
			if (columnIndex != -1 && !c.isNull(columnIndex)) {
				chatListItem.setNickname(c.getString(columnIndex));
				
			}
			
			columnIndex = c.getColumnIndex(COLUMN_TARGET_ICON);
			if (columnIndex != -1 && !c.isNull(columnIndex)) {
				chatListItem.setTargetIcon(c.getString(columnIndex));
				
			}
			
			columnIndex = c.getColumnIndex(COLUMN_LATEST_CONTENT);
			if (columnIndex != -1 && !c.isNull(columnIndex)) {
				chatListItem.setLastestContent(c.getString(columnIndex));
				
			}
			
			columnIndex = c.getColumnIndex(COLUMN_DATE);
			if (columnIndex != -1 && !c.isNull(columnIndex)) {
				chatListItem.setDate(c.getLong(columnIndex));
				
			}

			columnIndex = c.getColumnIndex(COLUMN_NEW_MESSAGE_COUNT);
			if (columnIndex != -1 && !c.isNull(columnIndex)) {
				chatListItem.setNewMsgCount(c.getInt(columnIndex));
				
			}
		}
		
		return chatListItem;
	}

	/**
	 * Uses plain CREATE TABLE, so execSQL throws if the table already exists.
	 */
	public void createTable() {
        final StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(TABLE_NAME_PRIVATE);
        sb.append(" (");
        // An INTEGER PRIMARY KEY column becomes SQLite's rowid, so the id that insert returns is
        // this _id.
        sb.append(COLUMN_ID + " INTEGER PRIMARY KEY,");
        sb.append(COLUMN_USER_ID + " TEXT,");
        sb.append(COLUMN_USER_ICON  + " TEXT,");
        sb.append(COLUMN_TARGET_ID + " TEXT,");
        sb.append(COLUMN_TARGET_NAME + " TEXT,");
        sb.append(COLUMN_TARGET_ICON + " TEXT,");
        sb.append(COLUMN_LATEST_CONTENT + " TEXT,");
        sb.append(COLUMN_DATE + " TEXT,");
        sb.append(COLUMN_NEW_MESSAGE_COUNT + " INTEGER,");
        sb.append(COLUMN_SAFE_TIP_SHOWED + " INTEGER,");
        sb.append(COLUMN_REMAIN_1 + " TEXT,");
        sb.append(COLUMN_REMAIN_2 + " TEXT,");
        sb.append(COLUMN_REMAIN_3 + " TEXT,");
        sb.append(COLUMN_REMAIN_4 + " TEXT");
        sb.append(");");
        database.execSQL(sb.toString());
	}
	
	public void dropTable() {
		final StringBuilder sb = new StringBuilder();
		sb.append("DROP TABLE IF EXISTS ").append(TABLE_NAME_PRIVATE);
		database.execSQL(sb.toString());
	}

	/**
	 * Removes every row but keeps the table.
	 */
	public void deleteAll() {
		database.delete(TABLE_NAME_PRIVATE, null, null);
	}

	public Cursor query(String selection, String[] selectionArgs, String sortOrder) {
		return database.query(TABLE_NAME_PRIVATE, PROJECTION, selection, selectionArgs, null, null, sortOrder);
	}

	public Uri insert(ContentValues values) {
		// Works on a copy of the caller's values and uses an empty set in place of null.
		final ContentValues v = values != null ? new ContentValues(values) : new ContentValues();
		
		long rowId = database.insert(TABLE_NAME_PRIVATE, null, v);
		// insert returns -1 on failure and rowids start at 1, so 0 or below is raised as
		// SQLException.
		if (rowId <= 0) {
			throw new SQLException("Failed to insert row into " + TABLE_NAME_PRIVATE + " table.");
		}
		
		// The result is CONTENT_ID_URI_BASE plus the row id, e.g. .../chatlist/id/42.
		return ContentUris.withAppendedId(CONTENT_ID_URI_BASE, rowId);
	}

	/**
	 * Returns the number of rows changed; a null selection matches every row.
	 */
	public int update(ContentValues values, String selection, String[] selectionArgs) {
		return database.update(TABLE_NAME_PRIVATE, values, selection, selectionArgs);
	}

	/**
	 * Returns the number of rows deleted; a null selection removes every row.
	 */
	public int delete(String selection, String[] selectionArgs) {
		return database.delete(TABLE_NAME_PRIVATE, selection, selectionArgs);
	}
}

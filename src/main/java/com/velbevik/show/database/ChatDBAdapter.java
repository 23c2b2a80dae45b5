/*
 * Wraps an open SQLiteDatabase with create, drop, query, insert, update and delete operations on
 * the chat table, and maps a cursor row to a ChatMsgInfo. The COLUMNS projection and the CREATE
 * TABLE statement list the same 17 columns, so query returns every column that fromCursor looks
 * for. On a database without the table, createTable has to run before any of the other operations
 * can succeed.
 */
package com.velbevik.show.database;

import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.velbevik.show.server.data.ChatMsgInfo;

public class ChatDBAdapter {
    /**
     * Base for per-row URIs: insert appends the new row id as the last path segment. PATH_ID
     * repeats this URI's path part.
     */
    public static final Uri CONTENT_ID_URI_BASE = Uri.parse("content://com.velbevik.provider.mkxj/chat/id/");
    public static final Uri CONTENT_URI = Uri.parse("content://com.velbevik.provider.mkxj/chat");
    public static final String COLUMN_CONTENT = "content";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_DIRECTION = "direction";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_IS_NEW = "is_new";
    public static final String COLUMN_MESSAGE_ID = "message_id";
    public static final String COLUMN_REMAIN_1 = "remain_1";
    public static final String COLUMN_REMAIN_2 = "remain_2";
    public static final String COLUMN_REMAIN_3 = "remain_3";
    public static final String COLUMN_REMAIN_4 = "remain_4";
    public static final String COLUMN_SEND_STATE = "send_state";
    public static final String COLUMN_TARGET_ICON = "target_icon";
    public static final String COLUMN_TARGET_ID = "target_id";
    public static final String COLUMN_TARGET_NAME = "target_name";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_USER_ICON = "user_icon";
    public static final String COLUMN_USER_ID = "user_id";
    /**
     * Projection used by query, in the same order as the CREATE TABLE columns; the literal entries
     * equal the matching COLUMN_ constants.
     */
    private static final String[] COLUMNS = new String[]{"_id", COLUMN_MESSAGE_ID, "user_id", COLUMN_USER_ICON, COLUMN_TARGET_ID, COLUMN_TARGET_NAME, COLUMN_TARGET_ICON, "content", "date", COLUMN_DIRECTION, COLUMN_IS_NEW, COLUMN_SEND_STATE, COLUMN_TYPE, COLUMN_REMAIN_1, COLUMN_REMAIN_2, COLUMN_REMAIN_3, COLUMN_REMAIN_4};
    private static final String DEFAULT_TABLE_NAME = "chat";
    public static final String PATH_ID = "chat/id/";
    public static final Uri RELATIVE_URI = Uri.parse(DEFAULT_TABLE_NAME);
    public static final String TABLE_NAME = "chat";
    private final SQLiteDatabase database;

    public ChatDBAdapter(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Reads only the cursor's current row and never moves the cursor; a null cursor gives null.
     */
    public static ChatMsgInfo fromCursor(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        ChatMsgInfo chatMsgInfo = new ChatMsgInfo();
        // A field is set only when its column is in the projection (index not -1) and holds a
        // non-null value, so missing or null columns keep ChatMsgInfo's defaults. _id, is_new,
        // type and the remain columns are never read.
        int columnIndex = cursor.getColumnIndex(COLUMN_MESSAGE_ID);
        if (!(columnIndex == -1 || cursor.isNull(columnIndex))) {
            chatMsgInfo.setMsgid(cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex("user_id");
        if (!(columnIndex == -1 || cursor.isNull(columnIndex))) {
            chatMsgInfo.setUserId(cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex(COLUMN_USER_ICON);
        if (!(columnIndex == -1 || cursor.isNull(columnIndex))) {
            chatMsgInfo.setUserIcon(cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex(COLUMN_TARGET_ID);
        if (!(columnIndex == -1 || cursor.isNull(columnIndex))) {
            chatMsgInfo.setTargetId(cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex(COLUMN_TARGET_NAME);
        if (!(columnIndex == -1 || cursor.isNull(columnIndex))) {
            chatMsgInfo.setTargetName(cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex(COLUMN_TARGET_ICON);
        if (!(columnIndex == -1 || cursor.isNull(columnIndex))) {
            chatMsgInfo.setTargetIcon(cursor.getString(columnIndex));
        }
        columnIndex = cursor.getColumnIndex("content");
        if (!(columnIndex == -1 || cursor.isNull(columnIndex))) {
            chatMsgInfo.setMsg(cursor.getString(columnIndex));
        }
        // date is declared TEXT in the table, so getLong relies on SQLite converting the stored
        // text to a number.
        columnIndex = cursor.getColumnIndex("date");
        if (!(columnIndex == -1 || cursor.isNull(columnIndex))) {
            chatMsgInfo.setTimestamp(cursor.getLong(columnIndex));
        }
        columnIndex = cursor.getColumnIndex(COLUMN_DIRECTION);
        if (!(columnIndex == -1 || cursor.isNull(columnIndex))) {
            chatMsgInfo.setDirection(cursor.getInt(columnIndex));
        }
        columnIndex = cursor.getColumnIndex(COLUMN_SEND_STATE);
        if (!(columnIndex == -1 || cursor.isNull(columnIndex))) {
            chatMsgInfo.setSendState(cursor.getInt(columnIndex));
        }
        return chatMsgInfo;
    }

    /**
     * Has no IF NOT EXISTS, so execSQL throws if the chat table already exists; call dropTable
     * first to recreate it. Because _id is INTEGER PRIMARY KEY, it is the SQLite rowid that insert
     * returns.
     */
    public void createTable() {
        this.database.execSQL("CREATE TABLE chat (_id INTEGER PRIMARY KEY,message_id TEXT,user_id TEXT,user_icon TEXT,target_id TEXT,target_name TEXT,target_icon TEXT,content TEXT,date TEXT,direction INTEGER,is_new INTEGER,send_state INTEGER,type INTEGER,remain_1 TEXT,remain_2 TEXT,remain_3 TEXT,remain_4 TEXT);");
    }

    public void dropTable() {
        this.database.execSQL("DROP TABLE IF EXISTS chat");
    }

    /**
     * Always projects every column in COLUMNS; a null selection returns all rows, and
     * selectionArgs fill the ? placeholders in order.
     */
    public Cursor query(String selection, String[] selectionArgs, String sortOrder) {
        return this.database.query("chat", COLUMNS, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * The values are copied into a new ContentValues, and null becomes an empty set.
     * SQLiteDatabase.insert returns -1 on failure, so any id not above 0 ends in SQLException; a
     * row id of 5 yields a URI ending in chat/id/5.
     */
    public Uri insert(ContentValues contentValues) {
        long insert;
        if (contentValues != null) {
            contentValues = new ContentValues(contentValues);
        } else {
            contentValues = new ContentValues();
        }
        insert = this.database.insert("chat", null, contentValues);
        if (insert > 0) {
            return ContentUris.withAppendedId(CONTENT_ID_URI_BASE, insert);
        }
        throw new SQLException("Failed to insert row into chat table.");
    }

    /**
     * Returns the number of rows changed; a null selection updates every row.
     */
    public int update(ContentValues contentValues, String selection, String[] selectionArgs) {
        return this.database.update("chat", contentValues, selection, selectionArgs);
    }

    /**
     * Returns the number of rows removed; a null selection removes every row.
     */
    public int delete(String selection, String[] selectionArgs) {
        return this.database.delete("chat", selection, selectionArgs);
    }

    /**
     * Removes every row but keeps the table, and discards the returned count.
     */
    public void deleteAll() {
        this.database.delete("chat", null, null);
    }
}

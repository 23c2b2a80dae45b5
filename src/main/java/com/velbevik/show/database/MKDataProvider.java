/*
 * Exposes the app's nine SQLite tables through one content authority. The static UriMatcher maps
 * each table's relative path to a code. Each public operation matches the URI, wraps the helper's
 * single writable SQLiteDatabase in a new adapter for that table, and delegates to it. Insert,
 * update, delete and batches run under one ReentrantLock, while queries take none, and exceptions
 * from the four single operations are logged and returned as -1 or null. applyBatch wraps the
 * framework's batch in one transaction, so the operations it re-enters through insert, update and
 * delete commit or roll back together.
 */
package com.velbevik.show.database;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.velbevik.show.utils.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class MKDataProvider extends ContentProvider {

	public static final String SCHEME = "content://";
	
	/**
	 * Must equal the authority in the adapters' content URIs, such as
	 * FrameTemplateDBAdapter.CONTENT_URI, or those URIs match no code here.
	 */
	public static final String AUTHORITY = "com.velbevik.provider.mkxj";

	/**
	 * The codes addURI registers in the static block; the switches route URIs by them.
	 */
	private static final int MATCH_TEMPLATE = 1;
	private static final int MATCH_MAKEUP_TEMPLATE = 2;
	private static final int MATCH_DETECT_IMAGE = 3;
	private static final int MATCH_DAILY_MAKEUP = 4;
	private static final int MATCH_HAIR_TEMPLATE = 5;
	private static final int MATCH_WORD_TEMPLATE = 6;
	private static final int MATCH_CHAT = 7;
	private static final int MATCH_CHAT_LIST = 8;
	private static final int MATCH_FRAME_TEMPLATE = 9;

	private static final String TAG = MKDataProvider.class.getSimpleName();

	// The map of the URI of ContentProvider by the keyword "match".
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		// match a URL with the TABLE.
		URI_MATCHER.addURI(AUTHORITY, TemplateDBAdapter.relativeTableUri
				.toString(), MATCH_TEMPLATE);
		// UriMatcher(NO_MATCH) returns -1 for an unregistered path. No case handles -1, so every
		// operation ends in the IllegalArgumentException below.
		URI_MATCHER.addURI(AUTHORITY,
				MakeupTemplateDBAdapter.RELATIVE_URI.toString(), MATCH_MAKEUP_TEMPLATE);
		URI_MATCHER.addURI(AUTHORITY,
				DetectImageDBAdapter.RELATIVE_URI.toString(), MATCH_DETECT_IMAGE);
		URI_MATCHER.addURI(AUTHORITY,
				DailyMakeupDBAdapter.RELATIVE_URI.toString(), MATCH_DAILY_MAKEUP);
		URI_MATCHER.addURI(AUTHORITY,
				HairTemplateDBAdapter.RELATIVE_URI.toString(), MATCH_HAIR_TEMPLATE);
		URI_MATCHER.addURI(AUTHORITY,
				WordTemplateDBAdapter.relativeTableUri.toString(), MATCH_WORD_TEMPLATE);
		URI_MATCHER.addURI(AUTHORITY,
		        ChatDBAdapter.RELATIVE_URI.toString(), MATCH_CHAT);
		URI_MATCHER.addURI(AUTHORITY,
		        ChatListDBAdapter.CONTENT_URI_TABLE.toString(), MATCH_CHAT_LIST);
		URI_MATCHER.addURI(AUTHORITY,
		        FrameTemplateDBAdapter.RELATIVE_URI.toString(), MATCH_FRAME_TEMPLATE);
	}

	private ManagerDBHelper dbHelper;
	/**
	 * Must be reentrant: applyBatch holds it while the framework's batch calls back into insert,
	 * update and delete on the same thread, and each of them locks it again; a non-reentrant lock
	 * would deadlock there.
	 */
	private final ReentrantLock lock = new ReentrantLock();

	@Override
	public boolean onCreate() {
		// Only constructs the helper; the database file is opened, created or upgraded later, on
		// the first getWritableDatabase call made by an operation.
		dbHelper = new ManagerDBHelper(getContext());
		return false;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Any exception, from an unmatched URI to a null dbHelper after closeDatabase, is logged
		// and reported as -1 instead of propagating.
		lock.lock();
		try {
			return deleteRows(uri, selection, selectionArgs);
		} catch (Exception e) {
			LogUtils.d(TAG, e.getMessage());
		} finally {
			lock.unlock();
		}
		return -1;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Returns null on any failure, including the SQLException an adapter throws when SQLite
		// rejects the row; inside applyBatch the framework treats a null insert result as a failed
		// operation, so the whole batch is rolled back.
		lock.lock();

		try {
			return insertRow(uri, values);
		} catch (Exception e) {
			LogUtils.d(TAG, e.getMessage());
		} finally {
			lock.unlock();
		}
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Runs without the lock, so a read can overlap a write from another thread. The caller's
		// projection reaches queryRows but is not passed on to any adapter.
		Cursor cursor;
		try {
			cursor = queryRows(uri, projection, selection, selectionArgs,
					sortOrder);
		} catch (Exception e) {
			LogUtils.d(TAG, e.getMessage());
			cursor = null;
		}
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Same failure rule as delete: the exception is logged and -1 is returned.
		lock.lock();
		try {
			return updateRows(uri, values, selection, selectionArgs);
		} catch (Exception e) {
			LogUtils.d(TAG, e.getMessage());
		} finally {
			lock.unlock();
		}
		return -1;
	}

	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations) {
		// No catch is needed here, because applyBatchInTransaction already turns every failure
		// into a null result.
		lock.lock();
		try {
			return applyBatchInTransaction(operations);
		} finally {
			lock.unlock();
		}
	}

	/**
	 * close database
	 */
	public void closeDatabase() {
		// Afterwards dbHelper is null, so later operations throw a NullPointerException that their
		// catch blocks log and report as -1 or null; only onCreate assigns the helper again.
		if (dbHelper != null) {
			dbHelper.close();
			dbHelper = null;
		}
	}
	
	/**
	 * Delete data by the TABLE.
	 */
	private int deleteRows(Uri uri, String selection, String[] selectionArgs) {
		// Each case fetches the helper's cached writable database and wraps it in a new adapter
		// that is discarded after the call.
		switch (URI_MATCHER.match(uri)) {
		case MATCH_TEMPLATE:
			SQLiteDatabase templateDB = dbHelper.getWritableDatabase();

			TemplateDBAdapter templateAdapter = new TemplateDBAdapter(templateDB);
			return templateAdapter.delete(selection, selectionArgs);

		case MATCH_MAKEUP_TEMPLATE:
			SQLiteDatabase makeupDB = dbHelper.getWritableDatabase();
			MakeupTemplateDBAdapter makeupAdapter = new MakeupTemplateDBAdapter(
					makeupDB);
			return makeupAdapter.delete(selection, selectionArgs);

		case MATCH_DETECT_IMAGE:
			SQLiteDatabase imageDB = dbHelper.getWritableDatabase();
			DetectImageDBAdapter imageAdapter = new DetectImageDBAdapter(imageDB);
			return imageAdapter.delete(selection, selectionArgs);

		case MATCH_DAILY_MAKEUP:
			SQLiteDatabase dailyDB = dbHelper.getWritableDatabase();
			DailyMakeupDBAdapter dailyAdapter = new DailyMakeupDBAdapter(dailyDB);
			return dailyAdapter.delete(selection, selectionArgs);
		case MATCH_HAIR_TEMPLATE:
			SQLiteDatabase hairDB = dbHelper.getWritableDatabase();
			HairTemplateDBAdapter hairAdapter = new HairTemplateDBAdapter(
					hairDB);
			return hairAdapter.delete(selection, selectionArgs);
		case MATCH_WORD_TEMPLATE:
			SQLiteDatabase wordDB = dbHelper.getWritableDatabase();
			WordTemplateDBAdapter wordAdapter = new WordTemplateDBAdapter(
					wordDB);
			return wordAdapter.delete(selection, selectionArgs);
		case MATCH_CHAT:
			SQLiteDatabase chatDB = dbHelper.getWritableDatabase();
			ChatDBAdapter chatAdapter = new ChatDBAdapter(chatDB);
			return chatAdapter.delete(selection, selectionArgs);
        case MATCH_CHAT_LIST:
            SQLiteDatabase chatListDB = dbHelper.getWritableDatabase();
            ChatListDBAdapter chatListAdapter = new ChatListDBAdapter(chatListDB);
            return chatListAdapter.delete(selection, selectionArgs);
		case MATCH_FRAME_TEMPLATE:
			SQLiteDatabase frameDB = dbHelper.getWritableDatabase();
			FrameTemplateDBAdapter frameAdapter = new FrameTemplateDBAdapter(frameDB);
			return frameAdapter.delete(selection, selectionArgs);
		}
		throw new IllegalArgumentException("invalide delete data");
	}

	/**
	 * insert data by the TABLE.
	 */
	private Uri insertRow(Uri uri, ContentValues values) {
		// Values reach the adapter as given; the frame adapter copies them and turns null into an
		// empty set before inserting.
		switch (URI_MATCHER.match(uri)) {
		case MATCH_TEMPLATE:
			SQLiteDatabase templateDB = dbHelper.getWritableDatabase();
			TemplateDBAdapter templateAdapter = new TemplateDBAdapter(templateDB);

			return templateAdapter.insert(values);
		case MATCH_MAKEUP_TEMPLATE:
			SQLiteDatabase makeupDB = dbHelper.getWritableDatabase();
			MakeupTemplateDBAdapter makeupAdapter = new MakeupTemplateDBAdapter(
					makeupDB);

			return makeupAdapter.insert(values);
		case MATCH_DETECT_IMAGE:
			SQLiteDatabase imageDB = dbHelper.getWritableDatabase();
			DetectImageDBAdapter imageAdapter = new DetectImageDBAdapter(imageDB);
			return imageAdapter.insert(values);

		case MATCH_DAILY_MAKEUP:
			SQLiteDatabase dailyDB = dbHelper.getWritableDatabase();
			DailyMakeupDBAdapter dailyAdapter = new DailyMakeupDBAdapter(dailyDB);
			return dailyAdapter.insert(values);
		case MATCH_HAIR_TEMPLATE:
			SQLiteDatabase hairDB = dbHelper.getWritableDatabase();
			HairTemplateDBAdapter hairAdapter = new HairTemplateDBAdapter(
					hairDB);
			return hairAdapter.insert(values);
		case MATCH_WORD_TEMPLATE:
			SQLiteDatabase wordDB = dbHelper.getWritableDatabase();
			WordTemplateDBAdapter wordAdapter = new WordTemplateDBAdapter(
					wordDB);
			return wordAdapter.insert(values);
		case MATCH_CHAT:
			SQLiteDatabase chatDB = dbHelper.getWritableDatabase();
			ChatDBAdapter chatAdapter = new ChatDBAdapter(chatDB);
			return chatAdapter.insert(values);
        case MATCH_CHAT_LIST:
            SQLiteDatabase chatListDB = dbHelper.getWritableDatabase();
            ChatListDBAdapter chatListAdapter = new ChatListDBAdapter(chatListDB);
            return chatListAdapter.insert(values);
		case MATCH_FRAME_TEMPLATE:
			SQLiteDatabase frameDB = dbHelper.getWritableDatabase();
			FrameTemplateDBAdapter frameAdapter = new FrameTemplateDBAdapter(frameDB);
			return frameAdapter.insert(values);
		}
		throw new IllegalArgumentException("invalide insert data");
	}

	/**
	 * Search data by the TABLE.
	 */
	private Cursor queryRows(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

		switch (URI_MATCHER.match(uri)) {
		case MATCH_TEMPLATE:
			// Reads also use getWritableDatabase, so a query can be the call that creates or
			// upgrades the database file.
			SQLiteDatabase templateDB = dbHelper.getWritableDatabase();
			TemplateDBAdapter templateAdapter = new TemplateDBAdapter(templateDB);

			return templateAdapter.query(selection, selectionArgs, sortOrder);
		case MATCH_MAKEUP_TEMPLATE:
			SQLiteDatabase makeupDB = dbHelper.getWritableDatabase();
			MakeupTemplateDBAdapter makeupAdapter = new MakeupTemplateDBAdapter(
					makeupDB);

			return makeupAdapter.query(selection, selectionArgs, sortOrder);
		case MATCH_DETECT_IMAGE:
			SQLiteDatabase imageDB = dbHelper.getWritableDatabase();
			DetectImageDBAdapter imageAdapter = new DetectImageDBAdapter(imageDB);
			return imageAdapter.query(selection, selectionArgs, sortOrder);
		case MATCH_DAILY_MAKEUP:
			SQLiteDatabase dailyDB = dbHelper.getWritableDatabase();
			DailyMakeupDBAdapter dailyAdapter = new DailyMakeupDBAdapter(dailyDB);
			return dailyAdapter.query(selection, selectionArgs, sortOrder);
		case MATCH_HAIR_TEMPLATE:
			SQLiteDatabase hairDB = dbHelper.getWritableDatabase();
			HairTemplateDBAdapter hairAdapter = new HairTemplateDBAdapter(hairDB);
			return hairAdapter.query(selection, selectionArgs, sortOrder);
		case MATCH_WORD_TEMPLATE:
			SQLiteDatabase wordDB = dbHelper.getWritableDatabase();
			WordTemplateDBAdapter wordAdapter = new WordTemplateDBAdapter(wordDB);
			return wordAdapter.query(selection, selectionArgs, sortOrder);
		case MATCH_CHAT:
			SQLiteDatabase chatDB = dbHelper.getWritableDatabase();
			ChatDBAdapter chatAdapter = new ChatDBAdapter(chatDB);
			return chatAdapter.query(selection, selectionArgs, sortOrder);
        case MATCH_CHAT_LIST:
            SQLiteDatabase chatListDB = dbHelper.getWritableDatabase();
            ChatListDBAdapter chatListAdapter = new ChatListDBAdapter(chatListDB);
            return chatListAdapter.query(selection, selectionArgs, sortOrder);
		case MATCH_FRAME_TEMPLATE:
			SQLiteDatabase frameDB = dbHelper.getWritableDatabase();
			FrameTemplateDBAdapter frameAdapter = new FrameTemplateDBAdapter(frameDB);
			return frameAdapter.query(selection, selectionArgs, sortOrder);
		}
		throw new IllegalArgumentException("invalide query data");
	}

	/**
	 * Update data by the TABLE.
	 */
	private int updateRows(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

		// Returns the adapter's affected-row count. A count of 0 means the selection matched
		// nothing, and applyBatchInTransaction does not treat that as failure, since it rejects
		// only negative counts.
		switch (URI_MATCHER.match(uri)) {

		case MATCH_TEMPLATE:
			SQLiteDatabase templateDB = dbHelper.getWritableDatabase();
			TemplateDBAdapter templateAdapter = new TemplateDBAdapter(templateDB);
			return templateAdapter.update(values, selection, selectionArgs);

		case MATCH_MAKEUP_TEMPLATE:
			SQLiteDatabase makeupDB = dbHelper.getWritableDatabase();
			MakeupTemplateDBAdapter makeupAdapter = new MakeupTemplateDBAdapter(
					makeupDB);
			return makeupAdapter.update(values, selection, selectionArgs);

		case MATCH_DETECT_IMAGE:
			SQLiteDatabase imageDB = dbHelper.getWritableDatabase();
			DetectImageDBAdapter imageAdapter = new DetectImageDBAdapter(imageDB);
			return imageAdapter.update(values, selection, selectionArgs);

		case MATCH_DAILY_MAKEUP:
			SQLiteDatabase dailyDB = dbHelper.getWritableDatabase();
			DailyMakeupDBAdapter dailyAdapter = new DailyMakeupDBAdapter(dailyDB);
			return dailyAdapter.update(values, selection, selectionArgs);
		case MATCH_HAIR_TEMPLATE:
			SQLiteDatabase hairDB = dbHelper.getWritableDatabase();
			HairTemplateDBAdapter hairAdapter = new HairTemplateDBAdapter(hairDB);
			return hairAdapter.update(values, selection, selectionArgs);
		case MATCH_WORD_TEMPLATE:
			SQLiteDatabase wordDB = dbHelper.getWritableDatabase();
			WordTemplateDBAdapter wordAdapter = new WordTemplateDBAdapter(wordDB);
			return wordAdapter.update(values, selection, selectionArgs);
		case MATCH_CHAT:
			SQLiteDatabase chatDB = dbHelper.getWritableDatabase();
			ChatDBAdapter chatAdapter = new ChatDBAdapter(chatDB);
			return chatAdapter.update(values, selection, selectionArgs);
        case MATCH_CHAT_LIST:
            SQLiteDatabase chatListDB = dbHelper.getWritableDatabase();
            ChatListDBAdapter chatListAdapter = new ChatListDBAdapter(chatListDB);
            return chatListAdapter.update(values, selection, selectionArgs);
		case MATCH_FRAME_TEMPLATE:
			SQLiteDatabase frameDB = dbHelper.getWritableDatabase();
			FrameTemplateDBAdapter frameAdapter = new FrameTemplateDBAdapter(frameDB);
			return frameAdapter.update(values, selection, selectionArgs);
		}

		throw new IllegalArgumentException("invalide update data");
	}

	public ContentProviderResult[] applyBatchInTransaction(ArrayList<ContentProviderOperation> operations) {
		SQLiteDatabase db = null;
		ContentProviderResult[] results = null;
		try {
			db = dbHelper.getWritableDatabase();
			// The helper hands out one cached database, so the insert, update and delete calls
			// made by super.applyBatch all run inside this transaction.
			db.beginTransaction();
			// The framework applies each operation in order through this provider's own insert,
			// update and delete and collects one result per operation. For example, with three
			// updates where the second returns -1, the third still runs; the loop below then
			// rejects the batch and all three are rolled back.
			results = super.applyBatch(operations);
			// update and delete report a failure as a count of -1; the batch then rolls back too.
			for (ContentProviderResult result : results) {
				if (result.count != null && result.count < 0) {
					throw new OperationApplicationException("operation failed");
				}
			}
			db.setTransactionSuccessful();

		} catch (Exception e) {
			LogUtils.d(TAG, e.getMessage());
			// Any failure discards the results, so the caller gets null and never a partial array.
			results = null;
		} finally {
			// db stays null when getWritableDatabase threw, for example after closeDatabase, so no
			// transaction was begun; otherwise endTransaction commits only if
			// setTransactionSuccessful ran and rolls back in every other case.
			if (db != null) {
				db.endTransaction();
			}
		}
		return results;
	}
}

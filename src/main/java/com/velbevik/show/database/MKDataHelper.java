/*
 * Stores and reads app data through a ContentResolver, with one group of static helpers for each
 * table: general templates, hair, makeup, word and frame templates, detect images with their
 * detect points, and daily makeups. Each table is reached through its adapter's CONTENT_URI. Each
 * save method looks the record up by its key through the matching has method, builds a single
 * insert or update ContentProviderOperation, and applies it as a one-element batch. Query methods
 * hand an open Cursor to the caller, who must close it. The helpers that read a cursor themselves
 * close it in a finally block and log any exception instead of throwing it.
 */
package com.velbevik.show.database;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.velbevik.show.Common;
import com.velbevik.show.database.data.DetectImageInfo;
import com.velbevik.show.database.data.FrameTemplateInfo;
import com.velbevik.show.database.data.HairTemplateInfo;
import com.velbevik.show.database.data.MakeupTemplateInfo;
import com.velbevik.show.database.data.TemplateInfo;
import com.velbevik.show.database.data.WordTemplateInfo;
import com.velbevik.show.server.data.MakeUpInfo;
import com.velbevik.show.utils.LogUtils;

import java.util.ArrayList;

/**
 * Holds no state, so every call goes straight to the ContentResolver passed in. Per-table
 * behaviour differs only in column names, filters and sort order.
 */
public class MKDataHelper  {
	/**
	 * Tag for the debug log lines written when an exception is caught and swallowed below.
	 */
	private static final String TAG = MKDataHelper.class.getSimpleName();

	/**
	 * Returns every column of the template rows whose is_promotion matches "0", newest
	 * date_downloaded first. The caller owns the Cursor, which may be null, and must close it.
	 */
	public static Cursor queryNonPromotionTemplates(ContentResolver resolver) {
		String[] selectionArgs = new String[] { "0" };
		return resolver.query(TemplateDBAdapter.CONTENT_URI, null,
				"is_promotion=?", selectionArgs,
				"date_downloaded DESC");
	}

	/**
	 * Both arguments must match, so a template that is used but promoted is left out. Sorting by
	 * date_used descending puts the template most recently marked used by setTemplateUsed first.
	 */
	public static Cursor queryUsedTemplates(ContentResolver resolver) {
		String[] selectionArgs = new String[] { "1",
				"0" };
		return resolver.query(TemplateDBAdapter.CONTENT_URI, null,
				"is_used=? AND is_promotion=?", selectionArgs,
				"date_used DESC");
	}

	public static Cursor queryTemplatesByCategory(ContentResolver resolver,
			int category) {
		// The category becomes its decimal string by concatenation, for example 3 becomes "3". It
		// is bound as a selection argument rather than spliced into the SQL.
		String[] selectionArgs = new String[] { "" + category,
				"0" };
		return resolver.query(TemplateDBAdapter.CONTENT_URI, null,
				"category=? AND is_promotion=?", selectionArgs,
				"date_downloaded DESC");
	}

	/**
	 * Shared lookup behind getTemplateLocalDir, hasTemplate and isTemplateAsset. No sort order is
	 * given, so if several rows ever carried the same id, those callers would read whichever row
	 * comes first.
	 */
	public static Cursor queryTemplateById(ContentResolver resolver, int id) {
		String[] selectionArgs = new String[] { "" + id };
		return resolver.query(TemplateDBAdapter.CONTENT_URI, null,
				"id=?", selectionArgs, null);
	}

	/**
	 * Returns null when the cursor is null, when no row matches, when fromCursor returns null, or
	 * when an exception is thrown. Otherwise it returns the local_dir of the first matching row.
	 */
	public static String getTemplateLocalDir(ContentResolver resolver, int id) {
		String dir = null;
		Cursor cursor = queryTemplateById(resolver, id);
		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
					TemplateInfo t = TemplateDBAdapter.fromCursor(cursor);
					if (t != null) {
						dir = t.getLocalDir();
					}
				}
			} catch (Exception e) {
				// Only the message is logged and the stack trace is dropped. Execution falls
				// through to return dir, which is still null in this case.
				LogUtils.d(TAG, e.getMessage());
			} finally {
				// Runs on every path, including after an exception, so the cursor never leaks from
				// this method.
				cursor.close();
			}
		}
		return dir;
	}

	/**
	 * Returns true when at least one row with this id was updated, and false when no row has the
	 * id.
	 */
	public static boolean setTemplateUsed(ContentResolver resolver, int id,
			boolean used) {
		String[] selectionArgs = new String[] { "" + id };
		ContentValues values = new ContentValues();
		if (used) {
			values.put("is_used", true);
			// Wall-clock milliseconds. queryUsedTemplates sorts by this value, so a fresh call
			// moves the template to the front.
			values.put("date_used", System.currentTimeMillis());
		} else {
			// Clearing the flag leaves date_used at its old value. The row still drops out of
			// queryUsedTemplates, because that query filters on is_used.
			values.put("is_used", false);
		}
		int i = resolver.update(TemplateDBAdapter.CONTENT_URI, values,
				"id=?", selectionArgs);
		return i > 0 ? true : false;
	}

	/**
	 * Changes only is_promotion. Rows set to true vanish from the three listing queries that
	 * require is_promotion "0", but queryTemplateById and hasTemplate still find them.
	 */
	public static boolean setTemplatePromotion(ContentResolver resolver, int id,
			boolean promotion) {
		String[] selectionArgs = new String[] { "" + id };
		ContentValues values = new ContentValues();
		values.put("is_promotion", promotion);
		int i = resolver.update(TemplateDBAdapter.CONTENT_URI, values,
				"id=?", selectionArgs);
		if (i > 0){
			return true;
		}
		return false;
	}

	/**
	 * Being static and synchronized, this locks MKDataHelper.class. Every other synchronized save
	 * in this class shares that lock, so the has-check and the write cannot interleave with
	 * another save here. Direct update and delete calls do not take the lock.
	 */
	public synchronized static void saveTemplate(ContentResolver resolver,
			TemplateInfo t) {
		// A null record is ignored without any log entry.
		if (t == null){
			return;
		}
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// Upsert: a missing id yields an insert that also writes the id, and an existing id yields
		// an update selected by that id.
		if (!hasTemplate(resolver, t.getId())) {
			ops.add(buildTemplateInsert(t));
		} else {
			ops.add(buildTemplateUpdate(t));
		}
		try {
			// Applies a one-operation batch through the provider authority string. The returned
			// results are discarded, so the caller cannot tell whether a row was written.
			resolver.applyBatch("com.velbevik.provider.mkxj", ops);
		} catch (RemoteException e) {
			// Failures are logged and swallowed. Any other RuntimeException from the provider
			// still propagates to the caller.
			LogUtils.d(TAG, e.getMessage());
		} catch (OperationApplicationException e) {
			LogUtils.d(TAG, e.getMessage());
		}
	}

	/**
	 * A null selection deletes every row in the templates table, asset rows included.
	 */
	public static void deleteAllTemplates(ContentResolver resolver) {
		resolver.delete(TemplateDBAdapter.CONTENT_URI, null, null);
	}

	/**
	 * Returns true if at least one row was removed, and false when the id was not present.
	 */
	public static boolean deleteTemplate(ContentResolver resolver, int id) {
		String[] selectionArgs = new String[] { "" + id };
		int i = resolver.delete(TemplateDBAdapter.CONTENT_URI,
				"id=?", selectionArgs);
		return i > 0 ? true : false;
	}

	public static boolean hasTemplate(ContentResolver resolver, int id) {
		Cursor cursor = queryTemplateById(resolver, id);
		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
					// Returning from inside try still runs the finally block, so the cursor is
					// closed before true reaches the caller.
					return true;
				}
			} catch (Exception e) {
				LogUtils.d(TAG, e.getMessage());
			} finally {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * Returns false both for a missing row and for a row that is not an asset, so callers cannot
	 * tell the two cases apart.
	 */
	public static boolean isTemplateAsset(ContentResolver resolver, int id) {
		Cursor cursor = queryTemplateById(resolver, id);
		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
					TemplateInfo t = TemplateDBAdapter.fromCursor(cursor);
					if (t != null) {
						return t.isAsset();
					}

				}
			} catch (Exception e) {
				LogUtils.d(TAG, e.getMessage());
			} finally {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * Writes all fourteen columns, including the id key. buildTemplateUpdate writes the same
	 * thirteen non-key columns, so a column added to one builder needs adding to the other.
	 */
	private static ContentProviderOperation buildTemplateInsert(TemplateInfo t) {
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newInsert(TemplateDBAdapter.CONTENT_URI);
		builder.withValue("id", t.getId());
		builder.withValue("name", t.getName());
		builder.withValue("category", t.getCategory());
		builder.withValue("local_dir", t.getLocalDir());
		builder.withValue("url", t.getUrl());
		builder.withValue("icon_url", t.getIconUrl());
		builder.withValue("thumb_url", t.getThumbUrl());
		builder.withValue("big_thumb_url", t.getBigThumbUrl());
		builder.withValue("date_downloaded",
				t.getDateDownloaded());
		builder.withValue("date_published",
				t.getDatePublished());
		builder.withValue("date_used", t.getDateUsed());
		builder.withValue("is_used", t.isUsed());
		builder.withValue("is_asset", t.isAsset());
		builder.withValue("is_promotion", t.isPromotion());

		return builder.build();
	}

	private static ContentProviderOperation buildTemplateUpdate(TemplateInfo t) {
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newUpdate(TemplateDBAdapter.CONTENT_URI);
		// The id is only used to select the row and is not among the values. Every other column,
		// including is_used and date_used, is overwritten with whatever t currently holds.
		builder.withSelection("id=?", new String[] { ""
				+ t.getId() });
		builder.withValue("name", t.getName());
		builder.withValue("category", t.getCategory());
		builder.withValue("local_dir", t.getLocalDir());
		builder.withValue("url", t.getUrl());
		builder.withValue("icon_url", t.getIconUrl());
		builder.withValue("thumb_url", t.getThumbUrl());
		builder.withValue("big_thumb_url", t.getBigThumbUrl());
		builder.withValue("date_downloaded",
				t.getDateDownloaded());
		builder.withValue("date_published",
				t.getDatePublished());
		builder.withValue("date_used", t.getDateUsed());
		builder.withValue("is_used", t.isUsed());
		builder.withValue("is_asset", t.isAsset());
		builder.withValue("is_promotion", t.isPromotion());

		return builder.build();
	}

	/******************* Hair **********************/

	public synchronized static void saveHairTemplate(ContentResolver resolver,
			HairTemplateInfo t) {
		// saveHairTemplate follows the same upsert path as saveTemplate, but against the hair
		// table. It shares the class-wide lock.
		if (t == null) {
			return;
		}
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		if (!hasHairTemplate(resolver, t.getId())) {
			ops.add(buildHairTemplateInsert(t));
		} else {
			ops.add(buildHairTemplateUpdate(t));
		}
		try {
			resolver.applyBatch("com.velbevik.provider.mkxj", ops);
		} catch (RemoteException e) {
			LogUtils.d(TAG, e.getMessage());
		} catch (OperationApplicationException e) {
			LogUtils.d(TAG, e.getMessage());
		}
	}
	
	/**
	 * Uses the same is_used and date_used column names as the general table, but updates the hair
	 * table. Passing false leaves date_used untouched.
	 */
	public static boolean setHairTemplateUsed(ContentResolver resolver, int id,
			boolean used) {
		String[] selectionArgs = new String[] { "" + id };
		ContentValues values = new ContentValues();
		if (used) {
			values.put("is_used", true);
			values.put("date_used",
					System.currentTimeMillis());
		} else {
			values.put("is_used", false);
		}
		int i = resolver.update(HairTemplateDBAdapter.CONTENT_URI, values,
				"id=?", selectionArgs);
		return i > 0 ? true : false;
	}

	/**
	 * Writes fourteen columns, among them can_change_color and no date_published.
	 * buildHairTemplateUpdate repeats the thirteen non-key ones.
	 */
	private static ContentProviderOperation buildHairTemplateInsert(
			HairTemplateInfo t) {
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newInsert(HairTemplateDBAdapter.CONTENT_URI);
		builder.withValue("id", t.getId());
		builder.withValue("name", t.getName());
		builder.withValue("category", t.getCategory());
		builder.withValue("local_dir", t.getLocalDir());
		builder.withValue("url", t.getUrl());
		builder.withValue("icon_url", t.getIconUrl());
		builder.withValue("thumb_url", t.getThumbUrl());
		builder.withValue("big_thumb_url",
				t.getBigThumbUrl());
		builder.withValue("date_downloaded",
				t.getDateDownloaded());
		builder.withValue("date_used", t.getDateUsed());
		builder.withValue("is_asset", t.isAsset());
		builder.withValue("is_used", t.isUsed());
		builder.withValue("is_promotion", t.isPromotion());
		builder.withValue("can_change_color",
				t.canChangeColor());

		return builder.build();
	}

	private static ContentProviderOperation buildHairTemplateUpdate(
			HairTemplateInfo t) {
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newUpdate(HairTemplateDBAdapter.CONTENT_URI);
		// Selects by id and rewrites every other column from t, including the used flag and the
		// colour capability.
		builder.withSelection("id=?",
				new String[] { "" + t.getId() });
		builder.withValue("name", t.getName());
		builder.withValue("category", t.getCategory());
		builder.withValue("local_dir", t.getLocalDir());
		builder.withValue("url", t.getUrl());
		builder.withValue("icon_url", t.getIconUrl());
		builder.withValue("thumb_url", t.getThumbUrl());
		builder.withValue("big_thumb_url",
				t.getBigThumbUrl());
		builder.withValue("date_downloaded",
				t.getDateDownloaded());
		builder.withValue("date_used", t.getDateUsed());
		builder.withValue("is_asset", t.isAsset());
		builder.withValue("is_used", t.isUsed());
		builder.withValue("is_promotion", t.isPromotion());
		builder.withValue("can_change_color",
				t.canChangeColor());

		return builder.build();
	}

	/**
	 * Opens a cursor only to test whether any row exists, then closes it in finally. It returns
	 * false when the cursor is null or the read throws.
	 */
	public static boolean hasHairTemplate(ContentResolver resolver, int id) {
		Cursor cursor = queryHairTemplateById(resolver, id);
		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
					return true;
				}
			} catch (Exception e) {
				LogUtils.d(TAG, e.getMessage());
			} finally {
				cursor.close();
			}
		}
		return false;
	}

	public static Cursor queryHairTemplateById(ContentResolver resolver,
			int id) {
		String[] selectionArgs = new String[] { "" + id };
		return resolver.query(HairTemplateDBAdapter.CONTENT_URI, null,
				"id=?", selectionArgs, null);
	}

	/**
	 * Like the general category query, this excludes promoted rows and lists the newest downloads
	 * first.
	 */
	public static Cursor queryHairTemplatesByCategory(ContentResolver resolver,
			int category) {
		String[] selectionArgs = new String[] { "" + category,
				"0" };
		return resolver.query(HairTemplateDBAdapter.CONTENT_URI, null,
				"category=? AND is_promotion=?",
				selectionArgs, "date_downloaded DESC");
	}

	/**
	 * Returns the first matching row's local_dir, or null on a missing row, a null cursor, a null
	 * fromCursor result or any exception.
	 */
	public static String getHairTemplateLocalDir(ContentResolver resolver,
			int id) {
		String dir = null;
		Cursor cursor = queryHairTemplateById(resolver, id);
		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
					HairTemplateInfo t = HairTemplateDBAdapter
							.fromCursor(cursor);
					if (t != null) {
						dir = t.getLocalDir();
					}
				}
			} catch (Exception e) {
				LogUtils.d(TAG, e.getMessage());
			} finally {
				cursor.close();
			}
		}
		return dir;
	}

	/**
	 * Sorted ascending, so the oldest download comes first. This is the reverse of
	 * queryNonPromotionTemplates.
	 */
	public static Cursor queryNonPromotionHairTemplates(
			ContentResolver resolver) {
		String[] selectionArgs = new String[] { "0" };
		return resolver.query(HairTemplateDBAdapter.CONTENT_URI, null,
				"is_promotion=?", selectionArgs,
				"date_downloaded ASC");
	}
	
	/**
	 * Returns hair templates whose is_used matches "1" and is_promotion matches "0", most recently
	 * used first.
	 */
	public static Cursor queryUsedHairTemplates(ContentResolver resolver) {
		String[] selectionArgs = new String[] { "1",
				"0" };
		return resolver.query(HairTemplateDBAdapter.CONTENT_URI, null,
				"is_used=? AND is_promotion=?", selectionArgs,
						"date_used DESC");
	}

	/**
	 * Empties the hair table.
	 */
	public static void deleteAllHairTemplates(ContentResolver resolver) {
		resolver.delete(HairTemplateDBAdapter.CONTENT_URI, null, null);
	}

	/**
	 * Returns true when at least one row with the id was deleted.
	 */
	public static boolean deleteHairTemplate(ContentResolver resolver, int id) {
		String[] selectionArgs = new String[] { "" + id };
		int i = resolver.delete(HairTemplateDBAdapter.CONTENT_URI,
				"id=?", selectionArgs);
		return i > 0 ? true : false;
	}
	
	/******************* Makeup **********************/
	
	public static Cursor queryMakeupTemplatesByType(ContentResolver resolver, int type){
		// Filters only on type, so promoted or locked rows are included. Results are ordered
		// newest download first.
		String[] selectionArgs = new String[]{""+type};
		return resolver.query(MakeupTemplateDBAdapter.CONTENT_URI, null, "type=?", selectionArgs, "date_downloaded DESC");
	}
	
	/**
	 * Lookup by id, shared by getMakeupTemplateLocalDir and hasMakeupTemplate.
	 */
	public static Cursor queryMakeupTemplateById(ContentResolver resolver, int id){
		String[] selectionArgs = new String[]{""+id};
		return resolver.query(MakeupTemplateDBAdapter.CONTENT_URI, null, "id=?", selectionArgs, null);
	}
	
	/**
	 * Returns null unless a row exists and MakeupTemplateDBAdapter.fromCursor yields a record.
	 */
	public static String getMakeupTemplateLocalDir(ContentResolver resolver, int id){
		String dir = null;
		Cursor cursor = queryMakeupTemplateById(resolver, id);
		if (cursor != null){
			try{
				if (cursor.moveToNext()){
					MakeupTemplateInfo mt = MakeupTemplateDBAdapter.fromCursor(cursor);
					if (mt != null){
						dir = mt.getLocalDir();
					}
				}
			}catch(Exception e){
				LogUtils.d(TAG, e.getMessage());
			}finally{
				cursor.close();
			}
		}
		return dir;
	}
	
	/**
	 * Upserts by id under the class lock. Provider failures are logged and swallowed, as in the
	 * other save methods.
	 */
	public synchronized static void saveMakeupTemplate(ContentResolver resolver, MakeupTemplateInfo t){
		if (t == null){
			return;
		}
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		if (!hasMakeupTemplate(resolver, t.getId())){
			ops.add(buildMakeupTemplateInsert(t));
		}else{
			ops.add(buildMakeupTemplateUpdate(t));
		}
		try {
			resolver.applyBatch("com.velbevik.provider.mkxj", ops);
		} catch (RemoteException e) {
			LogUtils.d(TAG, e.getMessage());
		} catch (OperationApplicationException e) {
			LogUtils.d(TAG, e.getMessage());
		}
	}
	
	/**
	 * Returns true only when the by-id query yields at least one row.
	 */
	public static boolean hasMakeupTemplate(ContentResolver resolver, int id){
		Cursor cursor = queryMakeupTemplateById(resolver, id);
		if (cursor != null){
			try{
				if (cursor.moveToNext()){
					return true;
				}
			}catch(Exception e){
				LogUtils.d(TAG, e.getMessage());
			}finally{
				cursor.close();
			}
		}
		return false;
	}
	
	/**
	 * Deletes the rows whose islock matches "1" and keeps every other row. Nothing is returned, so
	 * the caller does not learn how many rows went.
	 */
	public static void deleteUnlockedMakeupTemplates(ContentResolver resolver){
		String[] selectionArgs = new String[]{"1"};
		resolver.delete(MakeupTemplateDBAdapter.CONTENT_URI, "islock=?", selectionArgs);
	}
	
	/**
	 * Writes eight columns: id, type, local_dir, packagename, url, name, islock and
	 * date_downloaded. The update writes the same columns except id.
	 */
	private static ContentProviderOperation buildMakeupTemplateInsert(MakeupTemplateInfo t) {
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newInsert(MakeupTemplateDBAdapter.CONTENT_URI);
		builder.withValue("id", t.getId());
		builder.withValue("type", t.getmType());
		builder.withValue("local_dir", t.getLocalDir());
		builder.withValue("packagename", t.getmPackageName());
		builder.withValue("url", t.getUrl());
		builder.withValue("name", t.getmName());
		builder.withValue("islock", t.getmIsLock());
		builder.withValue("date_downloaded", t.getDateDownloaded());

		return builder.build();
	}

	private static ContentProviderOperation buildMakeupTemplateUpdate(MakeupTemplateInfo t) {
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newUpdate(MakeupTemplateDBAdapter.CONTENT_URI);
		// Selects the row by id, then overwrites its islock value and the other fields with the
		// values held in t.
		builder.withSelection("id=?", new String[] { ""
				+ t.getId() });
		builder.withValue("type", t.getmType());
		builder.withValue("local_dir", t.getLocalDir());
		builder.withValue("packagename", t.getmPackageName());
		builder.withValue("url", t.getUrl());
		builder.withValue("name", t.getmName());
		builder.withValue("islock", t.getmIsLock());
		builder.withValue("date_downloaded", t.getDateDownloaded());

		return builder.build();
	}
	
	/*******====Detect Image=======******/
	
	public static Cursor queryDetectImages(ContentResolver resolver){
		// Returns every detect image, most recently saved first. Both builders stamp
		// date_last_used at save time.
		return resolver.query(DetectImageDBAdapter.CONTENT_URI, null, null, null, "date_last_used DESC");
	}
	
	/**
	 * Matches the path string exactly as given, so two different spellings of the same file count
	 * as different rows.
	 */
	public static Cursor queryDetectImageByPath(ContentResolver resolver, String path){
		String[] selectionArgs = new String[]{path};
		return resolver.query(DetectImageDBAdapter.CONTENT_URI, null, "local_path=?", selectionArgs, null);
	}
	
	/**
	 * Keyed by local path rather than by a numeric id, so saving the same path again updates that
	 * row instead of adding a new one.
	 */
	public synchronized static void saveDetectImage(ContentResolver resolver, DetectImageInfo i) {
		if (i == null) {
			return;
		}
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// The existence check runs its own query before the batch. Only the class lock keeps two
		// saves from both choosing insert.
		if (!hasDetectImage(resolver, i.getLocalPath())) {
			ops.add(buildDetectImageInsert(i));
		} else {
			ops.add(buildDetectImageUpdate(i));
		}
		try {
			resolver.applyBatch("com.velbevik.provider.mkxj", ops);
		} catch (RemoteException e) {
			LogUtils.d(TAG, e.getMessage());
		} catch (OperationApplicationException e) {
			LogUtils.d(TAG, e.getMessage());
		}
	}

	public static void deleteAllDetectImages(ContentResolver resolver) {
		resolver.delete(DetectImageDBAdapter.CONTENT_URI, null, null);
	}

	/**
	 * Returns true when at least one row with that exact path was removed.
	 */
	public static boolean deleteDetectImage(ContentResolver resolver, String path) {
		String[] selectionArgs = new String[] { path };
		int i = resolver.delete(DetectImageDBAdapter.CONTENT_URI,
				"local_path=?", selectionArgs);
		return i > 0 ? true : false;
	}
	
	/**
	 * Returns false for a null cursor, no match or a thrown exception. The cursor is closed on
	 * every path.
	 */
	public static boolean hasDetectImage(ContentResolver resolver, String path) {
		Cursor cursor = queryDetectImageByPath(resolver, path);
		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
					return true;
				}
			} catch (Exception e) {
				LogUtils.d(TAG, e.getMessage());
			} finally {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * date_last_used is always the current time as a decimal string of milliseconds, so 1234567 ms
	 * is stored as "1234567"; this builder reads no time from the DetectImageInfo. Detect points
	 * are stored in the form Common.joinIntArray returns.
	 */
	private static ContentProviderOperation buildDetectImageInsert(DetectImageInfo t) {
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newInsert(DetectImageDBAdapter.CONTENT_URI);
		builder.withValue("local_path", t.getLocalPath());
		builder.withValue("detect_points", Common.joinIntArray(t.getDetectPoints()));
		builder.withValue("date_last_used", "" + System.currentTimeMillis());

		return builder.build();
	}

	private static ContentProviderOperation buildDetectImageUpdate(DetectImageInfo t) {
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newUpdate(DetectImageDBAdapter.CONTENT_URI);
		// Rewrites the stored detect points and refreshes date_last_used, so saving an existing
		// image again moves it up in queryDetectImages.
		builder.withSelection("local_path=?", new String[] { t.getLocalPath() });
		builder.withValue("detect_points", Common.joinIntArray(t.getDetectPoints()));
		builder.withValue("date_last_used", "" + System.currentTimeMillis());

		return builder.build();
	}
	
	/******* Daily makeup *******/
	
	public static Cursor queryDailyMakeups(ContentResolver resolver){
		// Returns every daily makeup with no selection and no sort order, so row order is whatever
		// the provider returns.
		return resolver.query(DailyMakeupDBAdapter.CONTENT_URI, null, null, null, null);
	}
	
	public static Cursor queryDailyMakeupByMid(ContentResolver resolver, String mid){
		String[] selectionArgs = new String[]{mid};
		// Matches rows on the mid string passed in, bound as the only selection argument.
		return resolver.query(DailyMakeupDBAdapter.CONTENT_URI, null, "mid=?", selectionArgs, null);
	}
	
	/**
	 * Upserts keyed by mid: hasDailyMakeup decides between insert and update, under the class
	 * lock.
	 */
	public synchronized static void saveDailyMakeup(ContentResolver resolver, MakeUpInfo mui) {
		if (mui == null) {
			return;
		}
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		if (!hasDailyMakeup(resolver, mui.getMid())) {
			ops.add(buildDailyMakeupInsert(mui));
		} else {
			ops.add(buildDailyMakeupUpdate(mui));
		}
		try {
			resolver.applyBatch("com.velbevik.provider.mkxj", ops);
		} catch (RemoteException e) {
			LogUtils.d(TAG, e.getMessage());
		} catch (OperationApplicationException e) {
			LogUtils.d(TAG, e.getMessage());
		}
	}
	
	/**
	 * Returns true when at least one row has this mid. Errors are logged and reported as false.
	 */
	public static boolean hasDailyMakeup(ContentResolver resolver, String mid){
		Cursor cursor = queryDailyMakeupByMid(resolver, mid);
		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
					return true;
				}
			} catch (Exception e) {
				LogUtils.d(TAG, e.getMessage());
			} finally {
				cursor.close();
			}
		}
		return false;
	}
	
	/**
	 * Removes every daily makeup row.
	 */
	public static void deleteAllDailyMakeups(ContentResolver resolver){
		resolver.delete(DailyMakeupDBAdapter.CONTENT_URI, null, null);
	}
	
	/**
	 * Always writes mid plus six text columns. The three author columns are written only when an
	 * author is present; otherwise the table's defaults apply on insert.
	 */
	private static ContentProviderOperation buildDailyMakeupInsert(MakeUpInfo mi) {
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newInsert(DailyMakeupDBAdapter.CONTENT_URI);
		builder.withValue("mid", mi.getMid());
		builder.withValue("name", mi.getName());
		builder.withValue("icon", mi.getIcon());
		builder.withValue("shareurl", mi.getShareurl());
		builder.withValue("description", mi.getDescription());
		builder.withValue("makeupurl", mi.getMakeupurl());
		builder.withValue("thumburl", mi.getThumburl());
		// Guards against a null author before reading its nickname, icon and level.
		if (mi.getAuthor() != null){
			builder.withValue("author_nickname", mi.getAuthor().getNickname());
			builder.withValue("author_icon", mi.getAuthor().getIcon());
			builder.withValue("author_level", mi.getAuthor().getLevel());
		}

		return builder.build();
	}

	private static ContentProviderOperation buildDailyMakeupUpdate(MakeUpInfo mi) {
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newUpdate(DailyMakeupDBAdapter.CONTENT_URI);
		// Selects by mid. The mid itself is not rewritten.
		builder.withSelection("mid=?", new String[] { mi.getMid() });
		builder.withValue("name", mi.getName());
		builder.withValue("icon", mi.getIcon());
		builder.withValue("shareurl", mi.getShareurl());
		builder.withValue("description", mi.getDescription());
		builder.withValue("makeupurl", mi.getMakeupurl());
		builder.withValue("thumburl", mi.getThumburl());
		// When the author is null, no author value is set, so the update leaves the stored author
		// columns unchanged.
		if (mi.getAuthor() != null){
			builder.withValue("author_nickname", mi.getAuthor().getNickname());
			builder.withValue("author_icon", mi.getAuthor().getIcon());
			builder.withValue("author_level", mi.getAuthor().getLevel());
		}

		return builder.build();
	}
	
	/*******===== WordTemplate =======********/
	public static Cursor queryWordTemplates(ContentResolver resolver){
		// Returns all word templates, promoted ones included, newest download first.
		return resolver.query(WordTemplateDBAdapter.CONTENT_URI, null, null, null, "date_downloaded DESC");
	}
	
	/**
	 * This table names its used flag and timestamp key_is_used and key_date_used, unlike the
	 * template and hair tables.
	 */
	public static Cursor queryUsedWordTemplates(ContentResolver resolver){
		String[] selectionArgs = new String[] { "1" };
		return resolver.query(WordTemplateDBAdapter.CONTENT_URI, null,
				"key_is_used=?", selectionArgs,
				"key_date_used DESC");
	}

	public static Cursor queryWordTemplatesByCategory(ContentResolver resolver,
			int category) {
		String[] selectionArgs = new String[] { "" + category,
				"0" };
		// Filters category and is_promotion, which carry no key_ prefix even in this table.
		return resolver.query(WordTemplateDBAdapter.CONTENT_URI, null,
				"category=? AND is_promotion=?", selectionArgs,
				"date_downloaded DESC");
	}

	/**
	 * Lookup by id, used by the local-dir, has and asset helpers for word templates.
	 */
	public static Cursor queryWordTemplateById(ContentResolver resolver, int id) {
		String[] selectionArgs = new String[] { "" + id };
		return resolver.query(WordTemplateDBAdapter.CONTENT_URI, null,
				"id=?", selectionArgs, null);
	}

	/**
	 * Returns the first matching row's local_dir, or null when there is no row, no parsed record
	 * or an exception.
	 */
	public static String getWordTemplateLocalDir(ContentResolver resolver, int id) {
		String dir = null;
		Cursor cursor = queryWordTemplateById(resolver, id);
		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
					WordTemplateInfo t = WordTemplateDBAdapter.fromCursor(cursor);
					if (t != null) {
						dir = t.getLocalDir();
					}
				}
			} catch (Exception e) {
				LogUtils.d(TAG, e.getMessage());
			} finally {
				cursor.close();
			}
		}
		return dir;
	}

	/**
	 * Uses the key_ column names. Clearing the flag leaves key_date_used at its last value.
	 */
	public static boolean setWordTemplateUsed(ContentResolver resolver, int id,
			boolean used) {
		String[] selectionArgs = new String[] { "" + id };
		ContentValues values = new ContentValues();
		if (used) {
			values.put("key_is_used", true);
			values.put("key_date_used", System.currentTimeMillis());
		} else {
			values.put("key_is_used", false);
		}
		int i = resolver.update(WordTemplateDBAdapter.CONTENT_URI, values,
				"id=?", selectionArgs);
		return i > 0 ? true : false;
	}
	
	/**
	 * Upserts by id under the shared class lock. Provider exceptions end in the debug log.
	 */
	public synchronized static void saveWordTemplate(ContentResolver resolver,
			WordTemplateInfo t) {
		if (t == null) {
			return;
		}
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		if (!hasWordTemplate(resolver, t.getId())) {
			ops.add(buildWordTemplateInsert(t));
		} else {
			ops.add(buildWordTemplateUpdate(t));
		}
		try {
			resolver.applyBatch("com.velbevik.provider.mkxj", ops);
		} catch (RemoteException e) {
			LogUtils.d(TAG, e.getMessage());
		} catch (OperationApplicationException e) {
			LogUtils.d(TAG, e.getMessage());
		}
	}

	/**
	 * Deletes every word template row, asset rows included.
	 */
	public static void deleteAllWordTemplates(ContentResolver resolver) {
		resolver.delete(WordTemplateDBAdapter.CONTENT_URI, null, null);
	}

	/**
	 * Returns true when at least one row was deleted.
	 */
	public static boolean deleteWordTemplate(ContentResolver resolver, int id) {
		String[] selectionArgs = new String[] { "" + id };
		int i = resolver.delete(WordTemplateDBAdapter.CONTENT_URI,
				"id=?", selectionArgs);
		return i > 0 ? true : false;
	}

	/**
	 * Checks only that a row exists and closes the cursor in finally.
	 */
	public static boolean hasWordTemplate(ContentResolver resolver, int id) {
		Cursor cursor = queryWordTemplateById(resolver, id);
		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
					return true;
				}
			} catch (Exception e) {
				LogUtils.d(TAG, e.getMessage());
			} finally {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * Returns false both for a missing row and for a non-asset row.
	 */
	public static boolean isWordTemplateAsset(ContentResolver resolver, int id) {
		Cursor cursor = queryWordTemplateById(resolver, id);
		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
					WordTemplateInfo t = WordTemplateDBAdapter.fromCursor(cursor);
					if (t != null) {
						return t.isAsset();
					}

				}
			} catch (Exception e) {
				LogUtils.d(TAG, e.getMessage());
			} finally {
				cursor.close();
			}
		}
		return false;
	}
	
	/**
	 * Writes eleven columns, mixing the key_ names for the used and asset fields with unprefixed
	 * names for the rest. The update writes the same ten non-key columns.
	 */
	private static ContentProviderOperation buildWordTemplateInsert(WordTemplateInfo t) {
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newInsert(WordTemplateDBAdapter.CONTENT_URI);
		builder.withValue("id", t.getId());
		builder.withValue("category", t.getCategory());
		builder.withValue("date_downloaded", t.getDateDownloaded());
		builder.withValue("local_dir", t.getLocalDir());
		builder.withValue("is_promotion", t.isPromotion());
		builder.withValue("key_is_used", t.isUsed());
		builder.withValue("icon_url", t.getIconUrl());
		builder.withValue("thumb_url", t.getThumbUrl());
		builder.withValue("big_thumb_url", t.getBigThumbUrl());
		builder.withValue("key_date_used", t.getDateUsed());
		builder.withValue("key_is_asset", t.isAsset());

		return builder.build();
	}
	
	private static ContentProviderOperation buildWordTemplateUpdate(WordTemplateInfo t) {
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newUpdate(WordTemplateDBAdapter.CONTENT_URI);
		// Selects by id and overwrites key_is_used and key_date_used with the values in t,
		// replacing whatever setWordTemplateUsed stored.
		builder.withSelection("id=?", new String[] { ""
				+ t.getId() });
		builder.withValue("local_dir", t.getLocalDir());
		builder.withValue("category", t.getCategory());
		builder.withValue("date_downloaded", t.getDateDownloaded());
		builder.withValue("is_promotion", t.isPromotion());
		builder.withValue("thumb_url", t.getThumbUrl());
		builder.withValue("icon_url", t.getIconUrl());
		builder.withValue("big_thumb_url", t.getBigThumbUrl());
		builder.withValue("key_is_used", t.isUsed());
		builder.withValue("key_date_used", t.getDateUsed());
		builder.withValue("key_is_asset", t.isAsset());

		return builder.build();
	}
	
	/*************=== FrameTemplate ===*******************/
	public static Cursor queryFrameTemplates(ContentResolver resolver){
		// Lists every frame template with no promotion filter, newest download first.
		return resolver.query(FrameTemplateDBAdapter.CONTENT_URI, null, null, null, "date_downloaded DESC");
	}
	
	/**
	 * Returns frame templates whose key_is_used matches "1", most recently used first.
	 */
	public static Cursor queryUsedFrameTemplates(ContentResolver resolver){
		String[] selectionArgs = new String[] { "1" };
		return resolver.query(FrameTemplateDBAdapter.CONTENT_URI, null,
				"key_is_used=?", selectionArgs,
				"key_date_used DESC");
	}
	
	public static Cursor queryFrameTemplateById(ContentResolver resolver, int id) {
		String[] selectionArgs = new String[] { "" + id };
		// Lookup by id, shared by the frame local-dir, has and asset helpers.
		return resolver.query(FrameTemplateDBAdapter.CONTENT_URI, null,
				"id=?", selectionArgs, null);
	}
	
	/**
	 * Returns null unless a row exists and FrameTemplateDBAdapter.fromCursor returns a record.
	 */
	public static String getFrameTemplateLocalDir(ContentResolver resolver, int id) {
		String dir = null;
		Cursor cursor = queryFrameTemplateById(resolver, id);
		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
					FrameTemplateInfo t = FrameTemplateDBAdapter.fromCursor(cursor);
					if (t != null) {
						dir = t.getLocalDir();
					}
				}
			} catch (Exception e) {
				LogUtils.d(TAG, e.getMessage());
			} finally {
				cursor.close();
			}
		}
		return dir;
	}
	
	/**
	 * Stamps key_date_used only when marking used. Unmarking leaves the old time in place.
	 */
	public static boolean setFrameTemplateUsed(ContentResolver resolver, int id,
			boolean used) {
		String[] selectionArgs = new String[] { "" + id };
		ContentValues values = new ContentValues();
		if (used) {
			values.put("key_is_used", true);
			values.put("key_date_used", System.currentTimeMillis());
		} else {
			values.put("key_is_used", false);
		}
		int i = resolver.update(FrameTemplateDBAdapter.CONTENT_URI, values,
				"id=?", selectionArgs);
		return i > 0 ? true : false;
	}
	
	/**
	 * Same upsert path as the word templates, but against the frame table, under the shared class
	 * lock.
	 */
	public synchronized static void saveFrameTemplate(ContentResolver resolver,
			FrameTemplateInfo t) {
		if (t == null) {
			return;
		}
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		if (!hasFrameTemplate(resolver, t.getId())) {
			ops.add(buildFrameTemplateInsert(t));
		} else {
			ops.add(buildFrameTemplateUpdate(t));
		}
		try {
			resolver.applyBatch("com.velbevik.provider.mkxj", ops);
		} catch (RemoteException e) {
			LogUtils.d(TAG, e.getMessage());
		} catch (OperationApplicationException e) {
			LogUtils.d(TAG, e.getMessage());
		}
	}
	
	/**
	 * Empties the frame table.
	 */
	public static void deleteAllFrameTemplates(ContentResolver resolver) {
		resolver.delete(FrameTemplateDBAdapter.CONTENT_URI, null, null);
	}

	/**
	 * Returns true if at least one row with the id was removed.
	 */
	public static boolean deleteFrameTemplate(ContentResolver resolver, int id) {
		String[] selectionArgs = new String[] { "" + id };
		int i = resolver.delete(FrameTemplateDBAdapter.CONTENT_URI,
				"id=?", selectionArgs);
		return i > 0 ? true : false;
	}

	/**
	 * Returns false when the cursor is null, the table has no such id, or reading throws.
	 */
	public static boolean hasFrameTemplate(ContentResolver resolver, int id) {
		Cursor cursor = queryFrameTemplateById(resolver, id);
		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
					return true;
				}
			} catch (Exception e) {
				LogUtils.d(TAG, e.getMessage());
			} finally {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * Returns false both for a missing row and for a non-asset row.
	 */
	public static boolean isFrameTemplateAsset(ContentResolver resolver, int id) {
		Cursor cursor = queryFrameTemplateById(resolver, id);
		if (cursor != null) {
			try {
				if (cursor.moveToNext()) {
					FrameTemplateInfo t = FrameTemplateDBAdapter.fromCursor(cursor);
					if (t != null) {
						return t.isAsset();
					}

				}
			} catch (Exception e) {
				LogUtils.d(TAG, e.getMessage());
			} finally {
				cursor.close();
			}
		}
		return false;
	}
	
	/**
	 * Writes the same eleven columns as the word-template insert, including the key_ used and
	 * asset fields.
	 */
	private static ContentProviderOperation buildFrameTemplateInsert(FrameTemplateInfo t) {
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newInsert(FrameTemplateDBAdapter.CONTENT_URI);
		builder.withValue("id", t.getId());
		builder.withValue("category", t.getCategory());
		builder.withValue("date_downloaded", t.getDateDownloaded());
		builder.withValue("local_dir", t.getLocalDir());
		builder.withValue("is_promotion", t.isPromotion());
		builder.withValue("key_is_used", t.isUsed());
		builder.withValue("icon_url", t.getIconUrl());
		builder.withValue("thumb_url", t.getThumbUrl());
		builder.withValue("big_thumb_url", t.getBigThumbUrl());
		builder.withValue("key_date_used", t.getDateUsed());
		builder.withValue("key_is_asset", t.isAsset());

		return builder.build();
	}
	
	private static ContentProviderOperation buildFrameTemplateUpdate(FrameTemplateInfo t) {
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newUpdate(FrameTemplateDBAdapter.CONTENT_URI);
		// Selects by id and rewrites the ten non-key columns, replacing the used flag and time
		// with those held in t.
		builder.withSelection("id=?", new String[] { ""
				+ t.getId() });
		builder.withValue("local_dir", t.getLocalDir());
		builder.withValue("category", t.getCategory());
		builder.withValue("date_downloaded", t.getDateDownloaded());
		builder.withValue("is_promotion", t.isPromotion());
		builder.withValue("thumb_url", t.getThumbUrl());
		builder.withValue("icon_url", t.getIconUrl());
		builder.withValue("big_thumb_url", t.getBigThumbUrl());
		builder.withValue("key_is_used", t.isUsed());
		builder.withValue("key_date_used", t.getDateUsed());
		builder.withValue("key_is_asset", t.isAsset());

		return builder.build();
	}
}

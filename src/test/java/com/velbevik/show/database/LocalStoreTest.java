/*
 * Checks the local store through the application's ContentResolver. Hair templates keyed by id are
 * saved, updated by a second save, queried by category and by the used flag, and deleted. Detect
 * images keyed by local path keep their latest int points array. The provider returns null or -1
 * instead of throwing for an unknown table or an unknown column. A batch with a failing update
 * keeps none of its writes.
 */
package com.velbevik.show.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.velbevik.show.database.data.DetectImageInfo;
import com.velbevik.show.database.data.HairTemplateInfo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

	/**
	 * Every helper call and raw provider call goes through this resolver, so all of them reach the
	 * same provider.
	 */
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Test
	public void hairTemplateIsSavedUpdatedUsedAndDeleted() {
		HairTemplateInfo hair = new HairTemplateInfo();
		hair.setId(7001);
		hair.setName("bob");
		hair.setCategory(2);
		hair.setLocalDir("/hair/7001/");
		hair.setCanChangeColor(true);
		// The id must be absent at the start, so the save below is an insert.
		assertFalse(MKDataHelper.hasHairTemplate(resolver, 7001));
		MKDataHelper.saveHairTemplate(resolver, hair);
		assertTrue(MKDataHelper.hasHairTemplate(resolver, 7001));

		// a second save updates the row instead of adding one
		hair.setLocalDir("/hair/7001-b/");
		// A save with an existing id replaces the row; the category query then finds 1 row, not 2.
		MKDataHelper.saveHairTemplate(resolver, hair);
		assertEquals("/hair/7001-b/", MKDataHelper.getHairTemplateLocalDir(resolver, 7001));
		Cursor byCategory = MKDataHelper.queryHairTemplatesByCategory(resolver, 2);
		assertEquals(1, byCategory.getCount());
		byCategory.moveToFirst();
		// The boolean colour flag survives the round trip through the cursor.
		assertTrue(HairTemplateDBAdapter.fromCursor(byCategory).canChangeColor());
		byCategory.close();

		// Returns true here because a row for 7001 exists; after the delete the same call returns
		// false.
		assertTrue(MKDataHelper.setHairTemplateUsed(resolver, 7001, true));
		Cursor used = MKDataHelper.queryUsedHairTemplates(resolver);
		assertEquals(1, used.getCount());
		used.close();

		assertTrue(MKDataHelper.deleteHairTemplate(resolver, 7001));
		assertFalse(MKDataHelper.hasHairTemplate(resolver, 7001));
		assertNull(MKDataHelper.getHairTemplateLocalDir(resolver, 7001));
		assertFalse(MKDataHelper.setHairTemplateUsed(resolver, 7001, true));
	}

	@Test
	public void detectPointsRoundTripKeyedByPath() {
		DetectImageInfo image = new DetectImageInfo();
		image.setLocalPath("/photos/a.jpg");
		image.setDetectPoints(new int[] {10, 20, 30, 40});
		MKDataHelper.saveDetectImage(resolver, image);
		image.setDetectPoints(new int[] {11, 21});
		// A second save for the same path replaces the 4-value array with the 2-value one in the
		// same single row.
		MKDataHelper.saveDetectImage(resolver, image);

		Cursor cursor = MKDataHelper.queryDetectImageByPath(resolver, "/photos/a.jpg");
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertArrayEquals(new int[] {11, 21}, DetectImageDBAdapter.fromCursor(cursor).getDetectPoints());
		cursor.close();
		assertTrue(MKDataHelper.deleteDetectImage(resolver, "/photos/a.jpg"));
		assertFalse(MKDataHelper.hasDetectImage(resolver, "/photos/a.jpg"));
	}

	@Test
	public void providerTurnsFailuresIntoErrorValues() {
		// A path under the provider's authority that names no table.
		Uri unknown = Uri.parse("content://" + MKDataProvider.AUTHORITY + "/nosuchtable");
		assertNull(resolver.insert(unknown, new ContentValues()));
		assertEquals(-1, resolver.delete(unknown, null, null));
		assertNull(resolver.query(unknown, null, null, null, null));
		// a column the table does not have fails the update
		ContentValues bad = new ContentValues();
		bad.put("no_such_column", 1);
		// Both failures are reported as -1 rather than as an exception.
		assertEquals(-1, resolver.update(WordTemplateDBAdapter.CONTENT_URI, bad, null, null));
	}

	@Test
	public void batchWithAFailedUpdateWritesNothing() throws Exception {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation.newInsert(WordTemplateDBAdapter.CONTENT_URI)
				.withValue("id", 8001).withValue("local_dir", "/word/8001/").build());
		// a column the table does not have fails the update
		ops.add(ContentProviderOperation.newUpdate(WordTemplateDBAdapter.CONTENT_URI)
				.withValue("no_such_column", 1).build());
		// The insert comes before the failing update, yet afterwards the template 8001 is not
		// stored.
		resolver.applyBatch(MKDataProvider.AUTHORITY, ops);
		assertFalse(MKDataHelper.hasWordTemplate(resolver, 8001));
	}
}

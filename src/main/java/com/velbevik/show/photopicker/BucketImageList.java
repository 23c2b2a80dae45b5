/*
 * Wraps one MediaStore query of picture file paths. The cursor stays open for reads by index until
 * close is called.
 */
package com.velbevik.show.photopicker;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * The pictures of one MediaStore bucket (all pictures when the bucket id is null), newest first.
 */
class BucketImageList implements IImageList {

	private final Cursor cursor;

	BucketImageList(ContentResolver resolver, String bucketId) {
		String selection = bucketId == null ? null : MediaStore.Images.Media.BUCKET_ID + " = ?";
		String[] args = bucketId == null ? null : new String[] {bucketId};
		cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Images.Media.DATA}, selection, args,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
	}

	@Override
	public int getCount() {
		// A null cursor, as from a query that returned nothing, reads as an empty folder.
		return cursor == null ? 0 : cursor.getCount();
	}

	@Override
	public String getImagePath(int index) {
		// An index past the end gives null rather than an exception.
		if (cursor == null || !cursor.moveToPosition(index)) {
			return null;
		}
		return cursor.getString(0);
	}

	@Override
	public void close() {
		if (cursor != null) {
			cursor.close();
		}
	}
}

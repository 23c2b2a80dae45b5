/*
 * Background thread that decodes a thumbnail for the path, passing 150 by 150 as the size. It then
 * posts the bitmap to the UI thread, because views may only be touched there.
 */
package com.velbevik.show.mosaic;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velbevik.show.utils.BitmapUtils;

class PuzzleSelectThumbLoaderThread extends Thread {
	final PuzzleSelectActivity activity;

	private final String path;
	private final ImageView imageView;

	PuzzleSelectThumbLoaderThread(PuzzleSelectActivity a, String path,
			ImageView imageView) {
		super();
		activity = a;
		this.path = path;
		this.imageView = imageView;
	}

	public void run() {
		Bitmap bitmap = BitmapUtils.loadBitmap(this.path, false,
				false, 150, 150);
		activity.runOnUiThread(new PuzzleSelectThumbSetter(this, this.imageView,
				bitmap));
	}
}

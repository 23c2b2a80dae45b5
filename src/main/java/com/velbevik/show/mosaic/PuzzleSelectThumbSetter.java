/*
 * Runs on the UI thread to put a loaded thumbnail into its image view, skipping a null view, a
 * null bitmap or an already recycled bitmap.
 */
package com.velbevik.show.mosaic;

import android.graphics.Bitmap;
import android.widget.ImageView;

class PuzzleSelectThumbSetter implements Runnable {
	final PuzzleSelectThumbLoaderThread loader;
	
	private final ImageView imageView;
	private final Bitmap bitmap;

	PuzzleSelectThumbSetter(PuzzleSelectThumbLoaderThread a,
			ImageView imageView, Bitmap bitmap) {
		loader = a;
		this.imageView = imageView;
		this.bitmap = bitmap;
	}

	public void run() {
		if ((this.imageView != null) && (this.bitmap != null)
				&& (!this.bitmap.isRecycled())) {
			this.imageView.setImageBitmap(this.bitmap);
		}
	}
}

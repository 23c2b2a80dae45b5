package com.velbevik.show.college;

import android.graphics.Bitmap;

import com.velbevik.show.theards.ImageLoader;

/**
 * The picture to crop has been read (on the loader's thread); it is shown on the UI thread.
 */
class CropImageLoadListener implements ImageLoader.ImageLoaderListener {

	final CollegeCropActivity activity;

	CropImageLoadListener(CollegeCropActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(final Bitmap bitmap) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (bitmap != null) {
					activity.originalBitmap = bitmap;
					activity.faceView.setFaceBitmap(bitmap);
				}
			}
		});
	}
}

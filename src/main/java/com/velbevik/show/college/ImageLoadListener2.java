package com.velbevik.show.college;

import android.graphics.Bitmap;

import com.velbevik.show.theards.ImageLoader;

/**
 * The makeup picture has been read (on the loader's thread); it is shown on the UI thread.
 */
class ImageLoadListener2 implements ImageLoader.ImageLoaderListener {

	final CollegeConfirmActivity activity;

	ImageLoadListener2(CollegeConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoaded(final Bitmap bitmap) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (bitmap != null) {
					activity.originalBitmap = bitmap;
					activity.previewBitmap = bitmap;
					activity.rotated = false;
					activity.sureImageView.setImageBitmap(bitmap);
				}
			}
		});
	}
}

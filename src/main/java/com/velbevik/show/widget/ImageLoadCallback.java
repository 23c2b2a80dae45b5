/*
 * Receives an ImageLoader result, posts it to the UI thread as an ImageLoadResultRunnable, then
 * clears the view's imageLoader field.
 */
package com.velbevik.show.widget;

import android.graphics.Bitmap;

import com.velbevik.show.theards.ImageLoader;

class ImageLoadCallback implements ImageLoader.ImageLoaderListener {
	final SpreadWebView view;
	ImageLoadCallback(SpreadWebView view) {
		this.view = view;
	}
	
	@Override
	public void onImageLoaded(Bitmap bitmap) {
		view.activity.runOnUiThread(new ImageLoadResultRunnable(this, bitmap));
		view.imageLoader = null;
	}
}

/*
 * Handles an image-cache success for a template cover. A bitmap whose URL matches the cover view's
 * String tag replaces the cover's background. After each success the loading animation is cleared
 * and its layout hidden.
 */
package com.velbevik.show.mosaic;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class PuzzleDownloadedImageListener extends ImageCacheListener {

	private final ImageView coverView;
	private final ImageView animView;
	private final FrameLayout loadingLayout;

	final PuzzleDownloadedActivity.TemplatePreviewFragment adapter;

	PuzzleDownloadedImageListener(PuzzleDownloadedActivity.TemplatePreviewFragment fragment,
			ImageView cover, ImageView anim, FrameLayout loading) {
		super();
		adapter = fragment;
		coverView = cover;
		animView = anim;
		loadingLayout = loading;
	}

	@Override
	public void onSuccess(ImageInfo imageInfo, Bitmap bitmap) {
		if (coverView != null) {
			// The tag check keeps a result for another URL off this view. Unlike the animated
			// listener, this one notifies no template listener.
			if (coverView.getTag() != null)
				if (((String) coverView.getTag()).equals(imageInfo
						.getImageUrl())) {
					coverView.setImageBitmap(null);
					coverView.setBackgroundDrawable(new BitmapDrawable(
							bitmap));
				}
		}
		// This runs for matched and dropped results alike.
		animView.clearAnimation();
		loadingLayout.setVisibility(View.GONE);
	}
}

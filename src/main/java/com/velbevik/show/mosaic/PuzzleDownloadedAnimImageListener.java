/*
 * Handles an image-cache success for a downloaded-template preview. A bitmap whose URL matches the
 * cover view's String tag becomes the cover's background and is handed to the template's listener.
 * After each success the loading animation is cleared and its layout hidden.
 */
package com.velbevik.show.mosaic;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class PuzzleDownloadedAnimImageListener extends ImageCacheListener {

	final PuzzleDownloadedActivity.TemplatePreviewFragment adapter;

	private final ImageView coverView;
	private final ImageView animView;
	private final FrameLayout loadingLayout;

	PuzzleDownloadedAnimImageListener(PuzzleDownloadedActivity.TemplatePreviewFragment fragment,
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
			// Only a bitmap whose URL equals the view's tag is applied; a result for any other URL
			// is left unused.
			if (coverView.getTag() != null)
				if (((String) coverView.getTag()).equals(imageInfo
						.getImageUrl())) {
					// Clearing the foreground image first leaves the new background drawable
					// visible.
					coverView.setImageBitmap(null);
					coverView.setBackgroundDrawable(new BitmapDrawable(
							bitmap));
					adapter.template.notifyListener(adapter.template,
							bitmap);
				}
		}
		// This runs even when the bitmap was dropped, so the spinner never stays up.
		animView.clearAnimation();
		loadingLayout.setVisibility(View.GONE);
	}
}

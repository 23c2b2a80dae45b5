/*
 * Image-cache callback that sets a loaded avatar into an ImageView only if the view's tag still
 * equals the image URL.
 */
package com.velbevik.show.college;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velbevik.show.cache.ImageCacheListener;
import com.velbevik.show.cache.ImageInfo;

class AvatarLoadListener extends ImageCacheListener {
	
	final CollegePersonalActivity activity;
	private final ImageView imageView;
	
	AvatarLoadListener(CollegePersonalActivity a, ImageView iv) {
		activity = a;
		imageView = iv;
	}

	@Override
	public void onSuccess(ImageInfo imageInfo, Bitmap bitmap) {
		// If the view has no tag, or its tag now names another URL, the bitmap is dropped.
		if (imageView != null && imageView.getTag() != null) {
			if(((String)(imageView.getTag())).equals(imageInfo.getImageUrl())) {
				imageView.setImageBitmap(bitmap);
			} 
		}
	}
}

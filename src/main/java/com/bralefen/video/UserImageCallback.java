package com.bralefen.video;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * The loaded picture of the user on UserDetailActivity becomes the title bar's background.
 */
class UserImageCallback implements com.image.loader.ImageLoader.BitmapCallback {

	private final UserDetailActivity activity;

	UserImageCallback(UserDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoaded(Bitmap bitmap) {
		if (bitmap != null && !activity.isFinishing()) {
			activity.backgroundColorView.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
		}
	}
}

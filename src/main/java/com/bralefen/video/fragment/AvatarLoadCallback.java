package com.bralefen.video.fragment;

import android.graphics.Bitmap;

/**
 * The signed-in user's avatar was loaded: the Me tab's header shows it.
 */
class AvatarLoadCallback implements com.d.a.b_2.Callback {

	private final MyFragment fragment;

	AvatarLoadCallback(MyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoaded(Bitmap bitmap) {
		if (bitmap != null && fragment.loginHeaderBinding != null) {
			fragment.loginHeaderBinding.ivFace.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onFailed() {
	}
}

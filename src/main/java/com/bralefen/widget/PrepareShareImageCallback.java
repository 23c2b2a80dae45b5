package com.bralefen.widget;

import android.graphics.Bitmap;

import com.d.a.b_2;
import com.qihoo.share.util.ShareUtil;

/**
 * Loads a web share's picture as soon as the parameters are set, so that a later tap can share at
 * once. The bitmap is the loader's (it may hand the same one to a share's own load), so it stays
 * unrecycled.
 */
final class PrepareShareImageCallback implements b_2.Callback {
	private final ShareWidget widget;

	PrepareShareImageCallback(ShareWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onLoaded(Bitmap bitmap) {
		if (widget.param == null) {
			return;
		}
		widget.param.setImageData(ShareUtil.bmpToByteArray(bitmap, false, false));
		widget.param.setThumbData(ShareUtil.bmpToByteArray(bitmap, false, true));
	}

	@Override
	public void onFailed() {
	}
}

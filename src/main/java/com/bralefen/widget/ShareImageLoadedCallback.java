package com.bralefen.widget;

import android.graphics.Bitmap;

import com.d.a.b_2;
import com.qihoo.share.util.ShareUtil;

/**
 * An image share whose picture had to be loaded first: fills in the image and thumbnail, then
 * shares through the chosen target.
 */
final class ShareImageLoadedCallback implements b_2.Callback {
	private final ShareWidget widget;

	ShareImageLoadedCallback(ShareWidget widget) {
		this.widget = widget;
	}

	@Override
	public void onLoaded(Bitmap bitmap) {
		if (widget.param == null || widget.shareApi == null || widget.activityRef.get() == null) {
			return;
		}
		widget.param.setImageData(ShareUtil.bmpToByteArray(bitmap, false, false));
		widget.param.setThumbData(ShareUtil.bmpToByteArray(bitmap, false, true));
		ShareWidget.globalCallback = widget.callBackListener;
		widget.shareApi.setCallBackListener(ShareWidget.globalCallback);
		widget.shareApi.share(widget.param, widget.activityRef.get());
	}

	@Override
	public void onFailed() {
		widget.postShareResult(false);
	}
}

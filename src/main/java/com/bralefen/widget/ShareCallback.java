package com.bralefen.widget;

import com.qihoo.share.framework.ShareCallBackListener;
import com.qihoo.share.framework.ShareResult;

/**
 * The share targets' answer: a cancel is dropped, success or failure is shown by the widget.
 */
final class ShareCallback implements ShareCallBackListener {
	private final ShareWidget widget;

	ShareCallback(ShareWidget widget) {
		this.widget = widget;
	}

	@Override
	public void callback(ShareResult result) {
		if (result == null || result.resultCode == ShareResult.CODE_CANCEL) {
			return;
		}
		widget.postShareResult(result.resultCode == ShareResult.CODE_SUCCESS);
	}
}

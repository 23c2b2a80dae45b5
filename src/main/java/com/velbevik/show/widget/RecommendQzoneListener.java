package com.velbevik.show.widget;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Result of recommending the app to Qzone: a failure is reported on the UI thread; success and
 * cancel need nothing.
 */
class RecommendQzoneListener implements IUiListener {
	final CollegeShareView shareView;

	RecommendQzoneListener(CollegeShareView shareView) {
		this.shareView = shareView;
	}

	@Override
	public void onComplete(Object response) {
	}

	@Override
	public void onError(UiError error) {
		shareView.activity.runOnUiThread(new ShareAuthFailedTask(shareView));
	}

	@Override
	public void onCancel() {
	}
}

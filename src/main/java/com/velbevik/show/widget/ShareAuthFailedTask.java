package com.velbevik.show.widget;

import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;

/**
 * Tells the user that signing in to the share platform failed.
 */
class ShareAuthFailedTask implements Runnable {
	final CollegeShareView shareView;

	ShareAuthFailedTask(CollegeShareView shareView) {
		this.shareView = shareView;
	}

	@Override
	public void run() {
		CommonUtils.showToast(shareView.activity, shareView.activity.getString(R.string.err_auth));
	}
}

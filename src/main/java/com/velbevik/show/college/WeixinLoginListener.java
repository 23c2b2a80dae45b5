package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.utils.CommonUtils;

/**
 * Weixin sign-in; without a network the network settings prompt opens instead.
 */
class WeixinLoginListener implements View.OnClickListener {
	
	final CollegeLoginActivity activity;
	
	WeixinLoginListener(CollegeLoginActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isNetworkAvailable(activity)) {
			// A user who is not logged in goes to login with request code 12 instead.
			CommonUtils.showNetworkSettings(activity, 12);
			return;
		}
		activity.shareHelper.authorize(activity, "weixin",
				activity.shareCallback);
	}

}

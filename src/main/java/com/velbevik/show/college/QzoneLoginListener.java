package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.utils.CommonUtils;

/**
 * QZone sign-in, which is only allowed after an app login.
 */
class QzoneLoginListener implements View.OnClickListener {
	
	final CollegeLoginActivity activity;
	
	QzoneLoginListener(CollegeLoginActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		if (!CommonUtils.isLoggedIn(activity)) {
			CommonUtils.startLoginForResult(activity, 12);
			return;
		}
		// An existing authorization is cleared so that login always runs a fresh authorization.
		if (activity.shareHelper.isAuthorized("qzone")) {
			activity.shareHelper.clearAuth(activity);
		}
		activity.shareHelper.login(activity, "qzone",
				activity.shareCallback);
	}
}

/*
 * Click handler for the QZone button of the login screen; the outcome reaches the activity's
 * shareCallback.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.utils.CommonUtils;

/**
 * QZone sign-in; without a network the network settings prompt opens instead.
 */
class QzoneLoginListener implements View.OnClickListener {
	
	final CollegeLoginActivity activity;
	
	QzoneLoginListener(CollegeLoginActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		if (!CommonUtils.isNetworkAvailable(activity)) {
			CommonUtils.showNetworkSettings(activity, 12);
			return;
		}
		// Any stored QZone authorization is cleared before authorize is called; the Sina and
		// Weixin listeners skip this step.
		if (activity.shareHelper.isAuthorized("qzone")) {
			activity.shareHelper.clearOauth("qzone");
		}
		activity.shareHelper.authorize(activity, "qzone",
				activity.shareCallback);
	}
}

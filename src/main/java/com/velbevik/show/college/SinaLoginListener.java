package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.utils.CommonUtils;

/**
 * Sina sign-in; without a network the network settings prompt opens instead.
 */
class SinaLoginListener implements View.OnClickListener {
	
	final CollegeLoginActivity activity;
	
	SinaLoginListener(CollegeLoginActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isNetworkAvailable(activity)) {
			// Without a network, the network settings prompt opens with request code 12 instead.
			CommonUtils.showNetworkSettings(activity, 12);
			return;
		}
		activity.shareHelper.authorize(activity, "sina",
				activity.shareCallback);
	}

}

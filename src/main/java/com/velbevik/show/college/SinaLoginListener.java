package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.utils.CommonUtils;

/**
 * Sina sign-in, which is only allowed after an app login.
 */
class SinaLoginListener implements View.OnClickListener {
	
	final CollegeLoginActivity activity;
	
	SinaLoginListener(CollegeLoginActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (!CommonUtils.isLoggedIn(activity)) {
			// A user who is not logged in goes to login with request code 12 instead.
			CommonUtils.startLoginForResult(activity, 12);
			return;
		}
		activity.shareHelper.login(activity, "sina",
				activity.shareCallback);
	}

}

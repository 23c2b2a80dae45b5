/*
 * OAuth callback for the login screen's sign-in buttons. UI work is posted to the activity with
 * runOnUiThread. On completion it also saves the auth data, loads user info and binds the platform
 * on the calling thread.
 */
package com.velbevik.show.college;

import android.os.Bundle;

import com.velbevik.show.sns.ShareOauthListener;

class ShareOauthCallback implements ShareOauthListener {
	
	final CollegeLoginActivity activity;
	
	ShareOauthCallback(CollegeLoginActivity a) {
		activity = a;
	}

	@Override
	public void onOauthComplete(final String platform, final Bundle dataBundle) {
		activity.runOnUiThread(new AuthSuccessTask(this));
		activity.saveAuthInfo(platform, dataBundle);
		activity.getUserInfo();
		activity.bindPlatform(platform);
	}

	@Override
	public void onOauthError(String platform, final String errMsg) {
		activity.runOnUiThread(new AuthErrorToast(this, errMsg));
	}

	@Override
	public void onOauthCancel(String platform, Bundle dataBundle) {
		activity.runOnUiThread(new AuthCancelToast(this));
	}
}

package com.bralefen.camera.wxapi;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * Stand-in for the video app's WeChat sign-in token exchange (WeChat's sign-in service cannot be
 * had; its SDK is a stand-in that never returns a code). No token is fetched and no one is signed
 * in: the task ends the callback screen.
 */
class WeixinAccessTokenTask extends AsyncTask<String, Void, String> {

	private final Activity activity;

	WeixinAccessTokenTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... urls) {
		return null;
	}

	@Override
	protected void onPostExecute(String token) {
		activity.finish();
	}
}

package com.velbevik.show.utils;

import android.app.Activity;

import com.velbevik.show.server.RPCClient;

/**
 * Receives the daily makeup list the server sends and has MakeupListHandler store it, on the
 * activity's UI thread.
 */
public class MakeupListLoader implements RPCClient.OnRequestListener {

	private final Activity activity;

	public MakeupListLoader(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestResult(int result, int requestCode, int requestId, Object response) {
		activity.runOnUiThread(new MakeupListHandler(this, requestCode, result, response, activity));
	}
}

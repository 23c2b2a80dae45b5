/*
 * Passes the feed post's outcome to the upload activity: a success goes to UploadResponse.finish,
 * and any other reply or network error goes to UploadResponse.fail with a message.
 */
package com.bralefen.effvideo;

import com.android.volley.VolleyError;
import com.bralefen.network.HttpListener;
import com.bralefen.network.HttpRequest;

import org.json.JSONObject;

/** The video is posted to the user's feed (video/dynamic/add; reply {"errno":0,"errmsg":"",...}). */
final class LiveCallback implements HttpListener<String> {
	private final UploadBaseActivity activity;

	LiveCallback(UploadBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(String response, HttpRequest request) {
		String errmsg;
		try {
			JSONObject json = new JSONObject(response);
			// A missing errno counts as -1, which is a failure. For example,
			// {"errno":3,"errmsg":"x"} fails with "x".
			if (json.optInt("errno", -1) == 0) {
				UploadResponse.finish(activity);
				return;
			}
			errmsg = json.optString("errmsg");
		} catch (Exception e) {
			// A reply that is not valid JSON fails with the exception's message, or "null" if it
			// has none, through String.valueOf.
			errmsg = String.valueOf(e.getMessage());
		}
		UploadResponse.fail(activity, errmsg);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		UploadResponse.fail(activity, String.valueOf(error.getMessage()));
	}

	@Override
	public void onCancel() {
	}
}

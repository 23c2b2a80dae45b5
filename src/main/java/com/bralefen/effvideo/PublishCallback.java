/*
 * Handles a successful publish response, updates the upload state on the activity and finishes it.
 */
package com.bralefen.effvideo;

import com.bralefen.camera.stats.EventTracker;

import org.json.JSONObject;

/** The work is published as the user's video (xja/work/publish). */
final class PublishCallback extends UploadResponse {
	PublishCallback(UploadBaseActivity activity) {
		super(activity);
	}

	@Override
	void onData(JSONObject data) {
		EventTracker.onEvent("share_time_success");
		// Without a url in the data, the earlier page URL stays.
		activity.tokenInfo.pageurl = data.optString("url", activity.tokenInfo.pageurl);
		// callbackTime held the start time, so a start of 1000 and a now of 4500 leave 3500 ms.
		activity.callbackTime = System.currentTimeMillis() - activity.callbackTime;
		finish(activity);
	}
}

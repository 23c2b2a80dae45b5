package com.bralefen.effvideo;

import org.json.JSONObject;

/** The activity share is recorded (xja/activity/share). */
final class ActivityShareCallback extends UploadResponse {
	ActivityShareCallback(UploadBaseActivity activity) {
		super(activity);
	}

	@Override
	void onData(JSONObject data) {
		activity.callbackTime = System.currentTimeMillis() - activity.callbackTime;
		finish(activity);
	}
}

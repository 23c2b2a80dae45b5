package com.bralefen.effvideo;

import org.json.JSONObject;

/** The work is entered in the activity the page opened the camera for (xja/work/acb); the share
 * is reported under the page's token. */
final class ActivityCallback extends UploadResponse {
	ActivityCallback(UploadBaseActivity activity) {
		super(activity);
	}

	@Override
	void onData(JSONObject data) {
		UploadBaseActivity.requestActivityShare(activity, activity.token);
	}
}

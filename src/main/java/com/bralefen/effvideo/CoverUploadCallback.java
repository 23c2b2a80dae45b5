package com.bralefen.effvideo;

import org.json.JSONObject;

/** The cover is on the server (xja/work/upload); when the video is there too, the server is told. */
final class CoverUploadCallback extends UploadResponse {
	CoverUploadCallback(UploadBaseActivity activity) {
		super(activity);
	}

	@Override
	void onData(JSONObject data) {
		activity.coverImage = data.optString("cover");
		activity.coverUploadTime = System.currentTimeMillis() - activity.coverUploadTime;
		UploadBaseActivity.setCoverUploaded(activity);
		UploadBaseActivity.sendCallbackIfReady(activity);
	}
}

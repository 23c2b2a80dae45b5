package com.bralefen.effvideo;

import android.content.Intent;

import com.bralefen.camera.stats.EventTracker;
import com.bralefen.network.bean.UploadTokenInfo;

import org.json.JSONObject;

import java.io.File;

/**
 * The server opened the work (xja/work/sinit): the video goes to the upload address it gave, and
 * the cover is sent.
 */
final class ShareInitCallback extends UploadResponse {
	private final File file;

	ShareInitCallback(UploadBaseActivity activity, Intent intent, File file) {
		super(activity);
		this.file = file;
	}

	@Override
	void onData(JSONObject data) {
		EventTracker.onEvent("share_init_success");
		activity.uploadInitTime = System.currentTimeMillis() - activity.uploadInitTime;
		activity.tokenInfo = UploadTokenInfo.from(data);
		activity.uploadVideo(file, activity.tokenInfo.uploadurl);
		activity.uploadCover();
	}
}

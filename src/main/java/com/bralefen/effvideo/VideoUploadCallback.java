package com.bralefen.effvideo;

import com.bralefen.camera.stats.EventTracker;
import com.qihoo.livecloud.upload.LiveCloudUploadCallback;

/**
 * The video's upload: its progress moves the bar (30 to 90); when it is done, and the cover too,
 * the server is told. Heard on the upload's thread, handled on the UI thread.
 */
final class VideoUploadCallback implements LiveCloudUploadCallback {
	private final UploadBaseActivity activity;

	VideoUploadCallback(UploadBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int percent) {
		activity.progressBase = percent * 60 / 100;
	}

	@Override
	public void onSuccess(String reply) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				EventTracker.onEvent("share_up_video_success");
				activity.videoUploadTime = System.currentTimeMillis() - activity.videoUploadTime;
				UploadBaseActivity.setFileUploaded(activity);
				UploadBaseActivity.sendCallbackIfReady(activity);
			}
		});
	}

	@Override
	public void onFailure(int code, final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UploadResponse.fail(activity, message);
			}
		});
	}
}

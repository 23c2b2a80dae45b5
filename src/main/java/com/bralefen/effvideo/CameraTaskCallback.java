package com.bralefen.effvideo;

/**
 * Queued once the preview shows its video or photo: the save button's label is brought up to date
 * on the preview's main thread.
 */
final class CameraTaskCallback implements Runnable {
	private final LocalVideoPreviewActivity activity;

	CameraTaskCallback(LocalVideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LocalVideoPreviewActivity.runActivityTask(activity);
	}
}

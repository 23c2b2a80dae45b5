package com.bralefen.effvideo;

/**
 * Shows whether the preview's current output has been saved.
 */
final class ActivityTaskCallback implements Runnable {
	private final LocalVideoPreviewActivity activity;

	ActivityTaskCallback(LocalVideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LocalVideoPreviewActivity.refreshSaveButton(activity, activity.outputPath);
	}
}

package com.bralefen.effvideo;

/**
 * In the zongzi game mode the preview's playback starts once the video view has been laid out.
 */
final class ViewLoadCallback implements Runnable {
	private final LocalVideoPreviewActivity activity;

	ViewLoadCallback(LocalVideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			activity.startPlayback();
		}
	}
}

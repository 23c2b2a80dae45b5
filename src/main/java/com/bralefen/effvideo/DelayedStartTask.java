package com.bralefen.effvideo;

/**
 * Starts the preview's playback again (the replay task the preview hands on).
 */
final class DelayedStartTask implements Runnable {
	private final LocalVideoPreviewActivity activity;

	DelayedStartTask(LocalVideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			activity.startPlayback();
		}
	}
}

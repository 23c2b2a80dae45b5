package com.bralefen.effvideo;

import com.velbevik.show.R;

/**
 * Tells the user that the recorded video could not be played.
 */
final class MediaErrorTask implements Runnable {
	private final LocalVideoPreviewActivity activity;

	MediaErrorTask(LocalVideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			activity.showTipRes(R.string.preview_play_failed);
		}
	}
}

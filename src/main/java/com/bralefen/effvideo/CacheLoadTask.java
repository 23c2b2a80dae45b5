package com.bralefen.effvideo;

/**
 * Loads the recorded video's cover frame into the bitmap cache (for the upload and the share) off
 * the main thread.
 */
final class CacheLoadTask implements Runnable {
	private final LocalVideoPreviewActivity activity;

	CacheLoadTask(LocalVideoPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getThumbnail();
	}
}

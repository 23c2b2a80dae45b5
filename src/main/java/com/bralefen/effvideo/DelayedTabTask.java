package com.bralefen.effvideo;

/**
 * Run when the tabs' animation away from the camera has ended: the tabs take the colours of the
 * page now shown.
 */
class DelayedTabTask implements Runnable {

	private final MainActivity activity;

	DelayedTabTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		activity.refreshTabColors();
	}
}

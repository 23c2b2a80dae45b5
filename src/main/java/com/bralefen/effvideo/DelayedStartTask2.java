package com.bralefen.effvideo;

/**
 * Run 1.5 s after the main screen is created: the home button learns double taps and the camera
 * button's animation gets its listener.
 */
class DelayedStartTask2 implements Runnable {

	private final MainActivity activity;

	DelayedStartTask2(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		MainActivity.attachHomeTouchListener(activity);
		MainActivity.initCameraAnimListener(activity);
	}
}

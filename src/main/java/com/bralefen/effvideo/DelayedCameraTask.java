package com.bralefen.effvideo;

import android.view.View;

/**
 * Run when the tabs' animation towards the camera has ended: the camera page has its own record
 * button, so the tab bar's camera button goes, and the tabs take the camera's colours.
 */
class DelayedCameraTask implements Runnable {

	private final MainActivity activity;

	DelayedCameraTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		activity.cameraButton.setVisibility(View.GONE);
		activity.refreshTabColors();
	}
}

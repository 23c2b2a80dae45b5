package com.bralefen.effvideo;

/**
 * The tab bar has faded out under a camera panel: its buttons take no taps while hidden.
 */
class BottomBarHideCallback implements Runnable {

	private final MainActivity activity;

	BottomBarHideCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.homeButton.setEnabled(false);
		activity.cameraButton.setEnabled(false);
	}
}

package com.bralefen.effvideo;

/**
 * The tab bar has faded in again: its buttons take taps, in the colours of the page shown.
 */
class BottomBarShowCallback implements Runnable {

	private final MainActivity activity;

	BottomBarShowCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.homeButton.setEnabled(true);
		activity.cameraButton.setEnabled(true);
		activity.refreshTabColors();
	}
}

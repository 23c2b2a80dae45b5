package com.bralefen.effvideo;

/**
 * Run after the first resume when the main screen opens on the home or Me tab (it starts in the
 * camera's state): the tab bar comes in as when leaving the camera.
 */
class DelayedResumeTask implements Runnable {

	private final MainActivity activity;

	DelayedResumeTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		activity.animateTabsOut();
		activity.onCameraTabShown();
		// the pager stood on the opened page already (home) and reported neither its selection nor
		// its scroll: without them the tabs would keep the camera's white icons and words
		if (activity.currentTab != activity.openTab) {
			activity.onPageSelected(activity.openTab);
			activity.onPageScrolled(activity.openTab, 0, 0);
		}
	}
}

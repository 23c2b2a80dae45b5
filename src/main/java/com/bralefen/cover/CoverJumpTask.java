package com.bralefen.cover;

import java.lang.ref.WeakReference;

/**
 * Called back by the splash ad when it ends: goes on to the main screen.
 */
class CoverJumpTask implements Runnable {
	private final WeakReference<CoverActivity> activityRef;

	CoverJumpTask(CoverActivity activity) {
		activityRef = new WeakReference<CoverActivity>(activity);
	}

	@Override
	public void run() {
		CoverActivity activity = activityRef.get();
		if (activity != null && !activity.isFinishing()) {
			activity.jumpToMain();
		}
	}
}

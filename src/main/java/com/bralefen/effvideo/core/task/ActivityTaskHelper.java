package com.bralefen.effvideo.core.task;

import android.app.Activity;

/**
 * Runs a task on an activity's main thread, unless the activity is closing.
 */
public final class ActivityTaskHelper {
	private ActivityTaskHelper() {
	}

	public static void run(final Activity activity, final Runnable task) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!activity.isFinishing()) {
					task.run();
				}
			}
		});
	}
}

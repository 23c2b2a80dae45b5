package com.bralefen.effvideo.core.startup;

import android.app.Activity;

import com.bralefen.base.BaseApplication;
import com.bralefen.utils.Logger2;

/**
 * Start-up work that waits for the main screen: runs once per process, after the application's
 * own start.
 */
public final class StartupInitializer {

	private static boolean done;

	private StartupInitializer() {
	}

	public static synchronized void init(Activity activity) {
		if (done || activity == null) {
			return;
		}
		done = true;
		Logger2.info("StartupInitializer", "main screen started, application initialized: " + BaseApplication.initialized);
	}
}

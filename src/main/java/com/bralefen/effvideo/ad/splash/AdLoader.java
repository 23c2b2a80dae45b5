package com.bralefen.effvideo.ad.splash;

import android.app.Activity;

/**
 * Splash ad of the cover screen. No ad SDK is installed in this build: load() reports that by
 * returning null (no ad), and the cover goes on by its own timer.
 */
public class AdLoader {
	private final Runnable onFinished;

	private AdLoader(Runnable onFinished) {
		this.onFinished = onFinished;
	}

	/** Returns the loaded splash ad, or null when there is none (no ad SDK installed). */
	public static AdLoader load(Activity activity, Runnable onFinished) {
		return null;
	}

	/** Shows the ad; when it ends the callback runs. */
	public void show() {
		onFinished.run();
	}
}

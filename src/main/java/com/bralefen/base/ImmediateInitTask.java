package com.bralefen.base;

import com.bralefen.utils.Logger2;

/**
 * Start-up work run at once on the secondary pool after BaseApplication.onCreate.
 */
final class ImmediateInitTask implements Runnable {
	private final BaseApplication app;

	ImmediateInitTask(BaseApplication app) {
		this.app = app;
	}

	@Override
	public void run() {
		Logger2.info("BaseApplication", "process " + BaseApplication.processName);
	}
}

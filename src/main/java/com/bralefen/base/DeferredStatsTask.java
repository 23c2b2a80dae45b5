package com.bralefen.base;

import com.umeng.message.PushAgent;

/**
 * Start-up work run 5 s after BaseApplication.onCreate: counts the app start with the push agent.
 */
final class DeferredStatsTask implements Runnable {
	private final BaseApplication app;

	DeferredStatsTask(BaseApplication app) {
		this.app = app;
	}

	@Override
	public void run() {
		if (app.pushAgent != null) {
			app.pushAgent.onAppStart();
		}
	}
}

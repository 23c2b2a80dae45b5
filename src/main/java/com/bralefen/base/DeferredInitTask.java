package com.bralefen.base;

/**
 * Start-up work run 500 ms after BaseApplication.onCreate: marks the application initialized.
 */
final class DeferredInitTask implements Runnable {
	private final BaseApplication app;

	DeferredInitTask(BaseApplication app) {
		this.app = app;
	}

	@Override
	public void run() {
		BaseApplication.initialized = true;
	}
}

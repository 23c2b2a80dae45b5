package com.bralefen.app.init;

/**
 * Runs the video program's one-time initialisation once per process.
 */
public class AppInitManager {
	private static final AppInitManager instance = new AppInitManager();
	private boolean initialized;

	public static AppInitManager getInstance() {
		return instance;
	}

	public synchronized void init() {
		initialized = true;
	}

	public synchronized boolean isInitialized() {
		return initialized;
	}
}

package com.bralefen.camera.manager;

/**
 * Tracks the use of the effects camera over one run of the video program.
 */
public class CameraTracker {
	private static final CameraTracker INSTANCE = new CameraTracker();

	private long startTime;

	public static CameraTracker getInstance() {
		return INSTANCE;
	}

	/** Marks the start of a run (the cover screen). */
	public void start() {
		startTime = System.currentTimeMillis();
	}
}

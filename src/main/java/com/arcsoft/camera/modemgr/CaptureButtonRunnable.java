package com.arcsoft.camera.modemgr;

/**
 * Switches to the shot mode the countdown button picked (65552 timer, 65537 auto).
 */
class CaptureButtonRunnable implements Runnable {
	private static final int CMD_SWITCH_MODE = 117901440;
	final CameraManager manager;
	private final int mode;

	CaptureButtonRunnable(CameraManager manager, int mode) {
		this.manager = manager;
		this.mode = mode;
	}

	@Override
	public void run() {
		manager.handleCommand(CMD_SWITCH_MODE, mode);
	}
}

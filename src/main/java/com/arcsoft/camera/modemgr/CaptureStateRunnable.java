package com.arcsoft.camera.modemgr;

/**
 * Once the opening animation has ended, the shutter is enabled again.
 */
class CaptureStateRunnable implements Runnable {
	private static final int SETTING_CAPTURE_UI = 117901409;
	final CameraManager manager;

	CaptureStateRunnable(CameraManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (manager.currentMode != null) {
			manager.handleCommand(SETTING_CAPTURE_UI, 1);
		}
	}
}

package com.arcsoft.camera.modemgr;

import com.arcsoft.camera.engine.CameraEngine;

/**
 * After the focus before a shot: a multi-grid cell photo is added to the grid, a single photo
 * is taken and handed on.
 */
class FocusCompleteCallback implements CameraEngine.AutoFocusCallback {
	final ModeBaseCamera mode;

	FocusCompleteCallback(ModeBaseCamera mode) {
		this.mode = mode;
	}

	@Override
	public void onAutoFocus(boolean focused) {
		if (mode.multiCaptureManager.isMulti()) {
			mode.capturePhoto();
		} else {
			mode.takePicture();
		}
	}
}

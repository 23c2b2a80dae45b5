/*
 * Clears the engine's focusing bit once the device reports a focus result, then forwards the
 * success flag to whichever callback the engine holds at that moment.
 */
package com.arcsoft.camera.engine;

import android.hardware.Camera;

/**
 * Ends the engine's focusing state (STATE_AF_ING) and passes the result on.
 */
class AutoFocusAdapter implements Camera.AutoFocusCallback {
	private static final int STATE_AF_ING = 0x00001000;

	private final CameraEngine engine;

	AutoFocusAdapter(CameraEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// Only this bit is cleared, and every other state bit stays as it was.
		engine.state &= ~STATE_AF_ING;
		CameraEngine.AutoFocusCallback callback = engine.autoFocusCallback;
		if (callback != null) {
			callback.onAutoFocus(success);
		}
	}
}

package com.arcsoft.camera.engine;

import android.hardware.Camera;

/**
 * Passes the device's shutter callback on to the engine's ShutterCallback.
 */
class ShutterAdapter implements Camera.ShutterCallback {
	private final CameraEngine engine;

	ShutterAdapter(CameraEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onShutter() {
		if (engine.shutterCallback != null) {
			engine.shutterCallback.onShutter();
		}
	}
}

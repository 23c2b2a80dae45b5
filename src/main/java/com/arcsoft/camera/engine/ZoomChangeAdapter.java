package com.arcsoft.camera.engine;

import android.hardware.Camera;

/**
 * Passes the device's smooth-zoom progress on to the engine's zoom listener.
 */
class ZoomChangeAdapter implements Camera.OnZoomChangeListener {
	private final CameraEngine engine;

	ZoomChangeAdapter(CameraEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onZoomChange(int zoomValue, boolean stopped, Camera camera) {
		if (engine.zoomChangeListener != null) {
			engine.zoomChangeListener.onZoomChanged(zoomValue, stopped);
		}
	}
}

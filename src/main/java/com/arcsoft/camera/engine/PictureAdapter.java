package com.arcsoft.camera.engine;

import android.hardware.Camera;

/**
 * Takes the device's JPEG and passes it to the engine as events: first that the capture data
 * arrived (which wakes a close() waiting for it), then the JPEG itself.
 */
class PictureAdapter implements Camera.PictureCallback {
	private static final int MSG_CAPTURE_DATA_ARRIVE = 117833811;
	private static final int MSG_CAPTURE_JPG_DATA_READY = 117833810;

	private final CameraEngine engine;

	PictureAdapter(CameraEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		engine.dispatchEvent(MSG_CAPTURE_DATA_ARRIVE, null, 0);
		engine.dispatchEvent(MSG_CAPTURE_JPG_DATA_READY, data, 0);
	}
}

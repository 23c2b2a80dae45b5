package com.arcsoft.camera.engine;

import android.hardware.Camera;

/**
 * Takes each preview frame: keeps it for getPreviewBitmap, passes it to the preview callbacks and
 * the multi-grid preview, then gives the buffer back to the device.
 */
class PreviewAdapter implements Camera.PreviewCallback {
	private final CameraEngine engine;

	PreviewAdapter(CameraEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (data == null || camera == null) {
			return;
		}
		engine.previewData = data;
		engine.previewCamera = camera;
		Camera.Size size = camera.getParameters().getPreviewSize();
		if (engine.previewCallback != null) {
			engine.previewCallback.onPreviewFrame(data, size.width, size.height, camera);
		} else if (engine.fallbackPreviewCallback != null) {
			engine.fallbackPreviewCallback.onPreviewFrame(data, size.width, size.height, camera);
		}
		if (engine.multiPreCallBack != null) {
			engine.multiPreCallBack.onMultiPreviewFrame(data, size.width, size.height, camera,
					engine.currentCameraId);
		}
		camera.addCallbackBuffer(data);
	}
}

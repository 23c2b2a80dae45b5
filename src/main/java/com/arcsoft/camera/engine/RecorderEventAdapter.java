package com.arcsoft.camera.engine;

/**
 * Passes the recorder's errors and info codes to the engine.
 */
class RecorderEventAdapter implements MRecorder.OnRecorderEventListener {
	private final CameraEngine engine;

	RecorderEventAdapter(CameraEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onError(int what, int extra) {
		engine.onError(what, extra);
	}

	@Override
	public void onInfo(int what, int extra) {
		engine.onInfo(what, extra);
	}
}

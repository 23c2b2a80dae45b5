/*
 * Bridges face detection to the engine: every result, even an empty one, is sent on as a message
 * with a zero argument.
 */
package com.arcsoft.camera.engine;

import com.arcsoft.camera.engine.def.FacialAdaptor;
import com.arcsoft.camera.engine.def.MFaceResult;

/**
 * Posts each face result to the engine's event handler (MSG_NOTIFY_FACE_RESULT).
 */
class FacialEventAdapter implements FacialAdaptor.OnFacialEventListener {
	private static final int MSG_NOTIFY_FACE_RESULT = 117833984;

	private final CameraEngine engine;

	FacialEventAdapter(CameraEngine engine) {
		this.engine = engine;
	}

	@Override
	public void onFacialEvent(MFaceResult result) {
		engine.dispatchEvent(MSG_NOTIFY_FACE_RESULT, result, 0);
	}
}

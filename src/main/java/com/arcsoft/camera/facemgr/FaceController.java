package com.arcsoft.camera.facemgr;

import android.content.Context;
import android.graphics.Rect;
import android.widget.RelativeLayout;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.def.MFaceResult;

/**
 * Keeps the latest face detection result of the engine, so focusing can aim at the face.
 */
public class FaceController implements CameraEngine.FaceDetectionCallback {
	private final CameraEngine cameraEngine;
	private MFaceResult lastResult;

	public FaceController(Context context, ConfigMgr configMgr, CameraEngine cameraEngine,
			RelativeLayout previewLayout) {
		this.cameraEngine = cameraEngine;
		cameraEngine.setFaceDetectionCallback(this);
	}

	@Override
	public void onFaceDetected(MFaceResult faceResult) {
		lastResult = faceResult;
	}

	/** The largest face of the latest result, or null when none was found. */
	public Rect getMainFace() {
		if (lastResult == null) {
			return null;
		}
		Rect best = null;
		for (Rect rect : lastResult.faceRects) {
			if (best == null || rect.width() * rect.height() > best.width() * best.height()) {
				best = rect;
			}
		}
		return best;
	}

	public void reset() {
		lastResult = null;
	}
}

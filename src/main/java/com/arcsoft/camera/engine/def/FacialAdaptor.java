/*
 * Registers itself as the face listener of the camera given to setCamera, which must come first,
 * because start and stop do nothing without a camera. Each detection becomes a new result whose
 * rectangles pass through the area matrix. Scores keep the device's order, so index i in both
 * arrays is the same face.
 */
package com.arcsoft.camera.engine.def;

import android.hardware.Camera;

import com.arcsoft.camera.systemmgr.LogUtils;

/**
 * Runs the device's face detection (Camera.FaceDetectionListener) and hands each result, mapped
 * through the area matrix, to its listener.
 */
public class FacialAdaptor implements Camera.FaceDetectionListener {
	private static final String LOG_PREFIX = "FacialAdaptor ";

	public interface OnFacialEventListener {
		void onFacialEvent(MFaceResult result);
	}

	private final MAreaMatrix areaMatrix;
	private final OnFacialEventListener listener;
	private Camera camera;
	private int cameraId = -1;

	public FacialAdaptor(MAreaMatrix areaMatrix, OnFacialEventListener listener) {
		this.areaMatrix = areaMatrix;
		this.listener = listener;
	}

	public void setCamera(Camera camera, int cameraId) {
		this.camera = camera;
		this.cameraId = cameraId;
		if (camera != null) {
			camera.setFaceDetectionListener(this);
		}
	}

	public void startFaceDetection() {
		// A maximum of zero faces means the device cannot detect faces, so this is logged instead
		// of started. A start that throws is logged too, and the caller is not told.
		if (camera == null || camera.getParameters().getMaxNumDetectedFaces() <= 0) {
			LogUtils.debug(LOG_PREFIX, "face detection not supported on camera " + cameraId);
			return;
		}
		try {
			camera.startFaceDetection();
		} catch (RuntimeException e) {
			LogUtils.error(LOG_PREFIX, "startFaceDetection " + e.getMessage());
		}
	}

	public void stopFaceDetection() {
		if (camera == null) {
			return;
		}
		try {
			camera.stopFaceDetection();
		} catch (RuntimeException e) {
			LogUtils.error(LOG_PREFIX, "stopFaceDetection " + e.getMessage());
		}
	}

	@Override
	public void onFaceDetection(Camera.Face[] faces, Camera camera) {
		MFaceResult result = new MFaceResult();
		// A null face array gives an empty result, so the listener still hears that no faces were
		// found.
		int count = faces == null ? 0 : faces.length;
		result.faceRects = new android.graphics.Rect[count];
		result.scores = new int[count];
		for (int i = 0; i < count; i++) {
			result.faceRects[i] = areaMatrix.toView(faces[i].rect);
			result.scores[i] = faces[i].score;
		}
		if (listener != null) {
			listener.onFacialEvent(result);
		}
	}
}

package com.arcsoft.camera.modemgr;

import android.content.Context;

/**
 * The self-portrait mode (65540): the base camera's shot with the device's face detection
 * running, so focusing aims at the face.
 */
public class ModeSelfPortraitShot extends ModeBaseCamera {
	public ModeSelfPortraitShot(Context context) {
		super(context);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (cameraEngine != null) {
			cameraEngine.setFaceDetection(true);
		}
	}

	@Override
	public void onPause() {
		if (cameraEngine != null) {
			cameraEngine.setFaceDetection(false);
		}
		super.onPause();
	}
}

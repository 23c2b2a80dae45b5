package com.arcsoft.camera.modemgr;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.arcsoft.camera365.R;

/**
 * The camera manager's UI thread work: 0 the device could not be opened (the camera closes),
 * 1 the preview could not start, 117702670 switch between front and back camera, 117702674 the
 * device is open and the surface ready (the mode is made and the preview starts).
 */
class CameraHandler extends Handler {
	static final int MSG_OPEN_FAILED = 0;
	static final int MSG_PREVIEW_FAILED = 1;
	static final int MSG_SWITCH_CAMERA = 117702670;
	static final int MSG_DEVICE_READY = 117702674;
	private static final int FLAG_SWITCH_CAMERA = 2;

	final CameraManager manager;

	CameraHandler(CameraManager manager) {
		super(Looper.getMainLooper());
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg) {
		Activity activity = (Activity) manager.context;
		switch (msg.what) {
		case MSG_OPEN_FAILED:
			Toast.makeText(activity, R.string.camera_open_failed, Toast.LENGTH_LONG).show();
			activity.finish();
			break;
		case MSG_PREVIEW_FAILED:
			Toast.makeText(activity, R.string.camera_startpreview_failed, Toast.LENGTH_LONG).show();
			break;
		case MSG_SWITCH_CAMERA:
			if (manager.cameraReady && manager.currentMode != null) {
				manager.switchMode(FLAG_SWITCH_CAMERA, 0);
			}
			break;
		case MSG_DEVICE_READY:
			if (!manager.cameraReady && !activity.isFinishing()) {
				manager.init();
				manager.cameraReady = true;
				manager.resume();
			}
			break;
		default:
			break;
		}
	}
}

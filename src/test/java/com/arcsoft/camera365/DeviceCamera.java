package com.arcsoft.camera365;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/**
 * The device camera for the tests: Robolectric's camera, which also answers the four-callback
 * takePicture with a real JPEG, and an auto focus, the way a device does (later, on the main
 * thread). Turning the preview leaves the camera's mounting (CameraInfo.orientation) as it is, as on
 * a device (Robolectric's camera writes the display turn into it).
 */
@Implements(Camera.class)
public class DeviceCamera extends ShadowCamera {
	static Camera last;
	static int shots;

	@RealObject
	private Camera camera;

	static byte[] jpeg() {
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	@Implementation
	protected static Camera open(int cameraId) {
		last = ShadowCamera.open(cameraId);
		return last;
	}

	private int displayOrientation;

	@Implementation
	@Override
	protected void setDisplayOrientation(int degrees) {
		displayOrientation = degrees;
	}

	@Override
	public int getDisplayOrientation() {
		return displayOrientation;
	}

	@Implementation
	protected void autoFocus(final Camera.AutoFocusCallback callback) {
		super.autoFocus(callback);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onAutoFocus(true, camera);
			}
		});
	}

	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback jpeg) {
		takePicture(shutter, raw, null, jpeg);
	}

	@Implementation
	protected void takePicture(final Camera.ShutterCallback shutter, Camera.PictureCallback raw,
			Camera.PictureCallback postview, final Camera.PictureCallback jpeg) {
		shots++;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (shutter != null) {
					shutter.onShutter();
				}
				if (jpeg != null) {
					jpeg.onPictureTaken(jpeg(), camera);
				}
			}
		});
	}
}

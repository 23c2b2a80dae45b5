package com.velbevik.show.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

import com.velbevik.show.R;

/**
 * Small helpers the screens share: toasts, the network and SD card checks, the "no network"
 * prompt that opens the system's network settings, and whether the camera needs calibrating.
 */
public class CommonUtils {

	public static void showToast(Context context, String message) {
		if (context != null && message != null) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.isNetworkAvailable(context);
	}

	public static boolean isWifiConnected(Context context) {
		return NetworkUtils.isWifiConnected(context);
	}

	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Tells that there is no network and offers the system's network settings; the settings
	 * screen is started for a result under the given request code.
	 */
	public static void showNetworkSettings(final Activity activity, final int requestCode) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.err_network);
		builder.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				activity.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), requestCode);
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	public static int parseColor(String color) {
		return Color.parseColor(color);
	}

	/**
	 * Whether a camera of this device is mounted other than the usual way (back camera at 90
	 * degrees, front camera at 270), so that pictures may come out turned until the camera is
	 * calibrated.
	 */
	public static boolean isCameraFixNeeded() {
		int count = Camera.getNumberOfCameras();
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < count; i++) {
			Camera.getCameraInfo(i, info);
			int usual = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90;
			if (info.orientation != usual) {
				return true;
			}
		}
		return false;
	}
}

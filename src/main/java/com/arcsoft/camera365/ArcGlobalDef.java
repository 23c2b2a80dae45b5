package com.arcsoft.camera365;

import android.os.Environment;

import java.io.File;

/**
 * Global values of the camera: its cache and photo folders and the process-wide flags that the
 * start screen sets and the camera reads.
 */
public class ArcGlobalDef {

	/**
	 * Emptied by CamApplication when the camera starts.
	 */
	public static final String CACHE_PATH = new File(Environment.getExternalStorageDirectory()
			.getAbsolutePath(), ".mkxj/camera_cache").getPath();

	/**
	 * Where captured photos are written; secondaryDir when the primary one cannot be used.
	 */
	public static String primaryDir = new File(Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_DCIM).getAbsolutePath(), "Camera").getPath();
	public static String secondaryDir = new File(Environment.getExternalStorageDirectory()
			.getAbsolutePath(), ".mkxj/camera").getPath();

	/**
	 * Whether the guide page still has to be shown once.
	 */
	public static boolean bL = true;

	/**
	 * Whether a photo taken in the camera goes straight to face detection.
	 */
	private static boolean sDirectToDetect = false;

	public static void setDirectToDetect(boolean direct) {
		sDirectToDetect = direct;
	}

	public static boolean isFaceDetectFirst() {
		return sDirectToDetect;
	}
}

/*
 * A single CameraStore instance keeps the camera's settings in the private "camera_store"
 * SharedPreferences file. init must run before any getter or setter, because mPreferences stays
 * null until then; ArcCamera.onCreate calls it with the application context. Every setter goes
 * through putInt or putBoolean, which commit at once.
 */
package com.arcsoft.camera365;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * The camera's saved settings: the rotation fixes of the front and back camera's preview and
 * capture (set by the camera calibration screen), the 4:3 picture ratio and silent capture.
 */
public class CameraStore {

	private static final String PREFERENCE_FILE = "camera_store";

	private static final String KEY_FRONT_PREVIEW_FIX = "front_preview_fix";
	private static final String KEY_FRONT_CAPTURE_FIX = "front_capture_fix";
	private static final String KEY_BACK_PREVIEW_FIX = "back_preview_fix";
	private static final String KEY_BACK_CAPTURE_FIX = "back_capture_fix";
	private static final String KEY_SCALE_43 = "scale_43";
	private static final String KEY_CAPTURE_SILENT = "capture_silent";

	private static CameraStore sInstance;

	private SharedPreferences mPreferences;

	/**
	 * Makes the instance on the first call; it cannot read or write until init has been called on
	 * it.
	 */
	public static CameraStore getInstance() {
		if (sInstance == null) {
			sInstance = new CameraStore();
		}
		return sInstance;
	}

	public void init(Context context) {
		mPreferences = context.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
	}

	/**
	 * commit writes the value to disk before it returns, so a fix set by the calibration screen is
	 * kept even if the process ends right after.
	 */
	private void putInt(String key, int value) {
		Editor editor = mPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	private void putBoolean(String key, boolean value) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * A key that was never set reads as 0, and the same holds for the other three rotation fixes.
	 */
	public int getFrontPreviewFix() {
		return mPreferences.getInt(KEY_FRONT_PREVIEW_FIX, 0);
	}

	public void setFrontPreviewFix(int rotation) {
		putInt(KEY_FRONT_PREVIEW_FIX, rotation);
	}

	public int getFrontCaptureFix() {
		return mPreferences.getInt(KEY_FRONT_CAPTURE_FIX, 0);
	}

	public void setFrontCaptureFix(int rotation) {
		putInt(KEY_FRONT_CAPTURE_FIX, rotation);
	}

	public int getBackPreviewFix() {
		return mPreferences.getInt(KEY_BACK_PREVIEW_FIX, 0);
	}

	public void setBackPreviewFix(int rotation) {
		putInt(KEY_BACK_PREVIEW_FIX, rotation);
	}

	public int getBackCaptureFix() {
		return mPreferences.getInt(KEY_BACK_CAPTURE_FIX, 0);
	}

	public void setBackCaptureFix(int rotation) {
		putInt(KEY_BACK_CAPTURE_FIX, rotation);
	}

	/**
	 * Defaults to true, so the 4:3 ratio is on until the user turns it off; silent capture
	 * defaults to off.
	 */
	public boolean getScale43() {
		return mPreferences.getBoolean(KEY_SCALE_43, true);
	}

	public void setScale43(boolean scale43) {
		putBoolean(KEY_SCALE_43, scale43);
	}

	public boolean getCaptureSlient() {
		return mPreferences.getBoolean(KEY_CAPTURE_SILENT, false);
	}

	public void setCaptureSlient(boolean silent) {
		putBoolean(KEY_CAPTURE_SILENT, silent);
	}
}

/*
 * Reads pixel sizes either from a context's resource display metrics (the application's context
 * when none is given) or from an activity's default display. The status bar height comes from a
 * platform dimension, and rotation constants map to degrees.
 */
package com.bralefen.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.bralefen.base.BaseApplication;

/**
 * Screen sizes, status bar height and display rotation.
 */
public class DisplayUtils {

	public static int getScreenWidth() {
		return getScreenWidth(BaseApplication.getContext());
	}

	public static int getScreenHeight() {
		return getScreenHeight(BaseApplication.getContext());
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Measures through the activity's window manager and default display, not through the
	 * context's resources.
	 */
	public static int getWidth(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	public static int getHeight(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		// Looks up the platform's status_bar_height dimension by name; an id of 0 means it was not
		// found, so 0 is returned.
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/** The display rotation in degrees: 0, 90, 180 or 270. */
	public static int getDisplayRotation(Activity activity) {
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
		case android.view.Surface.ROTATION_90:
			return 90;
		case android.view.Surface.ROTATION_180:
			return 180;
		case android.view.Surface.ROTATION_270:
			return 270;
		// ROTATION_0 and any other value come here.
		default:
			return 0;
		}
	}
}

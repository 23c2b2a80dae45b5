package com.bralefen.video.utils;

import android.app.Activity;
import android.os.Build;

/**
 * Colours the status bar of a screen (from API 21; older releases keep theirs).
 */
public class StatusBarUtils {

	public static void setStatusBarColor(Activity activity, int color) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().setStatusBarColor(color);
		}
	}

	public static void setColor(Activity activity, int color) {
		setStatusBarColor(activity, color);
	}
}

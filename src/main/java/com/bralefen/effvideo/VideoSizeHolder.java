package com.bralefen.effvideo;

import android.app.ActivityManager;
import android.content.Context;

import com.bralefen.base.BaseApplication;

/**
 * What the device can record: a low-memory device gets the plain recorder page instead of the
 * effects camera.
 */
public final class VideoSizeHolder {

	private VideoSizeHolder() {
	}

	public static boolean isLowPerformance() {
		Context context = BaseApplication.getContext();
		ActivityManager am = context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		return am != null && am.isLowRamDevice();
	}
}

package com.bralefen.effvideo.permission.status;

import android.content.pm.PackageManager;

/**
 * The words a permission status is reported with.
 */
public final class AdLoader {

	private AdLoader() {
	}

	public static String toStatusString(int status) {
		return status == PackageManager.PERMISSION_GRANTED ? "granted" : "denied";
	}
}

/*
 * Answers whether location access is granted, as one PackageManager status built from the fine and
 * the coarse location permissions. The class is used through a single shared instance that is made
 * the first time it is asked for.
 */
package com.bralefen.effvideo.permission.status;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.bralefen.base.BaseApplication;

/**
 * Whether the app may read the device's location: checkPermission gives PackageManager's
 * PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1); the request code names the asking place.
 */
public final class LocationProvider {

	private static LocationProvider instance;

	/**
	 * Synchronized so that two threads asking at the same moment cannot each create their own
	 * instance.
	 */
	public static synchronized LocationProvider getInstance() {
		if (instance == null) {
			instance = new LocationProvider();
		}
		return instance;
	}

	/**
	 * Either permission is enough: fine granted, or else coarse granted, gives PERMISSION_GRANTED.
	 * With no application context yet it returns PERMISSION_DENIED before checking anything.
	 */
	public final int checkPermission(int requestCode) {
		if (BaseApplication.getContext() == null) {
			return PackageManager.PERMISSION_DENIED;
		}
		return ContextCompat.checkSelfPermission(BaseApplication.getContext(),
				Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(BaseApplication.getContext(),
						Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
				? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
	}
}

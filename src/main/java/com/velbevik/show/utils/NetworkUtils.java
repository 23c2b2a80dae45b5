/*
 * Looks up the active network through the connectivity service to tell whether the device is
 * online and whether that link is Wi-Fi. Both checks share one lookup, which yields null for a
 * null context or a missing service.
 */
package com.velbevik.show.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device is online, and whether over Wi-Fi.
 */
public class NetworkUtils {

	private static NetworkInfo getActiveNetwork(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// A connected mobile link gives false here but true in isNetworkAvailable.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}

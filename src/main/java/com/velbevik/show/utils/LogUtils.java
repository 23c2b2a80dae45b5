package com.velbevik.show.utils;

import android.util.Log;

/**
 * The app's log: debug and info lines only where the tag's log level allows them (adb shell
 * setprop log.tag.TAG DEBUG); errors always.
 */
public class LogUtils {

	public static void d(String tag, String msg) {
		if (Log.isLoggable(tag, Log.DEBUG)) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void info(String tag, String msg) {
		if (Log.isLoggable(tag, Log.INFO)) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}

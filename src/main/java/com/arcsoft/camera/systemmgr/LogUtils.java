package com.arcsoft.camera.systemmgr;

import android.util.Log;

/**
 * The camera's log: level numbers as android.util.Log (3 debug, 4 info, 6 error; 1 is logged as
 * an error too), under one tag.
 */
public class LogUtils {
	private static final String TAG = "ArcCamera";

	public static void log(int level, String msg) {
		Log.println(level < Log.VERBOSE ? Log.ERROR : Math.min(level, Log.ASSERT), TAG, String.valueOf(msg));
	}

	public static void debug(String prefix, String msg) {
		Log.d(TAG, prefix + msg);
	}

	public static void info(String prefix, String msg) {
		Log.i(TAG, prefix + msg);
	}

	public static void error(String prefix, String msg) {
		Log.e(TAG, prefix + msg);
	}
}

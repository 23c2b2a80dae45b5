package com.bralefen.utils;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Log with timing: begin(name) starts a named span, mark(name, step) logs the time since its
 * begin, end(name) logs the total and closes it.
 */
public class Logger2 {
	private static final String TAG = "Logger2";
	private static final Map<String, Long> spans = new HashMap<String, Long>();

	public static synchronized void begin(String name) {
		spans.put(name, SystemClock.elapsedRealtime());
	}

	public static synchronized void mark(String name, String step) {
		Long start = spans.get(name);
		if (start != null) {
			Log.d(TAG, name + " [" + step + "] " + (SystemClock.elapsedRealtime() - start) + " ms");
		}
	}

	public static synchronized void end(String name) {
		Long start = spans.remove(name);
		if (start != null) {
			Log.d(TAG, name + " took " + (SystemClock.elapsedRealtime() - start) + " ms");
		}
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}
}

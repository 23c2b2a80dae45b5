package com.bralefen.utils;

import android.util.Log;

/**
 * The video program's trace log. The calls carry no message: each writes where it was called from
 * (class, method, line) at its level.
 */
public class LogUtils {

	private static final String TAG = "bralefen";

	private static String caller() {
		StackTraceElement[] st = new Throwable().getStackTrace();
		StackTraceElement e = st.length > 2 ? st[2] : st[st.length - 1];
		return e.getClassName() + "." + e.getMethodName() + ":" + e.getLineNumber();
	}

	public static void verbose() {
		Log.v(TAG, caller());
	}

	public static void trace() {
		Log.v(TAG, caller());
	}

	public static void debug() {
		Log.d(TAG, caller());
	}

	public static void log() {
		Log.i(TAG, caller());
	}

	public static void logCall() {
		Log.i(TAG, caller());
	}

	public static void warn() {
		Log.w(TAG, caller());
	}

	public static void error() {
		Log.e(TAG, caller());
	}

	/** Log lines are written at once; nothing is held back to flush. */
	public static void flush() {
	}
}

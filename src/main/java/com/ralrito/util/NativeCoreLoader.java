package com.ralrito.util;

import android.util.Log;

/**
 * Loads the player core library (the natives of com.ralrito.core.EngineCon and EngineEx) once per
 * process, and is the player's log.
 */
public class NativeCoreLoader {
	private static final String LIBRARY = "ralritocore";
	private static boolean loaded = false;

	/** Loads the library; returns false (and logs why) when it cannot be loaded. */
	public static synchronized boolean load() {
		if (!loaded) {
			try {
				System.loadLibrary(LIBRARY);
				loaded = true;
			} catch (UnsatisfiedLinkError e) {
				error("NativeCoreLoader", "cannot load " + LIBRARY + ": " + e.getMessage());
			}
		}
		return loaded;
	}

	public static boolean isLoaded() {
		return loaded;
	}

	public static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void logDebug(String tag, String msg) {
		debug(tag, msg);
	}

	public static void logInfo(String tag, String msg) {
		info(tag, msg);
	}

	public static void logWarn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void logError(String tag, String msg) {
		error(tag, msg);
	}
}

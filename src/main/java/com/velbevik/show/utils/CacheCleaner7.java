package com.velbevik.show.utils;

/**
 * Deletes the files of the server cache (Common.SERVER_DIR) that are seven days old or older,
 * on a worker thread; one run at a time.
 */
public class CacheCleaner7 {

	static volatile boolean cleaning = false;
	static volatile boolean cancelled = false;

	/**
	 * Returns the started thread, or null when a run is going on.
	 */
	public static synchronized Thread start() {
		if (cleaning) {
			return null;
		}
		cancelled = false;
		cleaning = true;
		Thread thread = new ExpiredCacheThread();
		thread.start();
		return thread;
	}

	public static void cancel() {
		cancelled = true;
	}

	public static boolean isCleaning() {
		return cleaning;
	}
}

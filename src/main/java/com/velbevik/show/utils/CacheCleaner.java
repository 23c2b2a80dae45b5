package com.velbevik.show.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Measures and empties the server cache (Common.SERVER_DIR) on worker threads, telling its
 * listener each step. Sizes are in megabytes.
 */
public class CacheCleaner {

	public enum CacheCleanerState {
		Initialized, BeginComputeSize, ComputingSize, EndComputeSize, BeginClean, Cheaning, CheanEnd
	}

	public interface CacheCleanerListener {
		void onStateChanged(CacheCleanerState state);
	}

	final CacheCleanerListener listener;

	volatile boolean cancelled = false;
	volatile float cacheSize = 0.0F;
	final List<File> cacheFiles = new ArrayList<File>();

	volatile Thread computeSizeThread;
	volatile Thread cleanThread;

	public CacheCleaner(CacheCleanerListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts measuring, unless a measuring run is going on; returns the started thread, or null.
	 */
	public synchronized Thread computeSize() {
		if (computeSizeThread != null) {
			return null;
		}
		cancelled = false;
		Thread thread = new CacheSizeThread(this);
		computeSizeThread = thread;
		thread.start();
		return thread;
	}

	/**
	 * Starts emptying, unless an emptying run is going on; returns the started thread, or null.
	 */
	public synchronized Thread clean() {
		if (cleanThread != null) {
			return null;
		}
		cancelled = false;
		Thread thread = new CacheClearThread(this);
		cleanThread = thread;
		thread.start();
		return thread;
	}

	/**
	 * Stops a running walk at the next entry.
	 */
	public void cancel() {
		cancelled = true;
	}

	public float getCacheSize() {
		return cacheSize;
	}

	public List<File> getCacheFiles() {
		return cacheFiles;
	}
}

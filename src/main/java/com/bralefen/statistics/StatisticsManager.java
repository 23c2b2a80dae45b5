package com.bralefen.statistics;

/**
 * Usage statistics of the video program: started once in the main process.
 */
public class StatisticsManager {
	private static final StatisticsManager instance = new StatisticsManager();
	private boolean started;

	public static StatisticsManager getInstance() {
		return instance;
	}

	public synchronized void start() {
		started = true;
	}

	public synchronized boolean isStarted() {
		return started;
	}

	/** Runs a statistics task off the main thread. */
	public void submit(Runnable task) {
		new Thread(task, "StatisticsManager").start();
	}
}

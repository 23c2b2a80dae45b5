package com.arcsoft.camera.systemmgr;

/**
 * Stopwatches for the launch-time log: a total one and three laps (I, II, III). The first and
 * second time records mark the start of laps I and II.
 */
public class LogTimeEx {
	private long total;
	private long startI;
	private long startII;
	private long startIII;

	public void startTotal() {
		total = System.currentTimeMillis();
	}

	public void start_I() {
		startI = System.currentTimeMillis();
	}

	public void start_II() {
		startII = System.currentTimeMillis();
	}

	public void start_III() {
		startIII = System.currentTimeMillis();
	}

	public void recordFirstTime() {
		start_I();
	}

	public void recordSecondTime() {
		start_II();
	}

	public long getTotalTimeSpace() {
		return System.currentTimeMillis() - total;
	}

	public long get_I_TimeSpace() {
		return System.currentTimeMillis() - startI;
	}

	public long get_II_TimeSpace() {
		return System.currentTimeMillis() - startII;
	}

	public long get_III_TimeSpace() {
		return System.currentTimeMillis() - startIII;
	}
}

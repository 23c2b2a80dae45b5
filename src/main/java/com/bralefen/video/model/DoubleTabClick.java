package com.bralefen.video.model;

/**
 * The last tap on the main screen's tabs, for telling a double tap.
 */
public class DoubleTabClick {

	private long lastClick;

	/** Counts a tap: true when it follows the last one within 500 ms (which then is forgotten). */
	public final boolean isDoubleClick() {
		long now = android.os.SystemClock.elapsedRealtime();
		boolean twice = lastClick != 0 && now - lastClick < 500;
		lastClick = twice ? 0 : now;
		return twice;
	}

	/** Forgets the last tap, so the next tap counts as a first one. */
	public final void reset() {
		lastClick = 0;
	}
}

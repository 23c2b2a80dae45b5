package com.bralefen.video.model;

/**
 * The last tap on the main screen's tabs, for telling a double tap.
 */
public class DoubleTabClick {

	private long lastClick;

	/** Forgets the last tap, so the next tap counts as a first one. */
	public final void reset() {
		lastClick = 0;
	}
}

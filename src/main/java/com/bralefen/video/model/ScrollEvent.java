package com.bralefen.video.model;

/**
 * Posted when the player closes on another video than it opened on: the list (tag) and the
 * position it ended at, so the list can scroll there.
 */
public class ScrollEvent {

	public final String tag;
	public final int position;

	public ScrollEvent(String tag, int position) {
		this.tag = tag;
		this.position = position;
	}
}

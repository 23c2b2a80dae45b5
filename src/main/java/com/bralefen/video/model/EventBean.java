package com.bralefen.video.model;

/**
 * An event on the video program's bus; msgcode says what happened (1: the user's lists changed
 * and reload).
 */
public class EventBean {

	public int msgcode;

	public EventBean(int msgcode) {
		this.msgcode = msgcode;
	}
}

package com.bralefen.video.model;

import java.util.ArrayList;

/**
 * A list event on the player bus: msgcode 2 hands a list of videos to the player, 1 asks the
 * list's screen for more.
 */
public class DataBean {

	public int msgcode;
	public ArrayList list;

	public DataBean(int msgcode) {
		this.msgcode = msgcode;
	}

	public DataBean(int msgcode, ArrayList list) {
		this.msgcode = msgcode;
		this.list = list;
	}
}

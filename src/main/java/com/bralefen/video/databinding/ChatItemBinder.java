package com.bralefen.video.databinding;

/**
 * Names the layout a chat line of the player is shown with.
 */
public class ChatItemBinder {

	private final int layoutRes;

	public ChatItemBinder(int layoutRes) {
		this.layoutRes = layoutRes;
	}
}

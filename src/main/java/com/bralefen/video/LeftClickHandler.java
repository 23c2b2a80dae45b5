package com.bralefen.video;

/**
 * Replaces the finish of a VideoBaseActivity's left title button.
 */
public interface LeftClickHandler {
	void onLeftClick();
}

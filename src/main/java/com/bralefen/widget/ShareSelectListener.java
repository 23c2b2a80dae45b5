package com.bralefen.widget;

/**
 * Told which target was ticked in the ShareSelectGroup (null for none).
 */
public interface ShareSelectListener {
	void onShareSelected(ShareType type);
}

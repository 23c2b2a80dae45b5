package com.bralefen.widget;

/**
 * Takes over a target picked in the share sheet instead of the sheet sharing it itself.
 */
public interface ShareActionListener {
	void onShare(ShareType type);
}

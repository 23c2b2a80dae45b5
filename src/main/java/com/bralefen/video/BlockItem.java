package com.bralefen.video;

import android.databinding.ObservableBoolean;

/**
 * One reason on BlockActivity's list: its text and whether it is the chosen one.
 */
public class BlockItem {

	public final String text;
	public final ObservableBoolean checked = new ObservableBoolean(false);

	public BlockItem(String text) {
		this.text = text;
	}
}

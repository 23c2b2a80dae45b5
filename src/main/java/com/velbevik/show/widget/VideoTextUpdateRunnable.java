/*
 * Sets a fixed text on a fixed TextView when run, on the thread of whichever handler it is posted
 * to.
 */
package com.velbevik.show.widget;

import android.widget.TextView;

class VideoTextUpdateRunnable implements Runnable {
	final SmallVideoLayout owner;
	private final String text;

	private final TextView textView;

	VideoTextUpdateRunnable(SmallVideoLayout smallVideoLayout,
			TextView view, String newText) {
		this.owner = smallVideoLayout;
		textView = view;
		text = newText;
	}

	public void run() {
		textView.setText(text);
	}
}

package com.velbevik.show.widget;

import android.widget.TextView;

class VideoTextUpdateRunnable implements Runnable {
	final SmallVideoLayout owner;
	private final String text;

	private final TextView textView;

	VideoTextUpdateRunnable(SmallVideoLayout smallvideolayout,
			TextView textview, String s) {
		this.owner = smallvideolayout;
		textView = textview;
		text = s;
	}

	/**
	 * Applies the text on the thread that runs it, such as a handler's.
	 */
	public void run() {
		textView.setText(text);
	}
}

/*
 * Runs the border's fade-out only while the border is still visible, so a border that is already
 * hidden, for instance by BorderFadeListener, is not faded a second time.
 */
package com.velbevik.show.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Starts the fade-out of a text box's dashed border.
 */
class BorderHideTask implements Runnable {

	final FrameViewLayout layout;
	final View border;
	final Animation animation;

	BorderHideTask(FrameViewLayout layout, View border, Animation animation) {
		this.layout = layout;
		this.border = border;
		this.animation = animation;
	}

	@Override
	public void run() {
		if (border.getVisibility() == View.VISIBLE) {
			border.startAnimation(animation);
		}
	}
}

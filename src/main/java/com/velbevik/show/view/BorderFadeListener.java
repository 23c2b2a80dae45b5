/*
 * Takes a text box's dashed border out of the layout once its fade-out ends. BorderHideTask only
 * fades a visible border, so it will not start the fade on this one again.
 */
package com.velbevik.show.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides a text box's dashed border when its fade-out ends.
 */
class BorderFadeListener implements Animation.AnimationListener {

	final FrameViewLayout layout;
	final View border;

	BorderFadeListener(FrameViewLayout layout, View border) {
		this.layout = layout;
		this.border = border;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		border.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

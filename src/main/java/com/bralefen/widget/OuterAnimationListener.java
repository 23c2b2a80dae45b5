package com.bralefen.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * Keeps CustumProgress's outer bar spinning: when its turn ends while the progress is shown, the
 * turn starts again.
 */
class OuterAnimationListener implements Animation.AnimationListener {

	private final CustumProgress progress;

	OuterAnimationListener(CustumProgress progress) {
		this.progress = progress;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (progress.getVisibility() == View.VISIBLE && progress.outerBar.getVisibility() == View.VISIBLE) {
			progress.outerBar.startAnimation(animation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}

package com.bralefen.effvideo;

import android.animation.Animator;
import android.view.View;

/**
 * The camera button's animation: when it has played towards the camera and the camera page is
 * shown, the button goes (the camera page has its own).
 */
class CameraAnimListener implements Animator.AnimatorListener {

	private final MainActivity activity;

	CameraAnimListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (activity.currentTab == 1) {
			activity.cameraButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}

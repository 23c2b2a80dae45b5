/*
 * Click handler with no state of its own; each click calls rotateImage on the confirm activity it
 * was built with.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * Turns the picture a further 90 degrees.
 */
class RotateClickListener implements View.OnClickListener {

	final CollegeConfirmActivity activity;

	RotateClickListener(CollegeConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.rotateImage();
	}
}

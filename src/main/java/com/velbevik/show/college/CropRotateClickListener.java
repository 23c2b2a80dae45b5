/*
 * Click handler that passes each tap to CollegeCropActivity.rotateFace, where the rotation is
 * done. It keeps no state.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * Turns the picture a further 90 degrees.
 */
class CropRotateClickListener implements View.OnClickListener {

	final CollegeCropActivity activity;

	CropRotateClickListener(CollegeCropActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.rotateFace();
	}
}

package com.velbevik.show.college;

import android.view.View;

/**
 * Leaves the crop screen without a result.
 */
class CropBackClickListener implements View.OnClickListener {

	final CollegeCropActivity activity;

	CropBackClickListener(CollegeCropActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

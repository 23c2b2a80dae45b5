package com.velbevik.show.college;

import android.view.View;

/**
 * Leaves the confirm screen without a result.
 */
class BackClickListener3 implements View.OnClickListener {

	final CollegeConfirmActivity activity;

	BackClickListener3(CollegeConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

/*
 * Click handler that finishes the owning CollegeEarnActivity on every tap, with no confirmation
 * step.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * Leaves the earn-points screen.
 */
class EarnBackClickListener implements View.OnClickListener {

	final CollegeEarnActivity activity;

	EarnBackClickListener(CollegeEarnActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

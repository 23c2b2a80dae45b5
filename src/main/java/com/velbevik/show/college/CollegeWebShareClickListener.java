/*
 * Click handler calling show2 on the activity's shareView; a click while that field is null is
 * ignored.
 */
package com.velbevik.show.college;

import android.view.View;

/**
 * Opens the share panel once it exists.
 */
class CollegeWebShareClickListener implements View.OnClickListener {

	final CollegeWebActivity activity;

	CollegeWebShareClickListener(CollegeWebActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (activity.shareView != null) {
			activity.shareView.show2();
		}
	}
}

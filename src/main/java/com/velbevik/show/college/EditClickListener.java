package com.velbevik.show.college;

import android.view.View;

/**
 * Opens the profile edit page.
 */
class EditClickListener implements View.OnClickListener {
	final CollegePersonalActivity activity;
	
	EditClickListener(CollegePersonalActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.openEditPage();
	}

}

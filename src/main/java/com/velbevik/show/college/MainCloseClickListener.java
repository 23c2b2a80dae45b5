/*
 * Close button of the college main screen: finishes with result code 513, as
 * PersonalCloseClickListener does.
 */
package com.velbevik.show.college;

import android.view.View;

class MainCloseClickListener implements View.OnClickListener {
	final CollegeMainActivity activity;
	
	MainCloseClickListener(CollegeMainActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(513);
		activity.finish();
	}
}

package com.velbevik.show.college;

import android.view.View;

/**
 * Opens the account menu (edit profile, sign out) of the own page.
 */
class RetryClickListener implements View.OnClickListener {
	final CollegePersonalActivity activity;
	
	RetryClickListener(CollegePersonalActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.onAuthorPageRefresh();
	}

}

package com.velbevik.show.college;

import android.view.View;

/**
 * Reloads all personal page data.
 */
class RetryClickListener implements View.OnClickListener {
	final CollegePersonalActivity activity;
	
	RetryClickListener(CollegePersonalActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.reloadData();
	}

}

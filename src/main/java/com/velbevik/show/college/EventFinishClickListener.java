/*
 * Closes the event screen when its view is clicked.
 */
package com.velbevik.show.college;

import android.view.View;

class EventFinishClickListener implements View.OnClickListener {

	final EventActivity activity;

	EventFinishClickListener(EventActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

/*
 * Close button of the message screen; it finishes without setting any result here.
 */
package com.velbevik.show.college;

import android.view.View;

class MessageCloseClickListener implements View.OnClickListener {
	final CollegeMessageActivity activity;
	
	MessageCloseClickListener(CollegeMessageActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

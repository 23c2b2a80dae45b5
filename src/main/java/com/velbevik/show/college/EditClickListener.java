package com.velbevik.show.college;

import android.view.View;

/**
 * The chat button of another user's page: opens the chat with that user.
 */
class EditClickListener implements View.OnClickListener {
	final CollegePersonalActivity activity;
	
	EditClickListener(CollegePersonalActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.openChat();
	}

}

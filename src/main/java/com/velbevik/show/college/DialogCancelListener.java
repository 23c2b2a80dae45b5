/*
 * Cancel button of the login screen's pickers: closes the picker and, unlike the confirm
 * listeners, writes nothing to user info.
 */
package com.velbevik.show.college;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
	
	final CollegeLoginActivity activity;
	
	DialogCancelListener(CollegeLoginActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.dismissPicker();
	}

}

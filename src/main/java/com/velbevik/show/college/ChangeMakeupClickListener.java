/*
 * Click handler that opens the album picker for a result. Android delivers the pick to
 * CollegeConfirmActivity under request code 277.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.photopicker.AlbumActivity;

/**
 * Picks another picture from the album (request 277).
 */
class ChangeMakeupClickListener implements View.OnClickListener {

	final CollegeConfirmActivity activity;

	ChangeMakeupClickListener(CollegeConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, AlbumActivity.class), 277);
	}
}

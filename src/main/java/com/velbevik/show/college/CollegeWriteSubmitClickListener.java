/*
 * Forwards taps on its view to the activity's onSubmitClicked, with no checks of its own.
 */
package com.velbevik.show.college;

import android.view.View;

class CollegeWriteSubmitClickListener implements View.OnClickListener {

	final CollegeWriteArticleActivity activity;

	CollegeWriteSubmitClickListener(CollegeWriteArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onSubmitClicked();

	}
}

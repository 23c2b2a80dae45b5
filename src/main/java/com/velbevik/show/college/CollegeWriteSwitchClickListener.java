/*
 * Switches the bottom area from the expression panel back to the input panel, calling
 * setChatCursor(false) on the activity first.
 */
package com.velbevik.show.college;

import android.view.View;

class CollegeWriteSwitchClickListener implements View.OnClickListener {

	final CollegeWriteArticleActivity activity;

	CollegeWriteSwitchClickListener(CollegeWriteArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setChatCursor(false);

		activity.inputPanel.setVisibility(View.VISIBLE);
		activity.expressionPanel.setVisibility(View.GONE);
	}
}

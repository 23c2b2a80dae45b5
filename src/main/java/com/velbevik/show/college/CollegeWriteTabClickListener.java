/*
 * Marks the third tab selected and clears the first two, whichever view was clicked.
 */
package com.velbevik.show.college;

import android.view.View;

class CollegeWriteTabClickListener implements View.OnClickListener {

	final CollegeWriteArticleActivity activity;

	CollegeWriteTabClickListener(CollegeWriteArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.firstTab.setSelected(false);
		activity.secondTab.setSelected(false);
		activity.thirdTab.setSelected(true);
	}
}

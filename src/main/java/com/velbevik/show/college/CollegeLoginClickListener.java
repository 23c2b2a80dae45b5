/*
 * Click handler that submits the article when a user is logged in and shows login otherwise,
 * making the same choice as the keyboard send action.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.UserConfig;

class CollegeLoginClickListener implements View.OnClickListener {

	final CollegeWriteArticleActivity activity;

	CollegeLoginClickListener(CollegeWriteArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!UserConfig.getInstance().isLoggedIn()) {
			activity.showLogin();
		} else {
			activity.submit(true);
		}

	}
}

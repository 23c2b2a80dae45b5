/*
 * Checks the login state on each click. With no user it opens CollegeLoginActivity for result
 * 2320, passing the course cid and a register_from tag. With a user it passes the current
 * favorited value to toggleFavorite.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.UserConfig;

/**
 * Favorites or unfavorites the course; logged-out users are sent to login first.
 */
class CollegeWebFavoriteClickListener implements View.OnClickListener {

	final CollegeWebActivity activity;

	CollegeWebFavoriteClickListener(CollegeWebActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (!UserConfig.getInstance().isLoggedIn()) {
			Intent intent = new Intent(activity, CollegeLoginActivity.class);
			intent.putExtra("register_from", "favorite-article");
			intent.putExtra("college_cid", activity.cid);
			activity.startActivityForResult(intent, 2320);
		} else {
			activity.toggleFavorite(activity.favorited);
		}
	}
}

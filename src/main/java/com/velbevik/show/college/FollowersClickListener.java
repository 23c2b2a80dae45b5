/*
 * Followers entry on the personal page: hides the new-followers badge, zeroes the account's
 * new-follower count and opens the fans list for the target user.
 */
package com.velbevik.show.college;

import android.view.View;
import android.widget.TextView;

class FollowersClickListener implements View.OnClickListener {
	final CollegePersonalActivity activity;
	private final TextView textView;
	
	FollowersClickListener(CollegePersonalActivity a, TextView tv) {
		activity = a;
		textView = tv;
	}

	@Override
	public void onClick(View v) {
		textView.setVisibility(View.GONE);
		activity.accountRes.setNewfollowers(0);
		CollegePersonalActivity.showFans(activity, activity.targetId);
	}

}

/*
 * Dynamics entry on the personal page. It logs an analytics event, stores the account's
 * newfriendcid in Config and hides the new-friends tag, then opens FriendTopicActivity for the
 * page's target user.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.Config;
import com.umeng.analytics.MobclickAgent;

class DynamicClickListener implements View.OnClickListener {
	
	final CollegePersonalActivity activity;
	
	DynamicClickListener(CollegePersonalActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "school_my_dynamic");
		Config.getInstance().setNewFriendCid(activity.accountRes.getNewfriendcid());
		activity.friendsNewTag.setVisibility(View.GONE);
		Intent i = new Intent();
		i.setClass(activity, FriendTopicActivity.class);
		// Topic type 1 is used here; FavoriteTopicClickListener passes 2.
		i.putExtra("extra_college_topictype", 1);
		i.putExtra("college_targetid", activity.targetId);
		activity.startActivityForResult(i, 2323);
	}

}

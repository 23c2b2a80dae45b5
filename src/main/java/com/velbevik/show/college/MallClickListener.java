/*
 * Points-store entry on the personal page. It logs an analytics event and opens the store page in
 * WebActivity, with its title and need_post set, under request code 2343. It then sends a
 * channel-entry tracking event that carries the current user id.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.setting.WebActivity;
import com.velbevik.show.utils.TrackUtils;
import com.umeng.analytics.MobclickAgent;

class MallClickListener implements View.OnClickListener {
	
	final CollegePersonalActivity activity;
	
	MallClickListener(CollegePersonalActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(activity, "school_my_mall");
		Intent intent = new Intent(activity, WebActivity.class);
    	intent.putExtra("url", "https://api.vendor.example/mkxj/duiba/login.jsp");
        intent.putExtra("title", activity.getString(R.string.str_point_store));
        intent.putExtra("need_post", true);
        activity.startActivityForResult(intent, 2343);
        TrackUtils.logEvent(activity, "school_channel_in", UserConfig.getInstance().getUserId(), "wjf", null, null, null);
	}

}

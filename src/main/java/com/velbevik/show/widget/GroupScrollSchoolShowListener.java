/*
 * Opens CollegeArticleListActivity for group 202 with request code 2325, the same code all five
 * group listeners use, so a result cannot be traced to one of them by that code alone. It sends a
 * "school_show" event before the launch and a "school_channel_in" event after it. Any context that
 * is not a BaseActivity makes the cast throw.
 */
package com.velbevik.show.widget;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.UserConfig;
import com.velbevik.show.college.CollegeArticleListActivity;
import com.velbevik.show.utils.TrackUtils;
import com.umeng.analytics.MobclickAgent;

class GroupScrollSchoolShowListener implements android.view.View.OnClickListener {
    final GroupHorizontalScrollView groupScrollView;

    GroupScrollSchoolShowListener(GroupHorizontalScrollView groupHorizontalScrollView) {
        groupScrollView = groupHorizontalScrollView;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(groupScrollView.context, "school_show");
        Intent intent = new Intent(groupScrollView.context, CollegeArticleListActivity.class);
        intent.putExtra("extra_college_gid", 202);
        ((BaseActivity)groupScrollView.context).startActivityForResult(intent, 2325);

        // The group id is logged as the string "202", matching the int extra.
        TrackUtils.logEvent(groupScrollView.context, "school_channel_in", UserConfig.getInstance().getUserId(), "page_group", "202", null, null);
    }
}

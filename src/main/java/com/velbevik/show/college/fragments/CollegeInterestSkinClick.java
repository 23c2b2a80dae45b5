/*
 * Click handler that opens the article list screen for group 204, logging a Umeng event and a
 * channel-entry tracking event for the current user.
 */
package com.velbevik.show.college.fragments;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.UserConfig;
import com.velbevik.show.college.CollegeArticleListActivity;
import com.velbevik.show.utils.TrackUtils;
import com.umeng.analytics.MobclickAgent;

class CollegeInterestSkinClick implements View.OnClickListener {
    final CollegeInterestFragment owner;

    CollegeInterestSkinClick(CollegeInterestFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.getActivity() != null) {
            MobclickAgent.onEvent(this.owner.getActivity(), "school_skin");
        }
        Intent intent = new Intent(this.owner.getActivity(), CollegeArticleListActivity.class);
        // This gid and the page_group value "204" in the tracking call below carry the same number
        // and must stay in step.
        intent.putExtra("extra_college_gid", 204);
        // The result returns to the hosting activity, not this fragment, under request code 2325,
        // which all channel entries share.
        this.owner.getActivity().startActivityForResult(intent, 2325);
        TrackUtils.logEvent(this.owner.getActivity(), "school_channel_in", UserConfig.getInstance().getUserId(), "page_group", "204", null, null);
    }
}

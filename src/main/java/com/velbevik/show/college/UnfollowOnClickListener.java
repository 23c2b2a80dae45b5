/*
 * Sends a cancel-follow request for the shown user when clicked. The request carries the page's
 * target id, the current user id and flag 0. The two icon views go to the listener that updates
 * them when the reply arrives.
 */
package com.velbevik.show.college;

import android.view.View;
import android.widget.ImageView;

import com.velbevik.show.UserConfig;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.DoFollowParam;

class UnfollowOnClickListener implements View.OnClickListener {

    private final ImageView followedView;
    private final ImageView unfollowedView;

    UnfollowOnClickListener(CollegePersonalActivity activity, ImageView followedView, ImageView unfollowedView) {
        this.activity = activity;
        this.followedView = followedView;
        this.unfollowedView = unfollowedView;
    }

    final CollegePersonalActivity activity;


    @Override
    public void onClick(View v) {
        // The parameters match the follow request except for flag 0, and the call goes to
        // cancelFollow rather than doFollow.
        DoFollowParam doFollowParam = new DoFollowParam(activity);
        doFollowParam.setTargetid(activity.targetId);
        doFollowParam.setUserid(UserConfig.getInstance().getUserId());
        doFollowParam.setFlag(0);
        RPCClient.getInstance().cancelFollow(doFollowParam, new UnfollowRequestListener(this, followedView, unfollowedView));
    }
}

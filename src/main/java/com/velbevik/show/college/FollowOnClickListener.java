/*
 * Starts a follow request for the shown user when clicked, or sends a signed-out user to the login
 * screen instead. The two icon views are passed on to the request listener, which swaps them once
 * the server answers.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.velbevik.show.UserConfig;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.DoFollowParam;

class FollowOnClickListener implements View.OnClickListener {

    private final ImageView followedView;
    private final ImageView unfollowedView;

    FollowOnClickListener(CollegePersonalActivity activity, ImageView followedView, ImageView unfollowedView) {
        this.activity = activity;
        this.followedView = followedView;
        this.unfollowedView = unfollowedView;
    }

    final CollegePersonalActivity activity;

    @Override
    public void onClick(View v) {
        if (UserConfig.getInstance().isLoggedIn()) {
            // Flag 1 marks a follow. The unfollow click builds the same parameters with flag 0 and
            // calls cancelFollow instead.
            DoFollowParam doFollowParam = new DoFollowParam(activity);
            doFollowParam.setTargetid(activity.targetId);
            doFollowParam.setUserid(UserConfig.getInstance().getUserId());
            doFollowParam.setFlag(1);
            RPCClient.getInstance().doFollow(doFollowParam, new FollowRequestListener(this, followedView, unfollowedView));
        } else {
            // While signed out, no request is sent and the follow is not retried here. The login
            // result comes back to the activity under request code 2309.
            Intent intent = new Intent(activity, CollegeLoginActivity.class);
            intent.putExtra("register_from", "follow-user");
            activity.startActivityForResult(intent,
                    2309);
        }
    }
}

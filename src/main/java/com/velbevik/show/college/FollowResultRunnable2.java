/*
 * Shows the outcome of a follow request on the UI thread. Success needs status 200, a non-null
 * body and body code 1. Then the cached account is marked followed, the followed icon replaces the
 * unfollowed one, and RESULT_OK is set for the caller. Any other case only shows the failure toast
 * and leaves views and state untouched.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.DoFollowRes;

class FollowResultRunnable2 implements Runnable {

    private final int code;
    private final Object result;
    private final ImageView followedView;
    private final ImageView unfollowedView;

    FollowResultRunnable2(FollowRequestListener owner, int code, Object result, ImageView followedView, ImageView unfollowedView) {
        this.owner = owner;
        this.code = code;
        this.result = result;
        this.followedView = followedView;
        this.unfollowedView = unfollowedView;
    }

    final FollowRequestListener owner;

    @Override
    public void run() {
        if (code == 200) {
            DoFollowRes doFollowRes = (DoFollowRes) result;
            if (doFollowRes != null) {
                if (doFollowRes.getCode() == 1) {
                    Toast.makeText(owner.followClick.activity, R.string.followed_success, Toast.LENGTH_SHORT).show();
                    // accountRes must already have been set by an earlier account load; setting
                    // followed to 1 keeps it in step with the icons.
                    owner.followClick.activity.accountRes.setFollowed(1);
                    followedView.setVisibility(View.VISIBLE);
                    unfollowedView.setVisibility(View.GONE);
                    // RESULT_OK reaches the caller only when this activity finishes, and a later
                    // failed request does not reset it.
                    owner.followClick.activity.setResult(Activity.RESULT_OK);
                } else {
                    Toast.makeText(owner.followClick.activity, R.string.followed_failed, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(owner.followClick.activity, R.string.followed_failed, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(owner.followClick.activity,
                    R.string.followed_failed, Toast.LENGTH_SHORT).show();
        }
    }
}

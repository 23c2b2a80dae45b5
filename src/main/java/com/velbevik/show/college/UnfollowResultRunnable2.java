/*
 * Shows the outcome of a cancel-follow request on the UI thread. It succeeds only with status 200,
 * a non-null body and body code 1. Then the cached account is marked unfollowed, the unfollowed
 * icon takes the place of the followed one, and RESULT_OK is set. A non-200 status, a null body or
 * any other body code only shows the failure toast.
 */
package com.velbevik.show.college;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.DoFollowRes;

class UnfollowResultRunnable2 implements Runnable {

    private final int code;
    private final Object result;
    private final ImageView followedView;
    private final ImageView unfollowedView;

    UnfollowResultRunnable2(UnfollowRequestListener owner, int code, Object result, ImageView followedView, ImageView unfollowedView) {
        this.owner = owner;
        this.code = code;
        this.result = result;
        this.followedView = followedView;
        this.unfollowedView = unfollowedView;
    }

    final UnfollowRequestListener owner;

    @Override
    public void run() {
        if (code == 200) {
            DoFollowRes doFollowRes = (DoFollowRes) result;
            if (doFollowRes != null) {
                if (doFollowRes.getCode() == 1) {
                    Toast.makeText(owner.unfollowClick.activity, R.string.remove_followed_success,
                            Toast.LENGTH_SHORT).show();
                    // accountRes must have been set by an earlier account load; setting followed
                    // to 0 keeps the cached account in step with the icons.
                    owner.unfollowClick.activity.accountRes.setFollowed(0);
                    followedView.setVisibility(View.GONE);
                    unfollowedView.setVisibility(View.VISIBLE);
                    // RESULT_OK reaches the caller only when this activity finishes, and a later
                    // failure toast does not clear it.
                    owner.unfollowClick.activity.setResult(Activity.RESULT_OK);
                } else {
                    Toast.makeText(owner.unfollowClick.activity,
                            R.string.remove_followed_failed, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(owner.unfollowClick.activity,
                        R.string.remove_followed_failed, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(owner.unfollowClick.activity,
                    R.string.remove_followed_failed, Toast.LENGTH_SHORT).show();
        }
    }
}

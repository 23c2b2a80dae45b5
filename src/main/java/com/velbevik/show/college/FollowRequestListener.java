/*
 * Carries the follow request's callback back to the UI thread. Status code and result are wrapped
 * in a runnable posted through the activity's runOnUiThread, since the icon views it changes
 * belong to that thread.
 */
package com.velbevik.show.college;

import android.widget.ImageView;

import com.velbevik.show.server.RPCClient;

class FollowRequestListener implements RPCClient.OnRequestListener {

    private final ImageView followedView;
    private final ImageView unfollowedView;

    FollowRequestListener(FollowOnClickListener followClick, ImageView followedView, ImageView unfollowedView) {
        this.followClick = followClick;
        this.followedView = followedView;
        this.unfollowedView = unfollowedView;
    }

    final FollowOnClickListener followClick;

    @Override
    public void onRequestResult(int statusCode, int method, int seq, Object result) {
        // method and seq are ignored; only statusCode and result reach the runnable.
        followClick.activity.runOnUiThread(new FollowResultRunnable2(this,
                statusCode, result, followedView, unfollowedView));
    }
}

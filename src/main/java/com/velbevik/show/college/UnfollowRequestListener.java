/*
 * Receives the cancel-follow reply on whatever thread the client uses. It posts a runnable to the
 * activity's UI thread carrying the status code, the result and both icon views.
 */
package com.velbevik.show.college;

import android.widget.ImageView;

import com.velbevik.show.server.RPCClient;

class UnfollowRequestListener implements RPCClient.OnRequestListener {

    private final ImageView followedView;
    private final ImageView unfollowedView;

    UnfollowRequestListener(UnfollowOnClickListener unfollowClick, ImageView followedView, ImageView unfollowedView) {
        this.unfollowClick = unfollowClick;
        this.followedView = followedView;
        this.unfollowedView = unfollowedView;
    }

    final UnfollowOnClickListener unfollowClick;

    @Override
    public void onRequestResult(int statusCode, int method, int seq, Object result) {
        // method and seq are dropped. The views stay captured, so the runnable can swap them
        // without looking them up again.
        unfollowClick.activity.runOnUiThread(new UnfollowResultRunnable2(this,
                statusCode, result, followedView, unfollowedView));
    }
}

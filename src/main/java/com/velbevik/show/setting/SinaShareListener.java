/*
 * Handles the Sina share click: it saves the large cover, then goes straight to the share step
 * when a sign-in is stored. Otherwise it opens network settings when offline or starts the
 * sign-in.
 */
package com.velbevik.show.setting;

import android.os.Bundle;
import android.view.View;
import com.velbevik.show.utils.CommonUtils;

class SinaShareListener implements View.OnClickListener {
    final RecommendActivity activity;

    SinaShareListener(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The cover picture must be on the sd card for the share screen.
        if (!activity.trySaveLargeIcon()) {
            return;
        }
        // A stored sign-in that has not expired skips authorization, and an empty bundle stands in
        // for its result.
        if (activity.share.isAuthorized("sina")) {
            activity.onOauthComplete("sina", new Bundle());
        } else if (!CommonUtils.isNetworkAvailable(activity)) {
            CommonUtils.showNetworkSettings(activity, 12);
        } else {
            activity.share.authorize(activity, "sina", activity);
        }
    }
}

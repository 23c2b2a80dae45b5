/*
 * Cancels the running template download, if any, and clears the reference so later taps see no
 * download. The loading view is hidden either way.
 */
package com.velbevik.show;

import android.view.View;

/**
 * Cancels the template download behind the loading view.
 */
class HairTipClickListener implements View.OnClickListener {
    final HairActivity activity;

    HairTipClickListener(HairActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.downloader != null) {
            activity.downloader.cancel();
            activity.downloader = null;
        }
        activity.loadingView.setVisibility(View.GONE);
    }
}

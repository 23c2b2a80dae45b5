package com.bralefen.camera.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull to refresh on the web page: reloads it and ends the spinner.
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    private final CameraWebviewActivity activity;

    RefreshListener(CameraWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.webView.reload();
        activity.refreshLayout.setRefreshing(false);
    }
}

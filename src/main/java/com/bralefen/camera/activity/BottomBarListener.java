package com.bralefen.camera.activity;

import android.view.View;

/**
 * The back button: goes back in the page history, or closes the screen at its first page.
 */
class BottomBarListener implements View.OnClickListener {
    private final CameraWebviewActivity activity;

    BottomBarListener(CameraWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}

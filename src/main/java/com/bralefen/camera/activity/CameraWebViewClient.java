package com.bralefen.camera.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps links inside the in-app web view and stops the refresh spinner when a page is loaded.
 */
class CameraWebViewClient extends WebViewClient {
    private final CameraWebviewActivity activity;

    CameraWebViewClient(CameraWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.refreshLayout.setRefreshing(false);
    }
}

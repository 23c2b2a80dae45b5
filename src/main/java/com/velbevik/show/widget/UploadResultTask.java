/*
 * Acts on the outcome of a SpreadWebView upload. The what value chooses how the response is read:
 * 330 as an UploadImageRes and 208 as an UploadFileRes. A result counts as success only when
 * resultCode is 200, the response is non-null and its code is 1. On success the returned URL goes
 * to a JavaScript callback, a POST, or sharing; otherwise a toast is shown.
 */
package com.velbevik.show.widget;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.UploadFileRes;
import com.velbevik.show.server.data.UploadImageRes;

class UploadResultTask implements Runnable {
    final SpreadWebView view;
    private final int what;
    private final int resultCode;
    private final Object response;

    UploadResultTask(SpreadWebView view, int what, int resultCode,
                     Object response) {
        this.view = view;
        this.what = what;
        this.resultCode = resultCode;
        this.response = response;
    }

    @Override
    public void run() {
        boolean hasSuccessed = false;
        switch (what) {
            case 330:
                // Loading is dismissed before the result is checked, so it closes on success and
                // on failure alike.
                view.dismissLoading();
                if (resultCode == 200) {
                    UploadImageRes res = (UploadImageRes) response;
                    if (res != null && res.getCode() == 1) {
                        hasSuccessed = true;
                        // The URL is passed, then height, then width. For example, callback "f",
                        // URL u and a 640-wide, 480-high bitmap give "javascript:f('u',480,640)".
                        if (view.callback != null && view.needsCallback) {
                            view.loadUrl("javascript:" + view.callback + "('"
                                    + res.getUrl() + "',"
                                    + view.bitmap.getHeight() + ","
                                    + view.bitmap.getWidth() + ")");
                        } else if (view.customized) {
                            // Customized pages POST the data from getPostData to the returned URL.
                            byte[] photoBytes = RPCClient.getInstance()
                                    .getPostData(view.activity);
                            view.postUrl(res.getUrl(), photoBytes);
                        } else {
                            // With no callback and no customization, the URL goes to sharing.
                            view.shareToSavedPlatform(res.getUrl());
                        }
                    }
                }
                // A failure here always shows the network error.
                if (!hasSuccessed) {
                    Toast.makeText(view.activity,
                            view.activity.getString(R.string.err_network),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 208:
                // Loading is dismissed before the result is checked, so it closes on success and
                // on failure alike.
                view.dismissLoading();
                if (resultCode == 200) {
                    UploadFileRes res = (UploadFileRes) response;
                    if (res != null && res.getCode() == 1) {
                        hasSuccessed = true;
                        // File results have no JavaScript callback route: they are either POSTed
                        // or shared.
                        if (view.customized) {
                            byte[] photoBytes = RPCClient.getInstance()
                                    .getPostData(view.activity);
                            view.postUrl(res.getUrl(), photoBytes);
                        } else {
                            view.shareToSavedPlatform(res.getUrl());
                        }
                    }
                }
                if (!hasSuccessed) {
                    // The failure message depends on fromTemp: it is the network error when true
                    // and the share failure otherwise.
                    if (view.fromTemp) {
                        Toast.makeText(
                                view.activity,
                                view.activity.getString(R.string.err_network),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(
                                view.activity,
                                view.activity.getString(R.string.stareto_failed),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Other what values do nothing, not even dismiss the loading.
            default:
                break;
        }
    }
}

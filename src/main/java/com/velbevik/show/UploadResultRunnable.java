/*
 * Runs on the UI thread to finish an upload request for MakeupActivity. Only request code 208 is
 * handled. The progress indicator is dismissed first. An HTTP 200 result whose UploadFileRes has
 * code 1 passes the returned URL to shareUploadedImage.
 */
package com.velbevik.show;

import android.widget.Toast;

import com.velbevik.show.server.data.UploadFileRes;

import java.net.HttpURLConnection;

class UploadResultRunnable implements Runnable {
    final MakeupActivity activity;
    private final int requestCode;
    private final int resultCode;
    private final Object data;

    UploadResultRunnable(MakeupActivity activity, int requestCode, int resultCode, Object data) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public void run() {
        switch (requestCode) {
            case 208: {
                boolean uploaded = false;
                activity.dismissProgress();
                if (resultCode == HttpURLConnection.HTTP_OK) {
                    // data is cast to UploadFileRes only after the 200 check, so other status
                    // codes never touch it.
                    UploadFileRes uploadRes = (UploadFileRes)data;
                    if (uploadRes != null && uploadRes.getCode() == 1) {
                        uploaded = true;
                        activity.shareUploadedImage(uploadRes.getUrl());
                    }
                }
                // Any other outcome (a non-200 status, null data or a code other than 1) shows a
                // single failure toast.
                if (!uploaded) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.stareto_failed), Toast.LENGTH_SHORT).show();
                }
            }
            default:
                break;
        }
    }
}

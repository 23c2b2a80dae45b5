/*
 * The HTTP listener for a feedback request of CameraFeedBackActivity. On success it shows a
 * thank-you toast and closes the screen, unless the screen is already finishing. On an error or a
 * cancel it clears activity.request.
 */
package com.bralefen.camera.activity;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bralefen.network.HttpListener;
import com.bralefen.network.HttpRequest;
import com.velbevik.show.R;

/**
 * The feedback server's answer: thanks and close on success; on failure the form stays and can
 * be sent again.
 */
final class FeedbackCallback implements HttpListener<String> {
    private final CameraFeedBackActivity activity;

    FeedbackCallback(CameraFeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response, HttpRequest request) {
        if (activity.isFinishing()) {
            return;
        }
        Toast.makeText(activity, R.string.feedback_sent, Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Cleared before the finishing check, so the field is reset even when the screen is
        // closing and no toast is shown.
        activity.request = null;
        if (!activity.isFinishing()) {
            Toast.makeText(activity, R.string.network_unreachable, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancel() {
        activity.request = null;
    }
}

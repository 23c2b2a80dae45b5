/*
 * Hides the template preview view when its background or close control is clicked.
 */
package com.velbevik.show;

import android.view.View;

class HideOverlayClickListener implements View.OnClickListener {
    final FrameDownloadedActivity activity;

    HideOverlayClickListener(FrameDownloadedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.previewView.setVisibility(View.GONE);
    }
}

/*
 * A click listener that takes the store's preview pop-up out of the layout entirely, using the
 * activity it was built with.
 */
package com.velbevik.show;

import android.view.View;

/**
 * Hides the preview pop-up.
 */
class FrameHintHideListener implements View.OnClickListener {
    final FrameTemplateActivity activity;

    FrameHintHideListener(FrameTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.previewPopView.setVisibility(View.GONE);
    }
}

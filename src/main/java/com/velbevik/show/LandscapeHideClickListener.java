package com.velbevik.show;

import android.view.View;

class LandscapeHideClickListener implements View.OnClickListener {

    final LandscapeActivity activity;

    LandscapeHideClickListener(LandscapeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Touch is disabled and the picture laid out afresh before the bars fade out.
        activity.touchEnabled = false;
        activity.faceView.setBitmapAndLayout(activity.editedBitmap);

        activity.titleBar.startAnimation(activity.titleFadeOut);
        activity.bottomLayout.startAnimation(activity.bottomFadeOutWords);

        activity.contrastButton.setVisibility(View.GONE);
        // Runs last, after the contrast button is set to GONE.
        activity.updateGlLayout();
    }
}

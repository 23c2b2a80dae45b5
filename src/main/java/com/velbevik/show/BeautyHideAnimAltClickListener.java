package com.velbevik.show;

import android.view.View;

class BeautyHideAnimAltClickListener implements View.OnClickListener {
    final BeautyActivity activity;

    BeautyHideAnimAltClickListener(BeautyActivity beautyActivity) {
        activity = beautyActivity;
    }

    @Override
    public void onClick(View view) {
        // Same as the other hide handler, except the bottom panel uses bottomSlideAnimation.
        activity.guideView.setVisibility(View.GONE);
        activity.topPanel.startAnimation(activity.topHideAnimation);
        activity.bottomPanel.startAnimation(activity.bottomSlideAnimation);
    }
}

package com.velbevik.show;

import android.view.View;

class BeautyHideAnimClickListener implements View.OnClickListener {
    final BeautyActivity activity;

    BeautyHideAnimClickListener(BeautyActivity beautyActivity) {
        activity = beautyActivity;
    }

    @Override
    public void onClick(View view) {
        // Hides the guide (8 is View.GONE) and starts both panels' hide animations.
        activity.guideView.setVisibility(View.GONE);
        activity.topPanel.startAnimation(activity.topHideAnimation);
        activity.bottomPanel.startAnimation(activity.bottomHideAnimation);
    }
}

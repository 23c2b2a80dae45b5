package com.velbevik.show;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

class FaceBeautifyAnimationListener implements Animation.AnimationListener {
    final FaceBeautifyActivity activity;

    FaceBeautifyAnimationListener(FaceBeautifyActivity faceBeautifyActivity) {
        activity = faceBeautifyActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The level bar is hidden and may animate again only when the animation finishes.
        activity.levelBarLayout.setVisibility(View.GONE);
        activity.barAnimating = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)activity.levelBarLayout.getLayoutParams();
        // The margin is cleared when the animation starts, so it runs from the layout's left edge
        // instead of any earlier offset.
        layoutParams.leftMargin = 0;
        activity.levelBarLayout.setLayoutParams(layoutParams);
    }
}

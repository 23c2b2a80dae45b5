package com.velbevik.show.mosaic;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.velbevik.show.R;

/**
 * End of the bar's slide down: the bar keeps its lowered place by a negative bottom margin, and
 * the manager button turns into "show".
 */
class SlideDownAnimationListener implements Animation.AnimationListener {

    private final PuzzleActivity activity;

    private final int distance;

    SlideDownAnimationListener(PuzzleActivity activity, int distance) {
        this.activity = activity;
        this.distance = distance;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(activity.bottomLayout.getLayoutParams());
        lay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lay.setMargins(0, 0, 0, -distance);
        activity.bottomLayout.setLayoutParams(lay);
        activity.bottomLayout.clearAnimation();
        activity.managerButton.setBackgroundResource(R.drawable.btn_show_bar);
    }
}

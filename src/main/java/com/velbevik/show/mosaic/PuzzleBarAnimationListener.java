/*
 * When the bottom bar's animation ends, fixes the bar in place through its layout and swaps the
 * manager button's background; the start and repeat callbacks do nothing.
 */
package com.velbevik.show.mosaic;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.velbevik.show.R;

class PuzzleBarAnimationListener implements Animation.AnimationListener {
    PuzzleBarAnimationListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A view animation moves only the drawing, not the layout, so the end position is
        // committed with new params copied from the current ones, pinned to the parent's bottom
        // with zero margins; clearAnimation then stops the animated offset from being applied on
        // top.
        RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(activity.bottomLayout.getLayoutParams());
        lay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lay.setMargins(0, 0, 0, 0);
        activity.bottomLayout.setLayoutParams(lay);
        activity.bottomLayout.clearAnimation();
        activity.managerButton.setBackgroundResource(R.drawable.btn_hide_bar);
    }

    private final PuzzleActivity activity;
}

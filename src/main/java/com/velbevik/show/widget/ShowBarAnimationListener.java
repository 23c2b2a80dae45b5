/*
 * Repositions the bar control button with new layout params when its animation ends, then sets the
 * show-bar icon; the start and repeat callbacks do nothing.
 */
package com.velbevik.show.widget;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.velbevik.show.R;

class ShowBarAnimationListener implements Animation.AnimationListener {
    final LandscapeBottomBar landscapeBar;
    private final int bottomMargin;
    private final int rightMargin;
    private final int topMargin;

    /**
     * The arguments come as top, right and bottom margin, unlike the hide listener's right, top
     * and offset.
     */
    ShowBarAnimationListener(LandscapeBottomBar landscapeBottomBar, int topMargin, int rightMargin, int bottomMargin) {
        this.landscapeBar = landscapeBottomBar;
        this.topMargin = topMargin;
        this.rightMargin = rightMargin;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.landscapeBar.bottomBarControl.getLayoutParams());
        params.addRule(RelativeLayout.ABOVE, R.id.bottom_feature);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Here the top margin is set and the bottom margin is used as given, while the hide
        // listener zeroes the top and adds it into the bottom.
        params.setMargins(0, this.topMargin, this.rightMargin, this.bottomMargin);
        this.landscapeBar.bottomBarControl.setLayoutParams(params);
        this.landscapeBar.bottomBarControl.clearAnimation();
        this.landscapeBar.bottomBarControl.setImageResource(R.drawable.btn_show_bar);

    }
}

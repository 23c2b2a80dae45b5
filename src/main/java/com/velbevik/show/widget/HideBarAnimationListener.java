/*
 * Repositions the bar control button with fresh layout params when its animation ends, then sets
 * the hide-bar icon; the start and repeat callbacks do nothing.
 */
package com.velbevik.show.widget;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.velbevik.show.R;

class HideBarAnimationListener implements Animation.AnimationListener {
    final LandscapeBottomBar landscapeBar;
    private final int bottomOffset;
    private final int rightMargin;
    private final int topMargin;

    /**
     * The arguments come as right margin, top margin and bottom offset, an order unlike the show
     * listener's top, right and bottom.
     */
    HideBarAnimationListener(LandscapeBottomBar landscapeBottomBar, int rightMargin, int topMargin, int bottomOffset) {
        this.landscapeBar = landscapeBottomBar;
        this.rightMargin = rightMargin;
        this.topMargin = topMargin;
        this.bottomOffset = bottomOffset;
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
        // No top margin is set, and the bottom margin is the top margin plus the offset, so 10 and
        // 50 give 60.
        params.setMargins(0, 0, this.rightMargin, this.topMargin + this.bottomOffset);
        this.landscapeBar.bottomBarControl.setLayoutParams(params);
        // The new params now hold the final place, so the animation transform is cleared.
        this.landscapeBar.bottomBarControl.clearAnimation();
        this.landscapeBar.bottomBarControl.setImageResource(R.drawable.btn_hide_bar);

    }
}

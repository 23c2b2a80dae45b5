/*
 * Runs when the +1 animation of a like click ends and hides its icon by setting it to GONE.
 */
package com.velbevik.show.college;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Hides the +1 icon of a like click once its animation ends.
 */
class LikeAddAnimationListener implements Animation.AnimationListener {

    final View.OnClickListener owner;
    private final ImageView iconView;

    /**
     * iconView must be the view the animation runs on, or that view stays visible after the
     * animation.
     */
    LikeAddAnimationListener(View.OnClickListener owner, ImageView iconView) {
        this.owner = owner;
        this.iconView = iconView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE also takes the icon out of the layout, not just out of sight.
        iconView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

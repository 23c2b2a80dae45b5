/*
 * Removes the SwitchAnimation1 icon view from layout once its dismiss animation ends; the start
 * and repeat callbacks do nothing.
 */
package com.arcsoft.camera.ui;

import android.view.View;
import android.view.animation.Animation;

class Switch1DismissAnimationListener implements Animation.AnimationListener {
    final SwitchAnimation1 switchAnim1;

    Switch1DismissAnimationListener(SwitchAnimation1 anim) {
        switchAnim1 = anim;
    }

    public void onAnimationEnd(Animation animation) {
        switchAnim1.iconView.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}

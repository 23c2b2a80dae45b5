/*
 * Removes the SwitchAnimation1 label view from layout when its animation ends; it neither touches
 * running nor notifies anyone.
 */
package com.arcsoft.camera.ui;

import android.view.View;
import android.view.animation.Animation;

class Switch1SecondaryDismissListener implements Animation.AnimationListener {
    final SwitchAnimation1 switchAnim1;

    Switch1SecondaryDismissListener(SwitchAnimation1 anim) {
        switchAnim1 = anim;
    }

    public void onAnimationEnd(Animation animation) {
        switchAnim1.labelView.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}

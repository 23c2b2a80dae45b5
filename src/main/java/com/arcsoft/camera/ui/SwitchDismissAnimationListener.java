/*
 * Removes the SwitchAnimation icon view from layout when the dismiss animation ends; start and
 * repeat are ignored.
 */
package com.arcsoft.camera.ui;

import android.view.View;
import android.view.animation.Animation;

class SwitchDismissAnimationListener implements Animation.AnimationListener {
    
    final SwitchAnimation switchAnim;

    SwitchDismissAnimationListener(SwitchAnimation anim) {
        switchAnim = anim;
    }
    
    public void onAnimationEnd(Animation animation) {
        switchAnim.iconView.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}

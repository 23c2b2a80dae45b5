/*
 * Marks a SwitchAnimation as no longer running when its animation ends. If a listener is set, it
 * then reports the end with event code 117571663 and no data.
 */
package com.arcsoft.camera.ui;

import android.view.animation.Animation;

class SwitchAnimationEndListener implements Animation.AnimationListener {
    final SwitchAnimation switchAnim;

    SwitchAnimationEndListener(SwitchAnimation anim) {
        switchAnim = anim;
    }
    public void onAnimationEnd(Animation animation) {
        switchAnim.running = false;
        if (switchAnim.listener != null) {
            switchAnim.listener.handleEvent(
                    117571663,
                    null);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}

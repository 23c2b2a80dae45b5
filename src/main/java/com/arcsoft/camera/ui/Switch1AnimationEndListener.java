/*
 * When a SwitchAnimation1 animation ends, clears its running flag. If a listener is set, it then
 * reports the end through handleEvent with code 117571663 and no data.
 */
package com.arcsoft.camera.ui;

import android.view.animation.Animation;

class Switch1AnimationEndListener implements Animation.AnimationListener {
    final SwitchAnimation1 switchAnim1;

    Switch1AnimationEndListener(SwitchAnimation1 anim) {
        switchAnim1 = anim;
    }

    public void onAnimationEnd(Animation animation) {
        switchAnim1.running = false;
        if (switchAnim1.listener != null) {
            switchAnim1.listener.handleEvent(
                    117571663,
                    null);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}

/*
 * When a SwitchAnimation2 animation ends, clears its running flag. If a listener is set, it then
 * sends event code 117571663 with no data.
 */
package com.arcsoft.camera.ui;

import android.view.animation.Animation;

class Switch2AnimationEndListener implements Animation.AnimationListener {
    final SwitchAnimation2 switchAnim2;

    Switch2AnimationEndListener(SwitchAnimation2 anim) {
        switchAnim2 = anim;
    }

    public void onAnimationEnd(Animation animation) {
        switchAnim2.running = false;
        if (switchAnim2.listener != null) {
            switchAnim2.listener.handleEvent(
                    117571663,
                    null);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}

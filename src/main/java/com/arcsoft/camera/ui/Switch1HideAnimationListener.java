/*
 * At the end of the SwitchAnimation1 hide animation, clears running and removes the whole
 * container from layout. It then notifies the listener, if one is set, with event code 117571664.
 */
package com.arcsoft.camera.ui;

import android.view.View;
import android.view.animation.Animation;

class Switch1HideAnimationListener implements Animation.AnimationListener {
    final SwitchAnimation1 switchAnim1;

    Switch1HideAnimationListener(SwitchAnimation1 anim) {
        switchAnim1 = anim;
    }

    public void onAnimationEnd(Animation animation) {
        // running is cleared before the listener is called, so the listener already sees the
        // animation as finished.
        switchAnim1.running = false;
        switchAnim1.container.setVisibility(View.GONE);
        if (switchAnim1.listener != null) {
            switchAnim1.listener.handleEvent(
                    117571664,
                    null);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}

/*
 * When the SwitchAnimation hide animation ends, clears running and removes the container from
 * layout. It then sends event code 117571664 if a listener is set.
 */
package com.arcsoft.camera.ui;

import android.view.View;
import android.view.animation.Animation;

class SwitchHideAnimationListener implements Animation.AnimationListener {
    
    final SwitchAnimation switchAnim;

    SwitchHideAnimationListener(SwitchAnimation anim) {
        switchAnim = anim;
    }
    
    public void onAnimationEnd(Animation animation) {
        // Clearing running first means the listener already sees the animation as finished when it
        // is called.
        switchAnim.running = false;
        switchAnim.container.setVisibility(View.GONE);
        if (switchAnim.listener != null) {
            switchAnim.listener.handleEvent(
                    117571664,
                    null);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}

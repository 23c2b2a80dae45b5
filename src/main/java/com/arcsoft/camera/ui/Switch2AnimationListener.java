/*
 * Drives the views around a SwitchAnimation2 run. At the start, the background becomes fully
 * transparent and the icon is removed from layout. At the end, the label and hint are removed,
 * running is cleared and the listener, if set, gets event code 117571664.
 */
package com.arcsoft.camera.ui;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;

class Switch2AnimationListener implements Animation.AnimationListener {
    final SwitchAnimation2 switchAnim2;

    Switch2AnimationListener(SwitchAnimation2 anim) {
        switchAnim2 = anim;
    }

    public void onAnimationEnd(Animation animation) {
        switchAnim2.labelView.setVisibility(View.GONE);
        switchAnim2.hintView.setVisibility(View.GONE);

        switchAnim2.running = false;
        if (switchAnim2.listener != null) {
            switchAnim2.listener.handleEvent(
                    117571664,
                    null);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
        // An alpha of 0 makes the color fully transparent whatever its RGB parts are.
        int color = Color.argb(0, 0, 0, 0);
        switchAnim2.background.setBackgroundColor(color);
        switchAnim2.iconView.setVisibility(View.GONE);
    }
}

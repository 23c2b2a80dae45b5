/*
 * Schedules three delayed handler messages each time a bottom-bar animation starts or repeats; the
 * handler passed in by the caller decides what each message does.
 */
package com.arcsoft.camera.ui;

import android.os.Handler;
import android.view.animation.Animation;

class BottomBarAnimationListener implements Animation.AnimationListener
{
    private final Handler handler;
    final PreviewBottomBar bottomBar;

    BottomBarAnimationListener(PreviewBottomBar bottomBar, Handler handler) {
        this.bottomBar = bottomBar;
        this.handler = handler;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        // By delay the messages arrive in the order 1, 3, 2: message 1 at 300 ms, message 3 at 600
        // ms and message 2 at 900 ms after the callback.
        handler.sendEmptyMessageDelayed(1, 300L);
        handler.sendEmptyMessageDelayed(2, 300*3);
        handler.sendEmptyMessageDelayed(3, 300 * 2);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
        handler.sendEmptyMessageDelayed(1, 300L);
        handler.sendEmptyMessageDelayed(2, 300*3);
        handler.sendEmptyMessageDelayed(3, 300 * 2);
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
    }
}

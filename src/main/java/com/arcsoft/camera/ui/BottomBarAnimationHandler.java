/*
 * Starts one of three bottom-bar icon scale animations in response to a message. A what of 1, 2 or
 * 3 picks the first, second or third icon with its paired animation, and any other value is
 * ignored. Because the handler runs on the Looper passed in, messages posted from other threads
 * still start the animation on that looper's thread.
 */
package com.arcsoft.camera.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

class BottomBarAnimationHandler extends Handler {
	private final ImageView iconView1, iconView2, iconView3;
	private final ScaleAnimation anim1, anim2, anim3;
    final PreviewBottomBar bottomBar;

    /**
     * Each view is stored with the animation passed right after it, so view1 always plays anim1.
     */
    BottomBarAnimationHandler(PreviewBottomBar bottombar, Looper loop,
            ImageView view1, ScaleAnimation anim1,
            ImageView view2, ScaleAnimation anim2,
            ImageView view3, ScaleAnimation anim3) {
        super(loop);
        this.bottomBar = bottombar;
    	this.iconView1 = view1;
    	this.anim1 = anim1;
    	this.iconView2 = view2;
    	this.anim2 = anim2;
    	this.iconView3 = view3;
    	this.anim3 = anim3;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            iconView1.startAnimation(anim1);
            break;

        case 2:
            iconView2.startAnimation(anim2);
            break;

        case 3:
            iconView3.startAnimation(anim3);
            break;

        default:
            break;
        }

        super.handleMessage(msg);
    }
}

/*
 * Second step of the background fade: when the fade-out ends, it puts the new bitmap on the
 * background view and starts the prepared fade-in.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.view.animation.Animation;

class FadeOutListener implements Animation.AnimationListener {

    /*package*/ final BitmapFadeRunnable task;
    private final Bitmap bitmap;
    private final Animation fadeIn;

    /*package*/ FadeOutListener(BitmapFadeRunnable task, Bitmap bitmap, Animation fadeIn) {
        this.task = task;
        this.bitmap = bitmap;
        this.fadeIn = fadeIn;
    }

    public void onAnimationStart(Animation animation) {

    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationEnd(Animation animation) {
        // Clearing the finished fade-out first drops its fill-after end state before the new image
        // and the fade-in are applied.
        task.preview.activity.backgroundView.clearAnimation();
        task.preview.activity.backgroundView.setImageBitmap(bitmap);
        task.preview.activity.backgroundView.startAnimation(fadeIn);
    }
}

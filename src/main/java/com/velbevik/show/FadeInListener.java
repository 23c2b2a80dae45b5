package com.velbevik.show;

import android.view.animation.Animation;

/**
 * Runs when the fade-in of the new background ends: the held fill-after state is cleared, so the
 * background stays as it is now.
 */
class FadeInListener implements Animation.AnimationListener {

    /*package*/ final BitmapFadeRunnable task;

    /*package*/ FadeInListener(BitmapFadeRunnable task) {
        this.task = task;
    }

    public void onAnimationStart(Animation animation) {

    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationEnd(Animation animation) {
        task.preview.activity.backgroundView.clearAnimation();
    }
}

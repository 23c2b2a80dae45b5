/*
 * UI-thread step that fades xiaokaRecommendView out using a RecommendAnimationListener, which
 * swaps in the bitmap when the fade ends, and then clears recommendLoadPending.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

class RecommendIconShowTask implements Runnable {
    RecommendIconShowTask(RecommendIconLoader loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }
    
    @Override
    public void run() {
        // The listener is attached before startAnimation so that the end callback reaches it.
        loader.activity.fadeOutAnimation2.setAnimationListener(new RecommendAnimationListener(this, bitmap));
        loader.activity.xiaokaRecommendView.startAnimation(loader.activity.fadeOutAnimation2);
        loader.activity.recommendLoadPending = false;
    }
    
    final RecommendIconLoader loader;
    private final Bitmap bitmap;
}

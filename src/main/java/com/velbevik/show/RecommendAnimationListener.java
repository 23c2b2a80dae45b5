/*
 * Completes the recommend icon swap. After fadeOutAnimation2 ends, xiaokaRecommendView gets the
 * new bitmap and plays fadeInAnimation2. The start and repeat callbacks are empty.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.view.animation.Animation;

class RecommendAnimationListener implements Animation.AnimationListener {
    RecommendAnimationListener(RecommendIconShowTask outer, Bitmap bitmap) {
        this.outer = outer;
        this.bitmap = bitmap;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
    }
    
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    
    @Override
    public void onAnimationEnd(Animation animation) {
        // The image changes only after the fade-out, so the old icon stays visible until the
        // fade-out ends.
        outer.loader.activity.xiaokaRecommendView.setImageBitmap(bitmap);
        outer.loader.activity.xiaokaRecommendView.startAnimation(outer.loader.activity.fadeInAnimation2);
    }
    
    private final RecommendIconShowTask outer;
    private final Bitmap bitmap;
}

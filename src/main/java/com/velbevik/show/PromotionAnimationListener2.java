/*
 * Second half of the promotion icon swap. When the fade-out ends, the new bitmap is put on
 * snapTipView and the fade-in starts. The start and repeat callbacks do nothing.
 */
package com.velbevik.show;

import android.graphics.Bitmap;
import android.view.animation.Animation;

class PromotionAnimationListener2 implements Animation.AnimationListener {
    PromotionAnimationListener2(PromotionIconShowTask outer, Bitmap bitmap) {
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
        // The image is set only at the end, so the old icon stays visible for the whole fade-out.
        outer.loader.activity.snapTipView.setImageBitmap(bitmap);
        outer.loader.activity.snapTipView.startAnimation(outer.loader.activity.fadeInAnimation);
    }
    
    private final PromotionIconShowTask outer;
    private final Bitmap bitmap;
}

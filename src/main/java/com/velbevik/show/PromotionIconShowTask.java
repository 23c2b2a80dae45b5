/*
 * UI-thread step that logs a promotion-shown event for the current entry, then fades snapTipView
 * out and lets PromotionAnimationListener2 swap in the bitmap.
 */
package com.velbevik.show;

import android.graphics.Bitmap;

import com.umeng.analytics.MobclickAgent;

class PromotionIconShowTask implements Runnable {
    PromotionIconShowTask(PromotionIconLoader loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }
    
    @Override
    public void run() {
        MobclickAgent.onEvent(loader.activity, "overall_promotionshow", loader.activity.functionList.get(loader.activity.functionLoadCount).getId());
        // The listener is attached before the animation starts so that its end callback fires.
        // Because fadeOutAnimation is shared, each run replaces the previous listener.
        loader.activity.fadeOutAnimation.setAnimationListener(new PromotionAnimationListener2(this, bitmap));
        loader.activity.snapTipView.startAnimation(loader.activity.fadeOutAnimation);
        // Clears the pending flag that PromotionClickListener2 raised.
        loader.activity.functionLoadPending = false;
    }
    
    final PromotionIconLoader loader;
    private final Bitmap bitmap;
}

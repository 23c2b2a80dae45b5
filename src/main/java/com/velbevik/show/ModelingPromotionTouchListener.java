/*
 * Touch listener that forwards every touch on its view to the activity's viewPager and returns
 * whether the pager consumed it.
 */
package com.velbevik.show;

import android.view.MotionEvent;
import android.view.View;

class ModelingPromotionTouchListener implements View.OnTouchListener {
    final ModelingPromotionActivity activity;

    ModelingPromotionTouchListener(ModelingPromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return this.activity.viewPager.dispatchTouchEvent(event);
    }
}

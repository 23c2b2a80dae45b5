/*
 * Skip button handler: it records the hair_promotion_pass analytics event, returns result code 518
 * to the caller and closes the promotion screen.
 */
package com.velbevik.show;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ModelingPromotionPassClickListener implements View.OnClickListener {
    final ModelingPromotionActivity activity;

    ModelingPromotionPassClickListener(ModelingPromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity, "hair_promotion_pass");
        activity.setResult(518);
        activity.finish();
    }
}

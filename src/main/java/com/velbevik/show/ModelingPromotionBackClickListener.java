/*
 * Back button handler that records the hair_promotion_goback analytics event and then runs the
 * activity's normal back handling.
 */
package com.velbevik.show;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ModelingPromotionBackClickListener implements View.OnClickListener {
    final ModelingPromotionActivity activity;

    ModelingPromotionBackClickListener(ModelingPromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MobclickAgent.onEvent(activity, "hair_promotion_goback");
        this.activity.onBackPressed();
    }
}

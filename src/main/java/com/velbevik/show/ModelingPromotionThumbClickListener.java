/*
 * Click handler for one template thumbnail in the promotion pager. It stores that template's id on
 * the activity, logs the id as the value of the hair_promotion_thumb event, and then starts camera
 * capture.
 */
package com.velbevik.show;

import android.view.View;

import com.velbevik.show.database.data.HairTemplateInfo;
import com.umeng.analytics.MobclickAgent;

class ModelingPromotionThumbClickListener implements View.OnClickListener {
    final ModelingPromotionActivity.PromotionPagerAdapter adapter;
    private final HairTemplateInfo info;

    ModelingPromotionThumbClickListener(
            ModelingPromotionActivity.PromotionPagerAdapter adapter,
            HairTemplateInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View view) {
        this.adapter.activity.hairTemplateId = info.getId();
        MobclickAgent.onEvent(this.adapter.activity, "hair_promotion_thumb", this.adapter.activity.hairTemplateId + "");
        this.adapter.activity.startCameraCapture();
    }
}

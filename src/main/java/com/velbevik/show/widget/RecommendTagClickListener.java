/*
 * Selects a recommended hair template from the clicked view's tag and logs an analytics event with
 * its id first. The click is ignored in remove mode or when the tag is not a template.
 */
package com.velbevik.show.widget;

import android.view.View;

import com.velbevik.show.database.data.HairTemplateInfo;
import com.umeng.analytics.MobclickAgent;

class RecommendTagClickListener implements View.OnClickListener {

    final HairBottomBar bottomBar;

    RecommendTagClickListener(HairBottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }

    @Override
    public void onClick(View v) {
        if (!(v.getTag() instanceof HairTemplateInfo))
            return;

        HairTemplateInfo info = (HairTemplateInfo) v.getTag();
        if (info != null && !bottomBar.removeMode) {
            // Adding an empty string turns the id into the event's text value.
            MobclickAgent.onEvent(bottomBar.context, "hair_rmd", info.getId() + "");
            bottomBar.onItemSelected(info);
        }
    }
}

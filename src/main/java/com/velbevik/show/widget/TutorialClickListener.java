/*
 * Opens a hair template's tutorial web page for a result, passing its share URL, its title and a
 * fashion-hair flag. A null template, or a null or empty URL, does nothing.
 */
package com.velbevik.show.widget;

import android.content.Intent;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.MakeupWebActivity;
import com.velbevik.show.database.data.HairTemplateInfo;
import com.umeng.analytics.MobclickAgent;

class TutorialClickListener implements HairBottomItem.OnCourseLauyoutClickListener {

    final HairBottomBar bottomBar;
    private final HairTemplateInfo templateInfo;

    TutorialClickListener(HairBottomBar bottomBar, HairTemplateInfo templateInfo) {
        this.bottomBar = bottomBar;
        this.templateInfo = templateInfo;
    }

    @Override
    public void onCourseLayoutClick() {
        if (templateInfo != null && templateInfo.getShareurl() != null
                && templateInfo.getShareurl().length() != 0) {
            // The analytics event is sent only when the page is actually opened.
            MobclickAgent.onEvent(bottomBar.context, "hair_viewtutorial");
            // The bar's context must be a BaseActivity for the cast below, and the result returns
            // under request code 292.
            Intent intent = new Intent(bottomBar.context, MakeupWebActivity.class);
            intent.putExtra("url", templateInfo.getShareurl());
            intent.putExtra("title", templateInfo.getTitle());
            intent.putExtra("is_fashion_hair", true);
            ((BaseActivity) bottomBar.context).startActivityForResult(intent, 292);
        }
    }
}

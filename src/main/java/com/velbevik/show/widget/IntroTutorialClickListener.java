/*
 * Logs an analytics event and opens the makeup tutorial web page.
 */
package com.velbevik.show.widget;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.BaseActivity;
import com.umeng.analytics.MobclickAgent;

class IntroTutorialClickListener implements android.view.View.OnClickListener
{
	final MakeupIntroduction owner;
    IntroTutorialClickListener(MakeupIntroduction makeupIntroduction) 
    {
        this.owner = makeupIntroduction;
    }

    public void onClick(View view)
    {
    	MobclickAgent.onEvent(owner.context, "makeup_viewtutorial");
    	// The context must be a BaseActivity, because the page is started for a result with
    	// request code 292.
    	Intent intent = new Intent(owner.context, com.velbevik.show.MakeupWebActivity.class);
        // The URL and title are read at click time, so later changes to them apply.
        intent.putExtra("url", owner.tutorialUrl);
        intent.putExtra("title", owner.tutorialTitle);
        intent.putExtra("is_makeup", true);
        ((BaseActivity)owner.context).startActivityForResult(intent, 292);
    }
}

/*
 * Logs an analytics event and opens the makeup tutorial web page with the URL and title fixed when
 * the listener was built.
 */
package com.velbevik.show.widget;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.BaseActivity;
import com.umeng.analytics.MobclickAgent;

class TutorialWebClickListener implements android.view.View.OnClickListener
{
    final MakeupSelectBar owner;
    private final String url;
    private final String title;
    
    TutorialWebClickListener(MakeupSelectBar makeupSelectBar, String url, String title) 
    {
        this.owner = makeupSelectBar;
        this.url = url;
        this.title = title;
    }

    public void onClick(View view)
    {
        MobclickAgent.onEvent(owner.context, "makeup_viewtutorial");
        // The context must be a BaseActivity, because the page is started for a result with
        // request code 292; is_makeup is always sent as true.
        Intent intent = new Intent(owner.context, com.velbevik.show.MakeupWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("is_makeup", true);
        ((BaseActivity)owner.context).startActivityForResult(intent, 292);
    }
}

/*
 * Sends the user from the share screen to article writing. It logs an analytics event and sets a
 * "from" label for the activity's action type, then logs two tracking events with the user id. It
 * hands the saved image path to the application and finishes with result code 529, carrying the
 * label.
 */
package com.velbevik.show;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.utils.TrackUtils;
import com.umeng.analytics.MobclickAgent;

class WriteArticleClickListener implements View.OnClickListener
{
    final ShareActivity activity;

    WriteArticleClickListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The label differs from the analytics value for two types: 2 gives "beauty" and 5 gives
        // "puzzle". Any type not listed leaves the label null and logs no analytics event.
        String from = null;
        if(activity.actionType == 1)
        {
            //友盟
            MobclickAgent.onEvent(activity, "school_sharephoto", "selfcapture");
            from = "selfcapture";
        }
        else if(activity.actionType == 2)
        {
            //友盟
            MobclickAgent.onEvent(activity, "school_sharephoto", "beautify");
            from = "beauty";
        }
        else if(activity.actionType == 3)
        {
            //友盟
            MobclickAgent.onEvent(activity, "school_sharephoto", "makeup");
            from = "makeup";
        }
        else if(activity.actionType == 8)
        {
            //友盟
            MobclickAgent.onEvent(activity, "school_sharephoto", "hair");
            from = "hair";
        }
        else if(activity.actionType == 9)
        {
            //友盟
            MobclickAgent.onEvent(activity, "school_sharephoto", "landscape");
            from = "landscape";
        }
        else if(activity.actionType == 5)
        {
            //友盟
            MobclickAgent.onEvent(activity, "school_sharephoto", "pintu");
            from = "puzzle";
        }
        TrackUtils.logEvent(activity, "school_in", UserConfig.getInstance().getUserId(), 
                "show_photo", null, null, null);
        TrackUtils.logEvent(activity, "school_channel_in", UserConfig.getInstance().getUserId(), 
                "show_photo", null, null, null);
        ((MyApplication) activity.getApplication()).setPathForWriteArticle(activity.savedImagePath);
        // The image path is stored on the application before finishing, since only the label
        // travels in the result intent.
        Intent target = new Intent();
        target.putExtra("write_article_from", from);
        activity.setResult(529, target);
        activity.finish();
    }
    
}

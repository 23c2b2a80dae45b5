/*
 * Leaves the share screen for the school section. It logs an analytics event named after the
 * activity's action type and a tracking event with the current user id. It then finishes with
 * result code 519.
 */
package com.velbevik.show;

import android.view.View;

import com.velbevik.show.utils.TrackUtils;
import com.umeng.analytics.MobclickAgent;

class SchoolGotoClickListener implements View.OnClickListener
{
    final ShareActivity activity;

    SchoolGotoClickListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        String from = null;
        // Each supported action type maps to its own event name, e.g. 5 gives "pintu_gotoschool";
        // any other type leaves the name null.
        switch (activity.actionType)
        {
            case 1:
                from = "selfcapture_gotoschool";
                break;
                
            case 2:
                from = "beautify_gotoschool";
                break;
                
            case 3:
                from = "makeup_gotoschool";
                break;
                
            case 8:
                from = "hair_gotoschool";
                break;
                
            case 9:
                from = "landscape_gotoschool";
                break;
                
            case 5:
                from = "pintu_gotoschool";
                break;
                
            default:
                // Do nothing.
                break;
        }
        MobclickAgent.onEvent(activity, from);
        TrackUtils.logEvent(activity, "school_in", UserConfig.getInstance().getUserId(), 
                null, null, null, null);
        activity.setResult(519);
        activity.finish();
    }
}

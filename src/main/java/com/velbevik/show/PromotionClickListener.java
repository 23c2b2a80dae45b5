/*
 * Handles taps on the share screen's promotion banner; when built with promotion false, a tap does
 * nothing. When true, it logs a generic click event and a per-feature event chosen from the
 * activity's action type. It then tries to open the configured action URL as an app scheme, and if
 * that fails it opens the URL through the activity's own promotion view.
 */
package com.velbevik.show;

import android.view.View;

import com.velbevik.show.utils.SchemeUtils;
import com.umeng.analytics.MobclickAgent;

class PromotionClickListener implements View.OnClickListener
{
    final ShareActivity activity;
    private final boolean promotion;

    PromotionClickListener(ShareActivity activity, boolean promotion)
    {
        this.activity = activity;
        this.promotion = promotion;
    }

    @Override
    public void onClick(View v)
    {
        if (promotion)
        {

            String actionType = null;
            //友盟统计活动点击流
            MobclickAgent.onEvent(activity, "activity_click");
            // The action type picks the per-feature event name, e.g. 8 gives "hair_promotion"; any
            // type not listed leaves the name null.
            switch (activity.actionType)
            {
                case 1:
                    actionType = "selfcapture_promotion";
                    break;
                    
                case 2:
                    actionType = "beautify_promotion";
                    break;
                    
                case 3:
                    actionType = "makeup_promotion";
                    break;
                    
                case 8:
                    actionType = "hair_promotion";
                    break;
                    
                case 9:
                    actionType = "landscape_promotion";
                    break;
                    
                case 5:
                    actionType = "pintu_promotion";
                    break;
                    
                default:
                    break;
            }
            MobclickAgent.onEvent(activity, actionType);
            String scheme = Config.getInstance().getActionUrl();
            if (!SchemeUtils.openScheme(activity, scheme))
            {
                activity.openPromotion(Config.getInstance().getActionUrl());
            }
        }
    }
}

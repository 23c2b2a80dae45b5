/*
 * Click handler that logs analytics for the page's mode, sets a result code and closes the
 * activity. The fashion-hair flag is checked first and wins if both flags are set: it logs hair
 * events and returns 531. Makeup mode logs more_makeup events and returns 528. With neither flag
 * set, no event or result is set before finish.
 */
package com.velbevik.show;

import android.view.View;

import com.velbevik.show.utils.TrackUtils;
import com.umeng.analytics.MobclickAgent;

class MakeupWebSchoolClickListener implements View.OnClickListener {
    final MakeupWebActivity activity;

    MakeupWebSchoolClickListener(MakeupWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isFashionHair) {
            MobclickAgent.onEvent(activity, "hair_promotion_gotoschool");
            TrackUtils.logEvent(activity, "school_in", UserConfig.getInstance().getUserId(), "hair", null, null, null);
            TrackUtils.logEvent(activity, "school_channel_in", UserConfig.getInstance().getUserId(), "hair", null, null, null);
            activity.setResult(531);
        } else if (activity.isMakeup){
            MobclickAgent.onEvent(activity, "makeup_gotohigirl");
            TrackUtils.logEvent(activity, "school_in", UserConfig.getInstance().getUserId(), "more_makeup", null, null, null);
            TrackUtils.logEvent(activity, "school_channel_in", UserConfig.getInstance().getUserId(), "more_makeup", null, null, null);
            activity.setResult(528);
        }
        this.activity.finish();
    }
}

/*
 * Leaves the makeup screen for landscape editing. It caches the result bitmap and returns result
 * code 537 with face data.
 */
package com.velbevik.show;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

class MakeupGoLandscapeClickListener implements View.OnClickListener {

    final MakeupActivity activity;

    MakeupGoLandscapeClickListener(MakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Repeat clicks within 750 ms are ignored. A click at 1000 followed by one at 1500 differs
        // by 500, so the second does nothing.
        if (currentTime - activity.lastClickTime < 750L) {
            return;
        }
        activity.lastClickTime = currentTime;
        MyApplication app = (MyApplication) activity.getApplication();
        // When the bitmap cannot be cached, the screen stays open. lastClickTime is already
        // updated, so the debounce still applies.
        if (!app.setTempCache(activity.resultBitmap)) {
            return;
        }
        MobclickAgent.onEvent(activity, "makeup_gotolandscape");
        Intent intent = new Intent();
        intent.putExtra("action_type", 3);
        intent.putExtra("faceid", activity.faceId);
        intent.putExtra("points", activity.facePoints);
        activity.setResult(537, intent);
        activity.finish();
    }
}

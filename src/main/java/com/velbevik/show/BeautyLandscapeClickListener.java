package com.velbevik.show;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

class BeautyLandscapeClickListener implements View.OnClickListener {
    final BeautyActivity activity;

    BeautyLandscapeClickListener(BeautyActivity beautyActivity) {
        activity = beautyActivity;
    }

    @Override
    public void onClick(View view) {
        long now = Calendar.getInstance().getTimeInMillis();
        // ignore repeated taps within 750 ms
        if(now - activity.lastClickTime >= 750L) {
            // The time is recorded before the cache attempt, so a failed attempt still blocks
            // another try for 750 ms.
            activity.lastClickTime = now;
            // The bitmap travels through the application cache, not the intent. If setTempCache
            // returns false, the tap has no other effect and the activity stays open.
            if(((MyApplication) activity.getApplication()).setTempCache(activity.resultBitmap)) {
                MobclickAgent.onEvent(activity, "beautify_gotolandscape");
                Intent intent = new Intent();
                intent.putExtra("action_type", 2);
                intent.putExtra("faceid", activity.faceId);
                intent.putExtra("points", activity.facePoints);
                // The intent carries only action_type 2, faceid and points, sent with result code
                // 537; the image itself is in the cache.
                activity.setResult(537, intent);
                activity.finish();
            }
        }
    }
}

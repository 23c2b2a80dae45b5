/*
 * Stores the activity's temp bitmap in the application cache. Only if that succeeds does it log an
 * analytics event and finish the share screen with result code 516. The result passes back the
 * face id and point array that the screen was started with.
 */
package com.velbevik.show;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class BeautifyMakeupClickListener implements View.OnClickListener
{
    final ShareActivity activity;

    BeautifyMakeupClickListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        if (((MyApplication) activity.getApplication())
                .setTempCache(activity.tempBitmap))
        {
            MobclickAgent.onEvent(activity, "beautify_gotomakeup");
            
            Intent target = new Intent();
            // -1 is the default when the launching intent carried no face id.
            target.putExtra("faceid", activity.getIntent()
                    .getIntExtra("faceid", -1));
            target.putExtra("points", activity.getIntent().getIntArrayExtra("points"));
            activity.setResult(516, target);
            activity.finish();
        }
    }
}

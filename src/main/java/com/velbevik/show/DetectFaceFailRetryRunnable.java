package com.velbevik.show;

import com.umeng.analytics.MobclickAgent;

class DetectFaceFailRetryRunnable implements Runnable {
    final DetectActivity activity;
    DetectFaceFailRetryRunnable(DetectActivity detectActivity) {
    	activity = detectActivity;
    }

    @Override
    public void run()
    {
        // With a null handler nothing runs at all, not even stopDetecting.
        if(activity.handler != null)
        {
            activity.handler.removeMessages(1);
            activity.stopDetecting();
            if(((MyApplication) activity.getApplication()).getActionType() == 10 || ((MyApplication) activity.getApplication()).getActionType() == 12)
            {
                activity.showDetectFailedDialog();
            } else
            {
                activity.showManualLocate();
                int i = ((MyApplication) activity.getApplication()).getActionType();
                // Only action types 2, 3 and 8 log an event; other types go to manual location
                // without one.
                if(i == 2)
                    MobclickAgent.onEvent(activity, "beautify_fdfailed");
                else
                if(i == 3)
                    MobclickAgent.onEvent(activity, "makeup_fdfailed");
                else
                if(i == 8)
                    MobclickAgent.onEvent(activity, "hair_fdfailed");
            }
            return;
        }
    }
}

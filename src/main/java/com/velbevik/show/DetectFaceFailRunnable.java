package com.velbevik.show;

import com.umeng.analytics.MobclickAgent;

class DetectFaceFailRunnable implements Runnable {
    final DetectActivity activity;
    DetectFaceFailRunnable(DetectActivity detectActivity) {
    	activity = detectActivity;
    }

    @Override
    public void run()
    {
        if(activity.handler != null)
        {
            // Message 1 is removed first, so that pending message cannot run after detection has
            // been given up.
            activity.handler.removeMessages(1);
            activity.stopDetecting();
            activity.showDetectFailedDialog();
            int i = ((MyApplication) activity.getApplication()).getActionType();
            if(i == 2)
                MobclickAgent.onEvent(activity, "beautify_fdfailed");
            else
            if(i == 3)
                MobclickAgent.onEvent(activity, "makeup_fdfailed");
            else
            if(i == 8)
                MobclickAgent.onEvent(activity, "hair_fdfailed");
            return;
        }
    }
}

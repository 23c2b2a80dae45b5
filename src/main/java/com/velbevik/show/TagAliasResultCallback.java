/*
 * Result callback for setting the push tag and alias. Code 0 logs success. Code 6002, a timeout,
 * schedules a retry through the activity's handler with message 4 after 60 s, but only when the
 * network is up. Any other code is only logged.
 */
package com.velbevik.show;

import cn.jpush.android.api.TagAliasCallback;

import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.NetworkUtils;

import java.util.Set;

class TagAliasResultCallback implements TagAliasCallback {
    TagAliasResultCallback(StartActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        switch (code) {
        case 0:
            LogUtils.info(StartActivity.TAG, "Set tag and alias success");
            return;
        
        case 6002:
            String logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
            LogUtils.info(StartActivity.TAG, logs);
            // Without a network, no retry is queued and only the log line remains.
            if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                // The 60000 ms delay matches the 60 s wait stated in the log text.
                activity.handler.sendEmptyMessageDelayed(4, 60000);
            } else {
                LogUtils.info(StartActivity.TAG, "No network");
            }
            return;
            
        default:
            String errorMessage = "Failed with errorCode = " + code;
            LogUtils.d(StartActivity.TAG, errorMessage);
            return;
        }
    }
    
    final StartActivity activity;
}

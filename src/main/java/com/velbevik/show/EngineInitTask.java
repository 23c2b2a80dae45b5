/*
 * Startup runnable that sets up push messaging, the native engine and the effect filter library,
 * then handles any download-app intent. On armv6 devices push is stopped instead of initialised.
 */
package com.velbevik.show;

import cn.jpush.android.api.JPushInterface;

import com.arcsoft.show.engine.Engine;
import com.velbevik.show.jni.EffectFilter;

class EngineInitTask implements Runnable {
    EngineInitTask(StartActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        
        // 初始化JPush
        if (Common.getArmInfo().startsWith("armv6")) {
            JPushInterface.stopPush(activity.getApplicationContext());
        } else {
            activity.initJPushOnce();
        }
        
        // Both set-ups take the application context and run before handleDownloadAppIntent.
        Engine.getInstance().a(activity.getApplicationContext(), null);
        EffectFilter.initLib(activity.getApplicationContext().getAssets());
        
        activity.handleDownloadAppIntent();
        
    }
    
    final StartActivity activity;
}

/*
 * Application subclass whose onCreate only calls the platform's onCreate.
 */
package com.qihoo.videoeditor.base;

import android.app.Application;

public class BaseApplication extends Application {
	@Override
    public void onCreate() {
        super.onCreate();
    }
}

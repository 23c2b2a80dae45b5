package com.bralefen.video.application;

import android.app.Application;
import android.content.Context;

/**
 * The video program's Application base: keeps the running instance so that code without a
 * Context reaches the application context.
 */
public class OneApp extends Application {

	private static OneApp instance;

	public static OneApp getInstance() {
		return instance;
	}

	public static OneApp a() {
		return instance;
	}

	public static Context getAppContext() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}

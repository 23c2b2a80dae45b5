package com.bralefen.camera.manager;

import android.content.Context;

/**
 * Holds the application context for the effects camera; init is called once by the Application.
 */
public class CameraManager {
	private static final CameraManager instance = new CameraManager();
	private Context context;

	public static CameraManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public Context getContext() {
		return context;
	}
}

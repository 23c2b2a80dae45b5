package com.qihoo.leakcompat;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Keeps the system's AudioManager from holding on to a screen: a screen's base context is wrapped
 * so that the audio service is taken from the application context instead.
 */
public final class AudioServiceActivityLeak {

	private AudioServiceActivityLeak() {
	}

	public static Context preventLeakOf(Context base) {
		return new ContextWrapper(base) {
			@Override
			public Object getSystemService(String name) {
				if (Context.AUDIO_SERVICE.equals(name)) {
					return getApplicationContext().getSystemService(name);
				}
				return super.getSystemService(name);
			}
		};
	}
}

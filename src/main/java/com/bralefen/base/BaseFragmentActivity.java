/*
 * Base activity that routes the volume keys to the music stream and wraps the base context before
 * attaching it.
 */
package com.bralefen.base;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import com.bralefen.camera.activity.TBaseActivity;
import com.qihoo.leakcompat.AudioServiceActivityLeak;

public class BaseFragmentActivity extends TBaseActivity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// The incoming context passes through AudioServiceActivityLeak.preventLeakOf, and the
		// activity is attached to whatever context that call returns.
		super.attachBaseContext(AudioServiceActivityLeak.preventLeakOf(newBase));
	}
	
}

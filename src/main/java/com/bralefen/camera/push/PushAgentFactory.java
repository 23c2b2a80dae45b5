package com.bralefen.camera.push;

import android.content.Context;

import com.umeng.message.PushAgent;

/**
 * Gives the push agent of the video program.
 */
public class PushAgentFactory {

	public static PushAgent create(Context context) {
		return PushAgent.getInstance(context);
	}
}

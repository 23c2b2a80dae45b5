package com.arcsoft.camera.modemgr;

import android.content.Context;

/**
 * The timer shot mode (65552): the base camera's shot, after the self-timer's countdown (the
 * timer reads the mode from the settings).
 */
public class ModeTimerShot extends ModeBaseCamera {
	public ModeTimerShot(Context context) {
		super(context);
	}
}

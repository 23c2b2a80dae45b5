package com.arcsoft.camera.modemgr;

import android.content.Context;

/**
 * The auto shot mode (65537): shutter, touch shot and multi-grid shots with the base camera's
 * behaviour.
 */
public class ModeAuto extends ModeBaseCamera {
	public ModeAuto(Context context) {
		super(context);
	}
}

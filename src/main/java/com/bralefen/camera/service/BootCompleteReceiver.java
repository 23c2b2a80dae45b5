/*
 * Starts CameraService for every broadcast this receiver gets, without checking the intent's
 * action.
 */
package com.bralefen.camera.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompleteReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		CameraService.startService(context);
	}

}

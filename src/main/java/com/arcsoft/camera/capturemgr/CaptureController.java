package com.arcsoft.camera.capturemgr;

import android.content.Context;

import com.arcsoft.camera.focusmgr.FocusController;
import com.arcsoft.camera.timermgr.TimerController;

/**
 * Holds the focus and timer of a capture; on resume a countdown or focus left from before the
 * pause is dropped.
 */
public class CaptureController {
	private final FocusController focusController;
	private final TimerController timerController;

	public CaptureController(Context context, FocusController focusController, TimerController timerController) {
		this.focusController = focusController;
		this.timerController = timerController;
	}

	public void resume() {
		if (timerController != null) {
			timerController.cancel();
		}
		if (focusController != null) {
			focusController.reset();
		}
	}
}

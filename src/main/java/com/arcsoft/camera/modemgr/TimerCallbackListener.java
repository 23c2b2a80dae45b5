package com.arcsoft.camera.modemgr;

import com.arcsoft.camera.timermgr.TimerController;

/**
 * The self-timer of a shot: each second shows the count and ticks; at the end the shot is taken
 * (after focusing, where the camera can focus).
 */
class TimerCallbackListener implements TimerController.TimerCallback {
	final ModeBaseCamera mode;

	TimerCallbackListener(ModeBaseCamera mode) {
		this.mode = mode;
	}

	@Override
	public void onTimerTick(int secondsLeft) {
		mode.cameraState = AbsCameraMode.STATE_SELF_TIMER;
		if (mode.timerUI != null) {
			mode.timerUI.show(secondsLeft);
		}
		if (mode.soundPlayer != null) {
			mode.soundPlayer.play(CameraManager.SOUND_TIMER_TYPE);
		}
	}

	@Override
	public void onTimerFinished() {
		if (mode.timerUI != null) {
			mode.timerUI.hide();
		}
		mode.cameraState = AbsCameraMode.STATE_PREVIEW;
		if (mode.cameraEngine.getMParameters().isAutoFocusSupported()) {
			mode.cameraEngine.autoFocus(new FocusCompleteCallback(mode));
		} else if (mode.multiCaptureManager.isMulti()) {
			mode.capturePhoto();
		} else {
			mode.takePicture();
		}
	}
}

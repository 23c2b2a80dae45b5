package com.bralefen.video;

import java.util.TimerTask;

/**
 * One second of SetPwdActivity's SMS countdown, on the Timer's thread: counts down and tells the
 * screen's handler (0 a tick, 2 the end).
 */
class CountdownTask extends TimerTask {

	private final SetPwdActivity activity;

	CountdownTask(SetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.countdown <= 0) {
			activity.handler.sendEmptyMessage(2);
		} else {
			activity.handler.sendEmptyMessage(0);
			activity.countdown--;
		}
	}
}

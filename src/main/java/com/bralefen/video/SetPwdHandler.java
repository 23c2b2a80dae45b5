package com.bralefen.video;

import android.os.Handler;
import android.os.Message;

import com.velbevik.show.R;

/**
 * The SMS countdown of SetPwdActivity on the main thread: 0 shows the seconds left, 2 (the end)
 * makes the send button usable again. Ticks after the screen starts finishing are dropped.
 */
class SetPwdHandler extends Handler {

	private final SetPwdActivity activity;

	SetPwdHandler(SetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
			case 0:
				activity.getCodeTv.setText(activity.countdown + activity.getString(R.string.sms_wait_resend));
				break;
			case 2:
				activity.resetCountdown();
				break;
			default:
				break;
		}
	}
}

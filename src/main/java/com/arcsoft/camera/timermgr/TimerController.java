package com.arcsoft.camera.timermgr;

import android.content.Context;
import android.os.Handler;

import com.arcsoft.camera.configmgr.ConfigMgr;

/**
 * The self-timer: in the timer shot mode (65552) a capture waits a countdown of three seconds,
 * told second by second to the callback, on the camera's UI handler.
 */
public class TimerController {
	public static final int TIMER_MODE = 65552;
	public static final int COUNTDOWN_SECONDS = 3;
	private static final long TICK_MS = 1000;

	public interface TimerCallback {
		void onTimerTick(int secondsLeft);

		void onTimerFinished();
	}

	private final Context context;
	private final Handler handler;
	private final ConfigMgr configMgr;
	private TimerCallback callback;
	private int secondsLeft = 0;
	private boolean running = false;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			onTick();
		}
	};

	public TimerController(Context context, Handler handler, ConfigMgr configMgr) {
		this.context = context;
		this.handler = handler;
		this.configMgr = configMgr;
	}

	public void setTimerCallback(TimerCallback callback) {
		this.callback = callback;
	}

	/**
	 * Starts the countdown when the timer mode is on; returns false (and does nothing) otherwise.
	 */
	public boolean startTimer() {
		ConfigMgr.MConfigResult mode = configMgr.getConfig(ConfigMgr.KEY_SHOT_MODE);
		if (mode == null || !mode.success || ((Integer) mode.value).intValue() != TIMER_MODE) {
			return false;
		}
		running = true;
		secondsLeft = COUNTDOWN_SECONDS;
		if (callback != null) {
			callback.onTimerTick(secondsLeft);
		}
		handler.postDelayed(tick, TICK_MS);
		return true;
	}

	public boolean isRunning() {
		return running;
	}

	public void cancel() {
		running = false;
		handler.removeCallbacks(tick);
	}

	private void onTick() {
		if (!running) {
			return;
		}
		secondsLeft--;
		if (secondsLeft > 0) {
			if (callback != null) {
				callback.onTimerTick(secondsLeft);
			}
			handler.postDelayed(tick, TICK_MS);
		} else {
			running = false;
			if (callback != null) {
				callback.onTimerFinished();
			}
		}
	}
}

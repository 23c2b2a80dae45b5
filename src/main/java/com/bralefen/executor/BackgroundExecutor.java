package com.bralefen.executor;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Two background pools of the video program; schedule(task, delayMillis) runs a task after a delay.
 * A pool shut down with the application (onTerminate) is made anew for the next application.
 */
public class BackgroundExecutor {
	private static Pool mainPool = new Pool(2);
	private static Pool secondaryPool = new Pool(1);

	public static synchronized Pool getMainPool() {
		if (mainPool.service.isShutdown()) {
			mainPool = new Pool(2);
		}
		return mainPool;
	}

	public static synchronized Pool getSecondaryPool() {
		if (secondaryPool.service.isShutdown()) {
			secondaryPool = new Pool(1);
		}
		return secondaryPool;
	}

	public static final class Pool {
		private final ScheduledExecutorService service;

		Pool(int threads) {
			service = Executors.newScheduledThreadPool(threads);
		}

		public void schedule(Runnable task, long delayMillis) {
			service.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
		}

		public List<Runnable> shutdownNow() {
			return service.shutdownNow();
		}
	}
}

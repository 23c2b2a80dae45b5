package com.qihoo.xstmcrack.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main thread, to post results to the screens.
 */
public class MainThreadHandlerUtil {

	private static Handler sHandler;

	public static synchronized Handler getMainThreadHandler() {
		if (sHandler == null) {
			sHandler = new Handler(Looper.getMainLooper());
		}
		return sHandler;
	}
}

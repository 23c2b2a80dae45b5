package com.bralefen.lib;

import android.util.Log;

/**
 * Start-up trace marks: each mark writes where it was set (class, method, line) and when.
 */
public class Trace {

	public static void mark() {
		StackTraceElement[] st = new Throwable().getStackTrace();
		StackTraceElement e = st.length > 1 ? st[1] : st[0];
		Log.d("trace", e.getClassName() + "." + e.getMethodName() + ":" + e.getLineNumber()
				+ " at " + android.os.SystemClock.uptimeMillis());
	}
}

package com.bralefen.video;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import server.LocalServer;
import server.VideoServer;

/**
 * Waits in the video program's tests: until the local server has received n requests of a path,
 * or has answered one, and the app has read the answer and handed it to the main thread; then
 * runs what it handed on.
 */
public final class AccountTestSupport {

	private AccountTestSupport() {
	}

	static void awaitCalls(LocalServer srv, String path, int n) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (count(srv, path) < n) {
			assertTrue("no " + path + " request", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		awaitReply(srv, path);
	}

	public static void awaitReply(LocalServer srv, String path) throws InterruptedException {
		assertTrue("no " + path, srv.video().awaitCall(path, 10000));
		long end = System.currentTimeMillis() + 10000;
		while (reading() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The app's clients run each call on OkHttp's threads, as an AsyncCall, until its answer is handed on. */
	private static boolean reading() {
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith("okhttp3.RealCall$AsyncCall")) {
					return true;
				}
			}
		}
		return false;
	}

	static int count(LocalServer srv, String path) {
		int n = 0;
		for (VideoServer.Call c : srv.video().calls()) {
			if (path.equals(c.path)) {
				n++;
			}
		}
		return n;
	}
}

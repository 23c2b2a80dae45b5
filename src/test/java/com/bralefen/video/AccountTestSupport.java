package com.bralefen.video;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import server.LocalServer;
import server.VideoServer;

/** Waits in the account tests: until the local server has received n requests of a path, then idles the main thread. */
final class AccountTestSupport {

	private AccountTestSupport() {
	}

	static void awaitCalls(LocalServer srv, String path, int n) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (count(srv, path) < n) {
			assertTrue("no " + path + " request", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		assertTrue(srv.video().awaitCall(path, 5000));
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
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

/*
 * Sends ApiRequest calls to a local server and checks how replies reach a listener. Data comes as
 * the listener's type with errno 0, while refusals and connection failures come through onError.
 * Each request is executed and then polled on the main looper until the listener has set errno or
 * five seconds pass.
 */
package com.bralefen.video.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bralefen.base.BaseApplication;
import com.bralefen.usersdk.user.UserManager;
import com.bralefen.video.model.UserBean;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.LocalServer;
import server.VideoServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ApiRequestTest {

	/**
	 * errno stays null until either callback has run; run uses that null as its wait condition.
	 */
	static class Result {
		Integer errno;
		String errmsg;

		public void onError(int errno, String errmsg) {
			this.errno = errno;
			this.errmsg = errmsg;
		}
	}

	static class UserResult extends Result implements ApiRequest.Listener<UserBean> {
		UserBean data;

		@Override
		public void onResponse(UserBean data) {
			this.data = data;
			// Setting errno to 0 on data is what ends run's wait loop for successful replies.
			this.errno = 0;
		}
	}

	static class JsonResult extends Result implements ApiRequest.Listener<JsonElement> {
		JsonElement data;

		@Override
		public void onResponse(JsonElement data) {
			this.data = data;
			this.errno = 0;
		}
	}

	/** Sends the request and waits until its answer reached the listener on the main thread. */
	private static void run(ApiRequest<?> request, Result result) throws Exception {
		request.execute();
		// The wait is bounded at five seconds; after that, run returns even if errno is still
		// null.
		long end = System.currentTimeMillis() + 5000;
		while (result.errno == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			// Idling the main looper delivers the callbacks the request posted there.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void repliesReachTheListenerAsItsTypeOrAsAnError() throws Exception {
		LocalServer srv = LocalServer.start();
		try {
			// data comes as the listener's type
			UserResult detail = new UserResult();
			ApiRequest<UserBean> request = new ApiRequest<>(0, "user/detail", detail);
			request.addParam("userid", "v2001");
			run(request, detail);
			assertEquals("Ava", detail.data.nickname);
			assertEquals("2", detail.data.followers);

			// a refused request (no one signed in) comes as errno and errmsg, not as data
			JsonResult refused = new JsonResult();
			ApiRequest<JsonElement> follow = new ApiRequest<>(0, "follow/add", refused);
			follow.addParam("fids", "v2003");
			run(follow, refused);
			// The 401 arrives through onError, and the server records no follow.
			assertEquals(401, (int) refused.errno);
			assertNull(refused.data);
			assertFalse(srv.video().follows("v2001", "v2003"));

			// signed in, the token goes with it; a userid given by the caller is kept
			UserManager.getInstance().saveLogin("v2001", "t2001", "mobile");
			JsonResult followed = new JsonResult();
			follow = new ApiRequest<>(0, "follow/add", followed);
			follow.addParam("fids", "v2003");
			run(follow, followed);
			assertEquals(0, (int) followed.errno);
			assertTrue(srv.video().follows("v2001", "v2003"));
			JsonResult list = new JsonResult();
			ApiRequest<JsonElement> followers = new ApiRequest<>(0, "user/followers", list);
			followers.addParam("userid", "v2003");
			run(followers, list);
			// The last recorded call is the followers request just made. It carries the signed-in
			// token and keeps the caller's userid v2003 instead of v2001.
			VideoServer.Call sent = srv.video().calls().get(srv.video().calls().size() - 1);
			assertEquals("v2003", sent.params.get("userid"));
			assertEquals("t2001", sent.params.get("token"));
			assertEquals("v2001", list.data.getAsJsonObject().getAsJsonArray("list").get(0)
					.getAsJsonObject().get("userid").getAsString());
		} finally {
			srv.stop();
		}

		// no server: errno -1
		JsonResult unreachable = new JsonResult();
		// With the server stopped nothing listens, and the failed connection comes back as errno
		// -1.
		run(new ApiRequest<>(0, "user/detail", unreachable), unreachable);
		assertEquals(-1, (int) unreachable.errno);
	}
}

/*
 * Sends real requests through the RPCClient singleton to the local server and checks both what the
 * server received and what the listener got back. Each request gets a Result whose latch is
 * released by its callback, and tests block on it for up to 10 s. Because countDown happens-before
 * a successful await, fields written on the client's thread are visible to the test afterwards.
 * The last test covers a stopped server, a server answering in HTML and a cancelled request, and
 * points the client at a throwaway HTTP server through ServerConfig.setBaseUrl.
 */
package com.velbevik.show.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.velbevik.show.server.data.DeviceTokenInfo;
import com.velbevik.show.server.data.FeedBackParam;
import com.velbevik.show.server.data.FeedBackRes;
import com.velbevik.show.server.data.PMReplyListParam;
import com.velbevik.show.server.data.PMReplyListRes;
import com.velbevik.show.server.data.UpdateDeviceTokenParam;
import com.velbevik.show.server.data.UpdateDeviceTokenRes;
import com.velbevik.show.server.data.UploadImageParam;
import com.velbevik.show.server.data.UploadImageRes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RPCClientTest {

	/** Keeps the one callback a request gets. */
	static class Result implements RPCClient.OnRequestListener {
		/**
		 * Counts down once; a second callback would still overwrite the fields below with its own
		 * values.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		int result;
		int requestCode;
		int requestId;
		Object response;

		public void onRequestResult(int result, int requestCode, int requestId, Object response) {
			this.result = result;
			this.requestCode = requestCode;
			this.requestId = requestId;
			this.response = response;
			done.countDown();
		}

		Result await() throws InterruptedException {
			// Fails with "no answer" if no callback comes within 10 s, and returns this so the
			// calls can chain.
			assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
			return this;
		}
	}

	private LocalServer server;
	private Context context;

	@Before
	public void setUp() {
		server = LocalServer.start();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void deviceTokenRequestIsSignedAndItsReplyParsed() throws Exception {
		UpdateDeviceTokenParam p = new UpdateDeviceTokenParam(context);
		p.setCpu("armv7 neon");
		p.setLiveface(1);
		Result r = new Result();
		// The returned id is the one the envelope carries and the one the callback reports.
		int id = RPCClient.getInstance().updateDeviceToken(p, r);
		r.await();

		// what the server received: the envelope's code, id and params (the sign was checked)
		LocalServer.Request sent = server.lastRequest(RequestCode.REQUEST_112);
		assertEquals(id, sent.id);
		assertEquals("armv7 neon", sent.param("cpu"));
		// Numeric params arrive at the server as strings.
		assertEquals("1", sent.param("liveface"));
		assertNotNull(sent.param("uuid"));

		// 200 is the result for a completed exchange whose reply was parsed.
		assertEquals(200, r.result);
		assertEquals(RequestCode.REQUEST_112, r.requestCode);
		assertEquals(id, r.requestId);
		UpdateDeviceTokenRes res = (UpdateDeviceTokenRes) r.response;
		assertEquals(1, res.getCode());
		DeviceTokenInfo info = res.getInfo();
		assertTrue(info.getTextversion() > 0);
		assertTrue(info.getScroll().size() > 0);
		assertTrue(info.getScroll().get(0).getThumburl().startsWith(server.getBaseUrl()));
		// the live-makeup tile is sent to a device that can run it
		assertEquals("f1", info.getFunctions().get(0).getId());
	}

	@Test
	public void textSurvivesTheEncodingBothWays() throws Exception {
		// The text contains +, % and &, which form or URL encoding would change if any step
		// encoded or decoded them wrongly.
		String text = "camera+flash 100% off & on";
		FeedBackParam p = new FeedBackParam(context);
		p.setF(text);
		p.setFType(1);
		Result sent = new Result();
		RPCClient.getInstance().sendRequest(p, sent);
		sent.await();
		// The server decoded the text back to the same string the client sent.
		assertEquals(text, server.lastRequest(RequestCode.REQUEST_200).param("f"));
		FeedBackRes res = (FeedBackRes) sent.response;
		assertEquals(RequestCode.REQUEST_200, sent.requestCode);
		assertEquals(1, res.getAuto());
		assertEquals("About camera", res.getPMMessage().getTitle());

		Result replies = new Result();
		RPCClient.getInstance().sendRequest(new PMReplyListParam(context), replies);
		PMReplyListRes list = (PMReplyListRes) replies.await().response;
		assertEquals(RequestCode.REQUEST_199, replies.requestCode);
		// The reply list echoes the feedback text, so the copy the server stored came through
		// intact as well.
		assertEquals("We are looking into: " + text, list.getLists().get(0).getDescription());
	}

	@Test
	public void uploadSendsTheBytesTheServerChecksAgainstTheirMd5() throws Exception {
		// The upload is 5000 bytes of a repeating pattern: i*31 truncated to a byte, so byte 9
		// holds 279 - 256 = 23.
		byte[] photo = new byte[5000];
		for (int i = 0; i < photo.length; i++) {
			photo[i] = (byte) (i * 31);
		}
		UploadImageParam p = new UploadImageParam(context);
		p.setSize(photo.length);
		// The declared size and MD5 describe the real bytes, so the server accepts them.
		p.setFmd5(FileMD5.getMD5(photo));
		Result ok = new Result();
		RPCClient.getInstance().uploadImage(p, ok, photo, "a.jpg", "image/jpeg");
		UploadImageRes res = (UploadImageRes) ok.await().response;
		assertEquals(RequestCode.REQUEST_330, ok.requestCode);
		assertEquals(1, res.getCode());
		InputStream in = new URL(res.getUrl()).openStream();
		// The buffer is one byte larger than the upload, so a longer file would show up as n
		// exceeding photo.length.
		byte[] back = new byte[photo.length + 1];
		int n = 0;
		// Reads until end of stream (-1) or until the buffer is full, when a zero-length read
		// returns 0.
		for (int r; (r = in.read(back, n, back.length - n)) > 0;) {
			n += r;
		}
		in.close();
		assertEquals(photo.length, n);
		assertEquals(FileMD5.getMD5(photo), FileMD5.getMD5(java.util.Arrays.copyOf(back, n)));

		// The same bytes are sent with the MD5 of a different one-byte array, so the check fails
		// and the reply code is 0.
		UploadImageParam wrong = new UploadImageParam(context);
		wrong.setSize(photo.length);
		wrong.setFmd5(FileMD5.getMD5(new byte[] {1}));
		Result rejected = new Result();
		RPCClient.getInstance().uploadImage(wrong, rejected, photo, "a.jpg", "image/jpeg");
		assertEquals(0, ((UploadImageRes) rejected.await().response).getCode());
	}

	@Test
	public void failuresReachTheListenerWithoutAResponse() throws Exception {
		// the server is down
		server.stop();
		Result down = new Result();
		RPCClient.getInstance().updateDeviceToken(new UpdateDeviceTokenParam(context), down);
		assertEquals(RPCClient.RESULT_NETWORK_ERROR, down.await().result);
		// Failures pass no response object to the listener.
		assertNull(down.response);

		// a server that does not answer in JSON
		HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bad.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws java.io.IOException {
				try {
					// The delay keeps each request in flight long enough for the cancel below to
					// happen before any reply; an interrupted handler sends nothing.
					Thread.sleep(300);
				} catch (InterruptedException e) {
					return;
				}
				byte[] body = "<html>maintenance</html>".getBytes("UTF-8");
				// A 200 status with a non-JSON body means the transport succeeds and only parsing
				// fails.
				ex.sendResponseHeaders(200, body.length);
				OutputStream os = ex.getResponseBody();
				os.write(body);
				os.close();
			}
		});
		bad.start();
		// Points the client at this server's port, which the system chose because port 0 was
		// requested above.
		ServerConfig.setBaseUrl("http://127.0.0.1:" + bad.getAddress().getPort() + "/");
		try {
			Result garbled = new Result();
			RPCClient.getInstance().updateDeviceToken(new UpdateDeviceTokenParam(context), garbled);
			assertEquals(RPCClient.RESULT_BAD_RESPONSE, garbled.await().result);
			assertNull(garbled.response);

			// a cancelled request calls nothing
			Result cancelled = new Result();
			int id = RPCClient.getInstance().updateDeviceToken(new UpdateDeviceTokenParam(context), cancelled);
			RPCClient.getInstance().cancelRequest(id);
			// Waits 2 s, well past the 300 ms reply delay, and expects the latch still to be at 1.
			assertFalse(cancelled.done.await(2, TimeUnit.SECONDS));
		} finally {
			// Stopped with no delay, even when an assertion above failed.
			bad.stop(0);
		}
	}
}

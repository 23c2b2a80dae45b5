/*
 * Runs camera HTTP requests end to end against an in-process HttpServer and checks parsing, the
 * hash check on each reply, error codes sent by the server and connection failures. The server
 * sends each reply as the payload's MD5 text followed by the JSON. run() wires a listener into a
 * BaseCameraRequest, hands an OkHttp call to HttpTask, and drains the main looper so the callbacks
 * fill a Result before it is returned. The server is kept in a static field, and its address goes
 * into ServerConfig once.
 */
package com.brimevel.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brimevel.network.Request.BaseCameraRequest;
import com.brimevel.network.Request.BaseHttpDataListDataListener;
import com.brimevel.network.Request.BaseHttpListDataListener;
import com.brimevel.usersdk.user.UserUtils;
import com.brimevel.usersdk.utils.Utils;
import com.qihoo.videoeditor.utils.GlobalContext;
import com.sun.net.httpserver.HttpServer;
import com.velbevik.show.server.ServerConfig;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraRequestTest {

    /**
     * Parse target for the listeners: the tests read id and name back from each object in the
     * reply's list.
     */
    public static class Item {
        public int id;
        public String name;
    }

    /**
     * Shared by every test in the class and null until startServer() first runs.
     */
    private static HttpServer server;

    /** One local server for the class: CameraApi reads its address once, from ServerConfig. */
    private static synchronized void startServer() throws Exception {
        if (server != null) {
            return;
        }
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Chooses the reply by a substring of the request URI: catlist gets a bare data array,
        // bad-md5 an empty array behind a prefix that is not its hash, failed a nonzero error
        // field, and anything else a data object that holds a list.
        server.createContext("/", ex -> {
            String q = ex.getRequestURI().toString();
            String payload;
            String prefix = null;
            if (q.contains("emoticon/catlist")) {
                payload = "{\"error\":0,\"data\":[{\"id\":7,\"name\":\"cat\"}]}";
            } else if (q.contains("bad-md5")) {
                payload = "{\"error\":0,\"data\":[]}";
                prefix = "00000000000000000000000000000000";
            } else if (q.contains("failed")) {
                payload = "{\"error\":3,\"data\":{\"list\":[]}}";
            } else {
                payload = "{\"error\":0,\"data\":{\"list\":[{\"id\":9,\"name\":\"face\"}]}}";
            }
            // The hash text and the JSON are joined with nothing between them, and the length in
            // the headers is the byte count of that whole body.
            byte[] body = ((prefix != null ? prefix : Utils.MD5Encode(payload)) + payload).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        ServerConfig.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /**
     * Holds what the callbacks delivered: the parsed data, the error, and the name of the thread
     * onDataReturn ran on.
     */
    static class Result {
        Object data;
        HttpError error;
        String thread;
    }

    /**
     * dataList picks the listener: true reads the list inside the data object (detail, failed),
     * false reads data as a bare array (catlist, bad-md5).
     */
    private static Result run(String url, boolean dataList) {
        final Result r = new Result();
        com.brimevel.network.Request.AbsCameraHttpListener l = dataList
                ? new BaseHttpDataListDataListener() {
                    public void onDataReturn(Object data, String originData) { r.data = data; r.thread = Thread.currentThread().getName(); }
                    public Class getParseClass() { return Item.class; }
                    public void onFailure(HttpError err) { r.error = err; }
                }
                : new BaseHttpListDataListener() {
                    public void onDataReturn(Object data, String originData) { r.data = data; r.thread = Thread.currentThread().getName(); }
                    public Class getParseClass() { return Item.class; }
                    public void onFailure(HttpError err) { r.error = err; }
                };
        HttpTask task = new HttpTask();
        task.setRequest(new BaseCameraRequest(0, url, l));
        task.execute(new OkHttpClient().newCall(new Request.Builder().url(url).build()));
        // Runs whatever HttpTask posted to the main looper, so r holds the callback results when
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return r;
    }

    @Test
    public void replyIsCheckedAgainstItsMd5PrefixAndParsed() throws Exception {
        startServer();
        assertTrue(CameraApi.EMOTICON_CAT_LIST.startsWith(ServerConfig.getBaseUrl() + "xja/"));

        Result list = run(CameraApi.EMOTICON_CAT_LIST + "?id=1&cat=2", false);
        assertNull(list.error);
        List<?> items = (List<?>) list.data;
        assertEquals(1, items.size());
        assertEquals("cat", ((Item) items.get(0)).name);

        Result other = run(CameraApi.HOST + "emoticon/detail", true);
        assertEquals(9, ((Item) ((List<?>) other.data).get(0)).id);
        // onDataReturn must run on the main looper's thread.
        assertEquals(Looper.getMainLooper().getThread().getName(), other.thread);

        Result bad = run(CameraApi.HOST + "bad-md5", false);
        assertNull(bad.data);
        // A prefix that does not match the payload's hash gives ERROR_INVALID_VALUE and delivers
        // no data.
        assertEquals(HttpError.ErrorType.ERROR_INVALID_VALUE, bad.error.getErrorType());

        Result failed = run(CameraApi.HOST + "failed", true);
        assertNull(failed.data);
        // A nonzero error field ends in onFailure with a fixed message instead of data.
        assertEquals("数据错误", failed.error.getMessage());
    }

    @Test
    public void unreachableServerReportsADownloadError() throws Exception {
        // Creating a server and stopping it at once leaves a port with no listener, so the
        // connection fails and is reported as ERROR_DOWNLOAD.
        HttpServer closed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        int port = closed.getAddress().getPort();
        closed.stop(0);
        Result r = run("http://127.0.0.1:" + port + "/xja/emoticon/detail", true);
        assertEquals(HttpError.ErrorType.ERROR_DOWNLOAD, r.error.getErrorType());
    }

    @Test
    public void guestUidIsEighteenDigitsAndKept() {
        // GlobalContext is set up before getYoukeUid is called, and the second call must return
        // the same value as the first.
        GlobalContext.init(RuntimeEnvironment.getApplication());
        String uid = UserUtils.getYoukeUid();
        assertEquals(18, uid.length());
        assertTrue(uid.matches("\\d{18}"));
        assertEquals(uid, UserUtils.getYoukeUid());
    }
}

/*
 * Checks the IM client's socket rules. Most tests swap a recording socket into SocketConfig's
 * private socket field, so calls are logged and nothing goes on the network. Connecting twice must
 * dial twice but register the 9 event handlers only once. An offline profile request must redial
 * once and send nothing. A null profile event must not reach the listener. One test instead uses a
 * real SocketConfig against LocalServer, waits for connection and login, and sends a message until
 * its id comes back as the report result.
 */
package com.velbevik.show.college;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.magnux.iobahn.SocketIO;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.ServerConfig;
import com.velbevik.show.server.data.AuthorInfo;
import com.velbevik.show.server.data.ChatMsgInfo;
import com.velbevik.show.server.data.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import server.LocalServer;

/**
 * The IM client's rules while the chat server is not reachable: it dials the chat address of the
 * server setting, adds its event handlers once however often it reconnects, and a profile request
 * made offline is retried once, not forever; an empty profile reply is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketConfigTest {

    /** Records what the client does with its socket; never connects. */
    static class RecordingSocket implements SocketIO {
        /**
         * These lists hold the URI of each connect, the event name of each handler added and the
         * name of each emit, in call order.
         */
        final List<String> connects = new ArrayList<String>();
        final List<String> handlers = new ArrayList<String>();
        final List<String> emitted = new ArrayList<String>();

        public void connect(String wsUri, ConnectionHandler handler) {
            connects.add(wsUri);
        }

        public void on(String name, Class<?> eventType, EventHandler handler) {
            handlers.add(name);
        }

        public void emit(String name, Object payload) {
            emitted.add(name);
        }

        /**
         * Always false, so the client under test always sees itself offline.
         */
        public boolean isConnected() {
            return false;
        }

        public void disconnect() {
        }
    }

    /**
     * Records profiles and report results; the other callbacks are left empty because no test
     * checks them.
     */
    static class Listener implements SocketConfig.SocketCallBckListener {
        final List<AuthorInfo> profiles = new ArrayList<AuthorInfo>();
        final List<String> sent = new ArrayList<String>();

        public void onMessageReceived(ChatMsgInfo msg, String targetId) {
        }

        public void onMessageFailed(String msgId) {
        }

        public void onReportResult(String result) {
            sent.add(result);
        }

        public void onNoNetwork() {
        }

        public void onConnected() {
        }

        public void onLoggedIn() {
        }

        public void onDisconnected() {
        }

        public void onNotifyResult(String result) {
        }

        public void onUserProfile(AuthorInfo info) {
            profiles.add(info);
        }
    }

    private SocketConfig config;
    private RecordingSocket socket;

    @Before
    public void setUp() throws Exception {
        ServerConfig.setBaseUrl("http://127.0.0.1:8765/");
        config = new SocketConfig();
        config.setContext(RuntimeEnvironment.getApplication());
        socket = new RecordingSocket();
        // The recorder replaces the private socket field after setContext and before any connect,
        // so every socket call lands in the recorder.
        Field f = SocketConfig.class.getDeclaredField("socket");
        f.setAccessible(true);
        f.set(config, socket);
    }

    @Test
    public void reconnectingAddsTheHandlersOnce() {
        config.connect();
        config.connect();
        assertEquals(2, socket.connects.size());
        assertEquals("ws://127.0.0.1:8766", socket.connects.get(0));
        // 9 names after two connects means the handlers were added on the first connect only, not
        // 18 times.
        assertEquals(9, socket.handlers.size());
        assertTrue(socket.handlers.contains("receive_msg"));
    }

    @Test
    public void offlineProfileRequestIsRetriedOnce() {
        config.getUserProfile("u1002");
        // Running five seconds of posted work lets the delayed retry happen. Because the recorder
        // never connects, there is one redial and no emit.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertEquals(1, socket.connects.size());
        assertTrue(socket.emitted.isEmpty());
    }

    @Test
    public void messageGoesThroughTheChatServer() throws Exception {
        LocalServer srv = LocalServer.start();
        try {
            UserInfo me = new UserInfo();
            me.setUserId("u1002");
            UserConfig.getInstance().saveUserInfo(me);
            // A fresh SocketConfig without the recorder, so it uses its own socket against the
            // local chat server.
            final SocketConfig chat = new SocketConfig();
            chat.setContext(RuntimeEnvironment.getApplication());
            final Listener listener = new Listener();
            chat.setSocketCallBackListener(listener);
            chat.connect();
            // Sending waits for both flags; a message sent before login would not be checked here.
            CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return chat.connected && chat.loggedIn;
                }
            });
            ChatMsgInfo msg = new ChatMsgInfo();
            msg.setMsgid("m9");
            msg.setMsg("Hello Lily");
            msg.setUserId("u1002");
            msg.setTargetId("u1001");
            msg.setTimestamp(System.currentTimeMillis());
            chat.sendMessage("u1001", msg);
            CollegeMainActivityTest.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // The report callback gets the message id "m9" as its result once the server
                    // has taken the message.
                    return listener.sent.contains("m9");
                }
            });
            chat.disconnect();
        } finally {
            srv.stop();
            UserConfig.getInstance().logout();
        }
    }

    @Test
    public void emptyProfileReplyIsIgnored() {
        Listener listener = new Listener();
        config.setSocketCallBackListener(listener);
        // A null event stands for an empty profile reply; the listener must get no profile.
        new UserProfileEventHandler(config).onEvent(null);
        assertTrue(listener.profiles.isEmpty());
    }
}

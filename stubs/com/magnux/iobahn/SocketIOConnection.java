// Stand-in for IOBahn's SocketIOConnection (com.magnux.iobahn, not served by any registry): hands
// each call on to the served Java Socket.IO client (io.socket.client). As in IOBahn, an event's first
// argument (JSON) is read into the class given to on(), handlers and the connection handler are
// called on the main thread, a String payload is sent as it is (other payloads as JSON), and nothing
// reconnects by itself.
package com.magnux.iobahn;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.net.URISyntaxException;
import java.util.LinkedHashMap;
import java.util.Map;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

public class SocketIOConnection implements SocketIO {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private final Map<String, Emitter.Listener> listeners = new LinkedHashMap<String, Emitter.Listener>();
    private Socket socket;

    @Override
    public void connect(String wsUri, final ConnectionHandler handler) {
        if (socket != null) {
            socket.off();
            socket.close();
        }
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.reconnection = false;
        options.transports = new String[] {"websocket"};
        try {
            socket = IO.socket(wsUri, options);
        } catch (URISyntaxException e) {
            socket = null;
            post(new Runnable() {
                @Override
                public void run() {
                    handler.onClose(ConnectionHandler.CLOSE_CANNOT_CONNECT, "bad address");
                }
            });
            return;
        }
        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onOpen();
                    }
                });
            }
        });
        socket.on(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onClose(ConnectionHandler.CLOSE_CANNOT_CONNECT, reason(args));
                    }
                });
            }
        });
        socket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                final String reason = reason(args);
                post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onClose("io client disconnect".equals(reason)
                                ? ConnectionHandler.CLOSE_NORMAL : ConnectionHandler.CLOSE_CONNECTION_LOST, reason);
                    }
                });
            }
        });
        for (Map.Entry<String, Emitter.Listener> entry : listeners.entrySet()) {
            socket.on(entry.getKey(), entry.getValue());
        }
        socket.connect();
    }

    @Override
    public void on(String name, final Class<?> eventType, final EventHandler handler) {
        Emitter.Listener listener = new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                Object first = args.length > 0 ? args[0] : null;
                final Object event = first == null ? null : gson.fromJson(first.toString(), eventType);
                post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onEvent(event);
                    }
                });
            }
        };
        Emitter.Listener old = listeners.put(name, listener);
        if (socket != null) {
            if (old != null) {
                socket.off(name, old);
            }
            socket.on(name, listener);
        }
    }

    @Override
    public void emit(String name, Object payload) {
        if (socket == null || Socket.EVENT_DISCONNECT.equals(name)) {
            // "disconnect" is a name Socket.IO keeps for itself: it cannot be sent as an event.
            return;
        }
        if (payload == null) {
            socket.emit(name);
        } else if (payload instanceof String) {
            socket.emit(name, payload);
        } else {
            socket.emit(name, gson.toJson(payload));
        }
    }

    @Override
    public boolean isConnected() {
        return socket != null && socket.connected();
    }

    @Override
    public void disconnect() {
        if (socket != null) {
            socket.disconnect();
        }
    }

    private static String reason(Object[] args) {
        return args != null && args.length > 0 && args[0] != null ? args[0].toString() : null;
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}

// Stand-in for IOBahn (com.magnux.iobahn, a Socket.IO client on AutobahnAndroid; not served by any
// registry): the client interface the chat uses. SocketIOConnection hands it on to the served Java
// Socket.IO client (io.socket:socket.io-client).
package com.magnux.iobahn;

public interface SocketIO {
    interface ConnectionHandler {
        int CLOSE_NORMAL = 1;
        int CLOSE_CANNOT_CONNECT = 2;
        int CLOSE_CONNECTION_LOST = 3;

        void onOpen();

        void onClose(int code, String reason);
    }

    interface EventHandler {
        void onEvent(Object event);
    }

    void connect(String wsUri, ConnectionHandler handler);

    void on(String name, Class<?> eventType, EventHandler handler);

    void emit(String name, Object payload);

    boolean isConnected();

    void disconnect();
}

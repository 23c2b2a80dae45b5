package com.bralefen.network;

/**
 * A change of the network state, posted by NetworkMonitor on the app's event bus.
 */
public class NetWorkBean {
    public final boolean connected;
    /** ConnectivityManager.TYPE_*, or -1 when not connected. */
    public final int type;

    public NetWorkBean(boolean connected, int type) {
        this.connected = connected;
        this.type = type;
    }
}

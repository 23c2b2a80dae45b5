/*
 * Keeps a single receiver that registers for connectivity broadcasts with the application context
 * when the first listener is added, and unregisters when the last one is removed. Each broadcast
 * posts a NetWorkBean on the app's event bus, so listeners get it from the bus; the set only
 * counts who still wants the broadcasts. register and unregister are synchronized on the instance.
 */
package com.bralefen.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bralefen.base.BaseApplication;
import com.bralefen.eventbus.EventBusHolder;

import java.util.HashSet;
import java.util.Set;

/**
 * Watches connectivity while someone is registered and posts a NetWorkBean on each change.
 */
public final class NetworkMonitor extends BroadcastReceiver {
    private static NetworkMonitor instance;
    /**
     * A set, so registering the same object twice counts once and one unregister removes it.
     */
    private final Set<Object> listeners = new HashSet<Object>();
    private boolean receiving;

    private NetworkMonitor() {
    }

    public static synchronized NetworkMonitor getInstance() {
        if (instance == null) {
            instance = new NetworkMonitor();
        }
        return instance;
    }

    public synchronized void register(Object listener) {
        listeners.add(listener);
        // The flag prevents a second registration, and it stops unregister from running when
        // nothing is registered.
        if (!receiving) {
            BaseApplication.getAppContext().registerReceiver(this,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiving = true;
        }
    }

    public synchronized void unregister(Object listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && receiving) {
            BaseApplication.getAppContext().unregisterReceiver(this);
            receiving = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        // With no active network, or one not connected, the type is -1.
        EventBusHolder.getInstance().getEventBus().post(new NetWorkBean(connected, connected ? info.getType() : -1));
    }
}

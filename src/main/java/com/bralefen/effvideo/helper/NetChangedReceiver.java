/*
 * Broadcast receiver for connectivity changes. While registered on the given context, it reports
 * on each broadcast whether a network is available. Callers pair register with unregister on the
 * same context.
 */
package com.bralefen.effvideo.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.bralefen.utils.NetworkUtils;

/**
 * Tells its listener whether the device is connected each time the connectivity changes, between
 * register() and unregister().
 */
public class NetChangedReceiver extends BroadcastReceiver {

    public interface OnNetChangeListener {
        void onNetChanged(boolean connected);
    }

    private final Context context;
    private final OnNetChangeListener listener;

    public NetChangedReceiver(Context context, OnNetChangeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void register() {
        // Connectivity broadcasts are sticky, so Android delivers the current state right after
        // registering.
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregister() {
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            // The state is checked anew rather than read from the intent's extras.
            listener.onNetChanged(NetworkUtils.isNetworkAvailable(context));
        }
    }
}

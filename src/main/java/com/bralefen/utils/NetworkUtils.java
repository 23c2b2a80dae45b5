package com.bralefen.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device has a usable network connection.
 */
public class NetworkUtils {

    public static boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The same for the video program's context. */
    public static boolean isConnected() {
        return isConnected(com.bralefen.base.BaseApplication.getContext());
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    /** Whether a network is there to use (the player checks before it loads a video). */
    public static boolean checkNetwork(Context context) {
        return isConnected(context);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Whether the connection is over the mobile network. */
    public static boolean is3G(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** The SIM's operator (by its MCC+MNC): 2 China Mobile, 3 China Unicom, 4 China Telecom, 1 other. */
    public static int getSimOperatorInfo(Context context) {
        android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getSimOperator();
        if (op == null) {
            return 1;
        } else if (op.equals("46000") || op.equals("46002") || op.equals("46004") || op.equals("46007")) {
            return 2;
        } else if (op.equals("46001") || op.equals("46006") || op.equals("46009")) {
            return 3;
        } else if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
            return 4;
        }
        return 1;
    }

    /** The connection's kind as text: "wifi", the mobile network's subtype (e.g. "LTE"), or "none". */
    public static String getNetWorkTypeStr(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getSubtypeName();
    }
}

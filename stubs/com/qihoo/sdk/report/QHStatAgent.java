// Stand-in for the 360 statistics SDK (com.qihoo.sdk.report.QHStatAgent, not served by any
// registry): page and error reporting. The stand-in sends nothing; it only keeps the channel.
package com.qihoo.sdk.report;

import android.content.Context;

public class QHStatAgent {
    static String channel;

    public static void init(Context context) {
    }

    public static void setChannel(Context context, String name) {
        channel = name;
    }

    /** Catches uncaught errors for the report: nothing is reported here. */
    public static void onError(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** A usage event: not sent (the stand-in has no statistics server). */
    public static void onEvent(Context context, String eventId) {
    }
}

package com.qihoo.videoeditor.core;

import android.content.Context;

import com.qihoo.sdk.report.QHStatAgent;

/**
 * The editor's usage events (numbered ids such as "10001"), handed to the statistics agent.
 */
public class StatAnalytics {

    public static void onEvent(Context context, String eventId) {
        QHStatAgent.onEvent(context, eventId);
    }
}

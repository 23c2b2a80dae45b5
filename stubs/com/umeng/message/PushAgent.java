// Stand-in for the Umeng push SDK (com.umeng.message.PushAgent, not served by any registry): it
// registers nothing with any push service and delivers no message.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** Counts an app start for the push service; nothing is sent. */
    public void onAppStart() {
    }
}

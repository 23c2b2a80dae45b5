package com.velbevik.show;

import android.os.Handler;
import android.os.Looper;

/**
 * The hair screen's handler on the main thread, for work posted from the engine and loader
 * threads.
 */
class HairActivityHandler extends Handler {
    final HairActivity activity;

    HairActivityHandler(HairActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }
}

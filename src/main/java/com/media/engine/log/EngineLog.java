package com.media.engine.log;

import android.util.Log;

/**
 * The media engine's debug log: a tag and a String.format message.
 */
public class EngineLog {

    public static void log(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }
}

/*
 * Wraps one private SharedPreferences file. The file is looked up through BaseApplication's
 * context on every call, so that context must exist before first use. Writes use apply(), which
 * updates the in-memory values at once and saves to disk in the background.
 */
package com.bralefen.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralefen.base.BaseApplication;

/**
 * The video app's plain key/value store.
 */
public final class PrefStore {
    private static final String NAME = "bralefen_prefs";

    private PrefStore() {
    }

    private static SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        // Gives defValue when the key is absent. A key stored with another type makes
        // SharedPreferences throw ClassCastException.
        return prefs().getLong(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }
}

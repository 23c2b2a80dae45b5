/*
 * Loads SPSettings from the application context on the first getSettings call and returns that
 * same object on later calls; synchronization stops concurrent first calls from loading twice.
 */
package com.qihoo.preference;

import com.bralefen.base.BaseApplication;
import com.bralefen.preferences.SPSettings;

/**
 * Holds the camera settings loaded once per process.
 */
public final class PreferencesManager {
    private static SPSettings settings;

    private PreferencesManager() {
    }

    public static synchronized SPSettings getSettings() {
        if (settings == null) {
            settings = SPSettings.load(BaseApplication.getAppContext());
        }
        return settings;
    }
}

/*
 * Reads a stored flag that says whether the camera-permission hint dialog was turned off. The
 * singleton holds no state itself: each call reads the app's private preferences.
 */
package com.bralefen.effvideo.core.permission;

import android.content.Context;

import com.bralefen.base.BaseApplication;

/**
 * Remembers whether the user turned off the camera-permission hint dialog.
 */
public final class PermissionManager {
    private static final String PREFS = "camera_permission";
    private static final String KEY_DISABLED = "dialog_disabled";
    private static PermissionManager instance;

    private PermissionManager() {
    }

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * False until something writes true under this key; this class never writes it.
     */
    public boolean isPermissionDialogDisabled() {
        return BaseApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getBoolean(KEY_DISABLED, false);
    }
}

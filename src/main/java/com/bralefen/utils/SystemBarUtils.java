/*
 * Hides the status bar by putting the activity's window in fullscreen mode, and does nothing when
 * the activity or its window is null.
 */
package com.bralefen.utils;

import android.app.Activity;
import android.view.WindowManager;

public final class SystemBarUtils {
    private SystemBarUtils() {
    }

    public static void hideStatusBar(Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}

/*
 * Keeps the toast it last showed, so each new text first cancels the old one. It holds only the
 * application context of the Context it is given.
 */
package com.bralefen.camera;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time for the camera screens.
 */
public class Toaster {
    private final Context context;
    private Toast toast;

    public Toaster(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * A null context or a null text shows nothing.
     */
    public void showText(String text) {
        if (context == null || text == null) {
            return;
        }
        cancel();
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showTextRes(int resId) {
        if (context != null) {
            showText(context.getString(resId));
        }
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}

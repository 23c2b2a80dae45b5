package com.qihoo.videoeditor.utils;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

/**
 * Snackbar工具类，Snackbar不可用时退回Toast
 */
public final class SnackbarUtils {

    /**
     * Snackbar.make is tried first; any Error thrown there falls back to a long Toast with the same
     * text.
     */
    public static void show(View view, CharSequence text) {
        try {
            Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
        } catch (Error e) {
            Toast.makeText(view.getContext(), text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same as show(View, CharSequence), but with an action button whose click handler does
     * nothing.
     */
    public static void show(View view, CharSequence text, CharSequence actionText) {
        try {
            Snackbar.make(view, text, Snackbar.LENGTH_LONG).setAction(actionText, new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // 点击按钮只关闭提示，无其他操作
                }
            }).show();
        } catch (Error e) {
            Toast.makeText(view.getContext(), text, Toast.LENGTH_LONG).show();
        }
    }
}

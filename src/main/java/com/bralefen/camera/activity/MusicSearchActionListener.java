/*
 * Handles the search key on the main screen's search box by opening the search screen for the
 * trimmed words.
 */
package com.bralefen.camera.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's search key opens the search screen for the typed words. */
final class MusicSearchActionListener implements TextView.OnEditorActionListener {
    private final CameraMusicMainActivity activity;

    MusicSearchActionListener(CameraMusicMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions return false, so the system's default handling still applies to
        // them.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        // Trimming means input made only of spaces counts as empty and opens nothing.
        String keyword = v.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            activity.hideKeyboard();
            CameraMusicSearchActivity.start(activity, keyword, activity.startFrom);
            activity.handler.sendEmptyMessageDelayed(1, 500);
        }
        // The search key is consumed even when nothing was typed, so an empty search does nothing
        // at all.
        return true;
    }
}

/*
 * Handles the search key on the search screen itself, which reruns the search in place for the new
 * words.
 */
package com.bralefen.camera.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard's search key searches again for the typed words. */
final class SearchActionListener implements TextView.OnEditorActionListener {
    private final CameraMusicSearchActivity activity;

    SearchActionListener(CameraMusicSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        String keyword = v.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            // The keyboard is closed so the fresh results are not hidden behind it.
            activity.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // The preview is stopped before the list is replaced. setData only swaps the songs and
            // does not release the player, so the old song would keep playing.
            activity.adapter.stopPlay();
            // The new keyword is stored before the results are reloaded.
            activity.keyword = keyword;
            activity.loadSearchResult();
        }
        // Returning true consumes the search key, even when the box is empty.
        return true;
    }
}

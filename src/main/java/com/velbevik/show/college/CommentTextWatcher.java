/*
 * Keeps a comment to at most 140 characters and writes its length into the activity's textCount
 * view after every edit. Only afterTextChanged does any work.
 */
package com.velbevik.show.college;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.velbevik.show.R;

/**
 * Shows the count as "n/140". Text over 140 characters is cut back to 140 with a toast.
 */
class CommentTextWatcher implements TextWatcher {

    private static final int MAX_LENGTH = 140;

    final CollegeCommentActivity activity;

    CommentTextWatcher(CollegeCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Deleting the tail here fires this watcher again, and that second pass sees 140
        // characters and only updates the count. Example: pasting up to 150 characters removes
        // indices 140 to 149.
        if (editable.length() > MAX_LENGTH) {
            editable.delete(MAX_LENGTH, editable.length());
            Toast.makeText(activity, R.string.exceed_max_num, Toast.LENGTH_SHORT).show();
        }
        // The count is written after any trimming, so it never shows more than 140/140.
        activity.textCount.setText(editable.length() + "/" + MAX_LENGTH);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

/*
 * Caps the chat input at 140 characters. Any edit that makes the text longer loses everything
 * after the 140th character, the cursor moves to the end, and a toast tells the user.
 */
package com.velbevik.show.college;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.velbevik.show.R;

class MaxLengthTextWatcher implements TextWatcher {
    final ChatActivity activity;

    MaxLengthTextWatcher(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void afterTextChanged(Editable editable) {
        // Example: pasting text to reach 150 characters deletes characters 140 to 149. Setting the
        // text again re-enters this watcher, but at length 140 the check fails, so it does not
        // loop.
        if (editable.length() > 140) {
            editable.delete(140, editable.length());
            this.activity.inputEdit.setText(editable);
            this.activity.inputEdit.setSelection(editable.length());
            Toast.makeText(this.activity, R.string.exceed_max_num, Toast.LENGTH_SHORT).show();
        }
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}

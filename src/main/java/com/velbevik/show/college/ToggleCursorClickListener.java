/*
 * Sets the chat cursor off when the emotion bar is idle and on otherwise, through
 * ChatActivity.setChatCursor.
 */
package com.velbevik.show.college;

import android.view.View;

class ToggleCursorClickListener implements View.OnClickListener {

    final ChatActivity activity;

    ToggleCursorClickListener(final ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.emotionBar.isIdle()) {
            activity.setChatCursor(false);
        } else {
            activity.setChatCursor(true);
        }
    }

}

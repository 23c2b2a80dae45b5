/*
 * On any touch of its view, hides the keyboard and, if the emotion bar is idle, restores the emoji
 * icon and hides the bar.
 */
package com.velbevik.show.college;

import android.view.MotionEvent;
import android.view.View;

import com.velbevik.show.R;

class EmojiTouchListener implements View.OnTouchListener {

    final ChatActivity activity;

    EmojiTouchListener(final ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.hideKeyboard();
        if (activity.emotionBar.isIdle()) {
            activity.emojiView.setImageResource(R.drawable.chat_emoj);
            activity.emotionBar.hide();
        }

        // Returning false leaves the touch unconsumed, so the view still handles it normally.
        return false;
    }

}

/*
 * Handles the "no" reply button: it tells the adapter's reply listener that the problem is
 * unsolved, and does nothing when no listener is set.
 */
package com.velbevik.show.setting;

import android.view.View;

class ReplyNoClickListener implements View.OnClickListener {
    final ChatMsgViewAdapter adapter;

    ReplyNoClickListener(ChatMsgViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.replyListener != null) {
            adapter.replyListener.onUnsolved();
        }
    }
}

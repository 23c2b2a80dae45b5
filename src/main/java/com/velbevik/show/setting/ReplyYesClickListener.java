/*
 * Handles the "yes" reply button: it tells the adapter's reply listener that the problem is
 * solved, and does nothing when no listener is set.
 */
package com.velbevik.show.setting;

import android.view.View;

class ReplyYesClickListener implements View.OnClickListener {
    final ChatMsgViewAdapter adapter;

    ReplyYesClickListener(ChatMsgViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.replyListener != null) {
            adapter.replyListener.onSolved();
        }
    }
}

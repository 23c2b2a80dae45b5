/*
 * Receives the chat list's last-item-visible callback for a ChatActivity; the callback body does
 * no work, so reaching the end of the list changes nothing.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

class ChatLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final ChatActivity activity;

    ChatLastItemListener(final ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
    }

}

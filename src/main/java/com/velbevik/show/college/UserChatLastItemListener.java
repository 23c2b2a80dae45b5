/*
 * Forwards the list's last-item-visible event to the chat activity's checkRefreshing, holding no
 * state of its own.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

class UserChatLastItemListener implements PullToRefreshBase.OnLastItemVisibleListener {

    final UserChatActivity activity;

    UserChatLastItemListener(UserChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        activity.checkRefreshing();
    }
}

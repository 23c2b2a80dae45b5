/*
 * Passes each pull-to-refresh event, with its header and direction flags unchanged, to the chat
 * activity's handleRefreshResult.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

class UserChatRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final UserChatActivity activity;

    UserChatRefreshListener(UserChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(boolean isHeader, boolean forward) {
        activity.handleRefreshResult(isHeader, forward);
    }
}

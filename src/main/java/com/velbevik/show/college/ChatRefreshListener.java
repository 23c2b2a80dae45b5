/*
 * Forwards pull-to-refresh events from the chat list, with both flags unchanged, to
 * ChatActivity.handleLoadResult.
 */
package com.velbevik.show.college;

import com.velbevik.show.widget.PullToRefreshBase;

class ChatRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final ChatActivity activity;

    ChatRefreshListener(final ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(boolean fromStart, boolean firstTimeRefresh) {
        activity.handleLoadResult(fromStart, firstTimeRefresh);
    }

}

/*
 * Runnable with the same behaviour as AutoReplyRefreshRunnable: it calls refreshChat on its
 * FeedbackActivity each time it runs.
 */
package com.velbevik.show.setting;


class ChatListRefreshRunnable implements Runnable {
    final FeedbackActivity activity;

    ChatListRefreshRunnable(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshChat();
    }
}

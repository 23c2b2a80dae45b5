/*
 * Runnable that calls refreshChat on the FeedbackActivity it holds each time it runs; it has no
 * state of its own.
 */
package com.velbevik.show.setting;


class AutoReplyRefreshRunnable implements Runnable {
    final FeedbackActivity activity;

    AutoReplyRefreshRunnable(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshChat();
    }
}

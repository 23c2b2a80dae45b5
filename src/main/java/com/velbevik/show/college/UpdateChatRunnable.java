/*
 * Runnable that scrolls ChatActivity's message list to the latest message when run.
 */
package com.velbevik.show.college;

class UpdateChatRunnable implements Runnable {

    final ChatActivity activity;

    UpdateChatRunnable(final ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollToLatest();
    }

}

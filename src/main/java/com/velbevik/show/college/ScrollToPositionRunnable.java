/*
 * Selects the row one before the given position in the chat list; for example, position 5 selects
 * row 4. The list is read when the runnable runs, not when it is built.
 */
package com.velbevik.show.college;

class ScrollToPositionRunnable implements Runnable {
    final ChatActivity activity;
    private final int position;

    ScrollToPositionRunnable(ChatActivity chatActivity, int position) {
        this.activity = chatActivity;
        this.position = position;
    }

    public void run() {
        this.activity.listView.getRefreshableView().setSelection(this.position - 1);
    }
}

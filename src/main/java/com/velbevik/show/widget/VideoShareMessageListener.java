/*
 * When the share view sends a message, removes any pending controls hide and queues a new one 3000
 * ms out; skipped while uiHandler is null.
 */
package com.velbevik.show.widget;

class VideoShareMessageListener implements CollegeShareView.onSendMessageListener {

    final SmallVideoLayout owner;
    
    VideoShareMessageListener(SmallVideoLayout smallVideoLayout) {
        this.owner = smallVideoLayout;
    }

    @Override
    public void onSendMessage() {
        if (owner.uiHandler != null) {
        	owner.uiHandler.removeMessages(SmallVideoLayout.MSG_HIDE_CONTROLS);
        	owner.uiHandler.sendEmptyMessageDelayed(SmallVideoLayout.MSG_HIDE_CONTROLS, 3000L);
        }
    }
}

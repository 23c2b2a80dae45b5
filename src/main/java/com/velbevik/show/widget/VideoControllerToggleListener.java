/*
 * Shows or hides the video's share view on click and restarts the hide-controls timer; nothing
 * happens while shareView is null.
 */
package com.velbevik.show.widget;

import android.view.View;

class VideoControllerToggleListener implements View.OnClickListener {
	final SmallVideoLayout owner;

	VideoControllerToggleListener(SmallVideoLayout smallVideoLayout) {
		this.owner = smallVideoLayout;
	}

	public void onClick(View view) {
        if (owner.shareView != null) {
            // Restart the auto-hide timer around the toggle
            owner.uiHandler.removeMessages(SmallVideoLayout.MSG_HIDE_CONTROLS);
            if (owner.shareView.isShown()) {
                owner.shareView.hide();
            } else {
                owner.shareView.show2();
            }
            // Any pending hide was removed first, so repeated taps leave one message, due 3000 ms
            // after the last tap.
            owner.uiHandler.sendEmptyMessageDelayed(SmallVideoLayout.MSG_HIDE_CONTROLS, 3000L);
        }
	}
}

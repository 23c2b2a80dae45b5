/*
 * Hides the on-screen message and, when a message id is pending, logs a close event carrying that
 * id.
 */
package com.velbevik.show;

import android.view.View;

import com.velbevik.show.utils.TrackUtils;

class MsgCloseClickListener implements View.OnClickListener {
    
    MsgCloseClickListener(StartActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.hideMessage();
        // A null id and an empty id both skip the log, and the message is hidden before this check
        // in either case.
        if (activity.pendingMsgId != null && activity.pendingMsgId.length() > 0) {
            TrackUtils.logEvent(activity, "msg_close", activity.pendingMsgId, null, null, null, null);
        }
    }
    
    final StartActivity activity;
}

/*
 * Hides the chat safety tip when it is showing, then records in the chat database that the tip was
 * shown for this user and target pair.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.database.ChatDataHelper;

class ChatClearClickListener implements View.OnClickListener {

    final ChatActivity activity;

    ChatClearClickListener(final ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing is stored when the tip is absent or already hidden.
        if (activity.safeTipAnimation != null && activity.safeTipAnimation.isShown()) {
            activity.safeTipAnimation.hide();

            ChatDataHelper.updateSafeTipShowed(activity.getContentResolver(),
                    activity.userId, activity.targetId, true);
        }
    }

}

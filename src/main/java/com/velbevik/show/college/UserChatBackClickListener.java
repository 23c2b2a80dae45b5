/*
 * Back-button handler that closes the chat screen by calling finish on the activity it was built
 * with.
 */
package com.velbevik.show.college;

import android.view.View;

class UserChatBackClickListener implements View.OnClickListener {

    final UserChatActivity activity;

    UserChatBackClickListener(UserChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

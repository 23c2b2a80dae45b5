/*
 * Click handler whose only action is calling focusInput on the chat activity it was created with.
 */
package com.velbevik.show.college;

import android.view.View;

class UserChatRetryClickListener implements View.OnClickListener {

    final UserChatActivity activity;

    UserChatRetryClickListener(UserChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.focusInput();
    }
}

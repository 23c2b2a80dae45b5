/*
 * Click listener whose onClick does nothing, so the view takes taps without any effect.
 */
package com.velbevik.show.college;

import android.view.View;

class UserChatNoOpClickListenerC implements View.OnClickListener {

    final UserChatActivity activity;

    UserChatNoOpClickListenerC(UserChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // no-op
    }
}

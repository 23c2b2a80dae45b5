/*
 * Sends the trimmed input text through the activity and then empties the field. Blank input is
 * passed on as an empty string, not skipped.
 */
package com.velbevik.show.college;

import android.view.View;

class SendClickListener implements View.OnClickListener {
    final ChatActivity activity;

    SendClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void onClick(View view) {
        String str = this.activity.inputEdit.getText().toString().trim();
        this.activity.sendTextMessage(str);
        this.activity.inputEdit.setText("");
    }
}

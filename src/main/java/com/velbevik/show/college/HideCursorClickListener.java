/*
 * Any click on the attached view calls ChatActivity.setChatCursor with false.
 */
package com.velbevik.show.college;

import android.view.View;

class HideCursorClickListener implements View.OnClickListener {

    final ChatActivity activity;

    HideCursorClickListener(final ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setChatCursor(false);
    }

}

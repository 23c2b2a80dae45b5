/*
 * Closes ChatActivity by calling finish on any click of the attached view.
 */
package com.velbevik.show.college;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final ChatActivity activity;

    FinishClickListener(final ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}

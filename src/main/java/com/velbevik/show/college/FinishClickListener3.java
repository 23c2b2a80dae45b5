/*
 * Closes the topic activity when the view is clicked.
 */
package com.velbevik.show.college;

import android.view.View;

class FinishClickListener3 implements View.OnClickListener {
    final MyTopicActivity activity;

    FinishClickListener3(MyTopicActivity myTopicActivity) {
        this.activity = myTopicActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}

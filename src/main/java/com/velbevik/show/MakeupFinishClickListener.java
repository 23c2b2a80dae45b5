/*
 * Click handler that simply finishes the makeup activity, whatever view was clicked.
 */
package com.velbevik.show;

import android.view.View;

class MakeupFinishClickListener implements View.OnClickListener {

    final MakeupActivity activity;

    MakeupFinishClickListener(MakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
    }
}

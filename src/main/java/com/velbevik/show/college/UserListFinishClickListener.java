/*
 * Closes ChatUserListActivity with finish when the attached view is clicked.
 */
package com.velbevik.show.college;

import android.view.View;

class UserListFinishClickListener implements View.OnClickListener {

    final ChatUserListActivity activity;

    UserListFinishClickListener(final ChatUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}

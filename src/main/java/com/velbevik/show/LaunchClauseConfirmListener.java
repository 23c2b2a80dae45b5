/*
 * Confirm button of the launch clause dialog. It stores the user's choice, closes the dialog and
 * continues the launch.
 */
package com.velbevik.show;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

class LaunchClauseConfirmListener implements View.OnClickListener {

    final LaunchActivity activity;
    private final CheckBox cb;
    private final Dialog dialog;

    LaunchClauseConfirmListener(LaunchActivity activity, CheckBox cb, Dialog dialog) {
        this.activity = activity;
        this.cb = cb;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only a checked box stops the clause from showing again; an unchecked one still lets the
        // launch go on.
        if (cb.isChecked()) {
            Config.getInstance().setNeedShowClause(false);
        }
        dialog.dismiss();
        activity.startLaunch();
    }
}

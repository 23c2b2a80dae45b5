/*
 * Flips the chat report panel: hideReportPanel runs when reportLayout is shown, otherwise
 * showReportPanel opens it.
 */
package com.velbevik.show.college;

import android.view.View;

class TogglePanelClickListener implements View.OnClickListener {

    final ChatActivity activity;

    TogglePanelClickListener(final ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.reportLayout.isShown()) {
            activity.hideReportPanel();
        } else {
            activity.showReportPanel();
        }
    }

}

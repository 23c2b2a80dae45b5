/*
 * Closes the chat report panel on click when the panel exists and is showing; otherwise the click
 * has no effect.
 */
package com.velbevik.show.college;

import android.view.View;

class HidePanelClickListener implements View.OnClickListener {

    final ChatActivity activity;

    HidePanelClickListener(final ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.reportLayout != null && activity.reportLayout.isShown()) {
            activity.hideReportPanel();
        }
    }

}

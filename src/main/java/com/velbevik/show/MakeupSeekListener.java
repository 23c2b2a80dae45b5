/*
 * Seek bar listener that applies each progress value as the style strength and reports it handled.
 */
package com.velbevik.show;

import com.velbevik.show.view.ScrollBar;

class MakeupSeekListener implements ScrollBar.OnSeekListener {

    final MakeupActivity activity;

    MakeupSeekListener(MakeupActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSeek(int progress) {
        activity.setStyleProgress(progress);
        return true;
    }
}

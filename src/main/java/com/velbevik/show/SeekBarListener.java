/*
 * Passes each position of the filter strength bar to the activity's applyFilterLevel.
 */
package com.velbevik.show;

import com.velbevik.show.view.ScrollBar;

class SeekBarListener implements ScrollBar.OnSeekListener {
    final FaceBeautifyActivity activity;

    SeekBarListener(FaceBeautifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSeek(int progress) {
        activity.applyFilterLevel(progress);
        // Returns true for every position.
        return true;
    }

}

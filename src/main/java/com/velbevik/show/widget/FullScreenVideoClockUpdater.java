/*
 * Writes the current wall-clock time as hours and minutes to the layout's timeView, and skips the
 * update when that view is null.
 */
package com.velbevik.show.widget;

import java.text.SimpleDateFormat;
import java.util.Date;

class FullScreenVideoClockUpdater implements Runnable {
    final FullScreenVideoLayout videoLayout;

    FullScreenVideoClockUpdater(FullScreenVideoLayout fullScreenVideoLayout) {
        videoLayout = fullScreenVideoLayout;
    }

    @Override
    public void run() {
        if(videoLayout.timeView != null)
        {
            Date date = new Date();
            // "HH:mm" gives a 24-hour clock in the default time zone, e.g. 21:07; a new formatter
            // is built on every run.
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            videoLayout.timeView.setText(dateFormat.format(date));
        }
    }
}

package com.velbevik.show;

import android.view.View;

class GifWaitClickListener implements View.OnClickListener {

    final GifWaitRunnable waitRunnable;

    GifWaitClickListener(GifWaitRunnable waitRunnable) {
        this.waitRunnable = waitRunnable;
    }

    @Override
    public void onClick(View v) {
        // Reaches the activity through the runnable and calls goToStart(false).
        waitRunnable.activity.goToStart(false);
    }
}

/*
 * Hides the activity's loading view when run; loadingView must already be non-null.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class HideViewRunnable implements Runnable {

    final PuzzleActivity activity;

    HideViewRunnable(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadingView.setVisibility(View.GONE);
    }

}

/*
 * Cancels the activity's running template download on click and hides the loading view; it does
 * nothing while that view is still null.
 */
package com.velbevik.show.mosaic;

import android.view.View;

class CancelDownloadClickListener implements View.OnClickListener {

    final PuzzleActivity activity;

    CancelDownloadClickListener(PuzzleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.loadingView != null) {
            activity.templateDownloader.cancel();
            activity.loadingView.setVisibility(View.GONE);
        }
    }

}

package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;

/**
 * Reply 315: nothing on this screen sends it; a reply that arrives only ends the loading state,
 * and a failed one is told with the network toast.
 */
class RequestResult315Task implements Runnable {

    final CollegeArticleSectionActivity activity;
    private final int result;
    private final Object response;

    RequestResult315Task(CollegeArticleSectionActivity activity, int result, Object response) {
        this.activity = activity;
        this.result = result;
        this.response = response;
    }

    @Override
    public void run() {
        activity.hideLoadingLayout();
        if (result != 200 || response == null) {
            Toast.makeText(activity, R.string.err_network, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Retries loading after an error: hides the error view, shows the loading view and requests page 1
 * again.
 */
package com.velbevik.show.college;

import android.view.View;

class ProbationRetryClickListener implements View.OnClickListener {
    ProbationRetryClickListener(CollegeProbationActivity activity) {
        this.activity = activity;
    }

    final CollegeProbationActivity activity;

    @Override
    public void onClick(View v) {
        activity.hideErrorView();
        activity.showLoading();
        activity.requestProbations(1);
    }
}

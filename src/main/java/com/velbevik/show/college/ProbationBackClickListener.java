/*
 * Finishes the probation list activity when its back control is clicked, closing that screen.
 */
package com.velbevik.show.college;

import android.view.View;

class ProbationBackClickListener implements View.OnClickListener {

    ProbationBackClickListener(CollegeProbationActivity activity) {
        this.activity = activity;
    }

    final CollegeProbationActivity activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

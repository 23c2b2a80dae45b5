package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.CommonCollegeRes;

/**
 * Reply 315, to a report sent from the report panel: it ends the loading state; an accepted report
 * is told with the sent toast, a failed request with the network toast.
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
        } else if (((CommonCollegeRes) response).getCode() == 1) {
            Toast.makeText(activity, R.string.report_success, Toast.LENGTH_SHORT).show();
        }
    }
}

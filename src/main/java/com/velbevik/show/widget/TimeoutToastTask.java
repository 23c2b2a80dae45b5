/*
 * Shows the timeout error toast on the SpreadWebView's activity whenever this task is run.
 */
package com.velbevik.show.widget;

import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;

class TimeoutToastTask implements Runnable {
    final SpreadWebView view;

    TimeoutToastTask(SpreadWebView view) {
        this.view = view;
    }

    @Override
    public void run() {
        CommonUtils.showToast(view.activity,
                view.activity.getString(R.string.err_time_out));
    }
}

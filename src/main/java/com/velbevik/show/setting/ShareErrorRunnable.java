/*
 * Shows the err_auth toast on the recommend screen; QqShareCallback posts it to the UI thread when
 * a QQ share reports an error.
 */
package com.velbevik.show.setting;

import com.velbevik.show.R;
import com.velbevik.show.utils.CommonUtils;

class ShareErrorRunnable implements Runnable {
    final RecommendActivity activity;

    ShareErrorRunnable(RecommendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CommonUtils.showToast(activity, activity.getString(R.string.err_auth));
    }
}

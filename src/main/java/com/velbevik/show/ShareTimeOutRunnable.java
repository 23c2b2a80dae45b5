/*
 * Runnable whose only effect is a toast of the time-out error text on the share screen.
 */
package com.velbevik.show;

import com.velbevik.show.utils.CommonUtils;

class ShareTimeOutRunnable implements Runnable
{
    final ShareActivity activity;

    ShareTimeOutRunnable(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        CommonUtils.showToast(activity, activity.getString(R.string.err_time_out));
    }
}

/*
 * Shows the time-out error text as a toast on the ShareTo screen each time it is run.
 */
package com.velbevik.show;

import com.velbevik.show.utils.CommonUtils;

class ShareToTimeOutRunnable implements Runnable
{
    final ShareTo shareTo;

    ShareToTimeOutRunnable(ShareTo shareTo)
    {
        this.shareTo = shareTo;
    }

    @Override
    public void run()
    {
        CommonUtils.showToast(shareTo, shareTo.getString(R.string.err_time_out));
    }
}

/*
 * Runnable that toasts the time-out error text on the ShareTo screen and does nothing else.
 */
package com.velbevik.show;

import com.velbevik.show.utils.CommonUtils;

class ShareToNetTimeOutRunnable implements Runnable
{
    final ShareTo shareTo;

    ShareToNetTimeOutRunnable(ShareTo shareTo)
    {
        this.shareTo = shareTo;
    }

    @Override
    public void run()
    {
        CommonUtils.showToast(shareTo, shareTo.getString(R.string.err_time_out));
    }
}

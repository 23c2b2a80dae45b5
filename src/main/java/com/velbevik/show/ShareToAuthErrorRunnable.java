/*
 * Runnable that toasts the authorization error text on the ShareTo screen each time it runs.
 */
package com.velbevik.show;

import com.velbevik.show.utils.CommonUtils;

class ShareToAuthErrorRunnable implements Runnable
{
    final ShareTo shareTo;

    ShareToAuthErrorRunnable(ShareTo shareTo)
    {
        this.shareTo = shareTo;
    }

    @Override
    public void run()
    {
        CommonUtils.showToast(shareTo, shareTo.getString(R.string.err_auth));
    }
}

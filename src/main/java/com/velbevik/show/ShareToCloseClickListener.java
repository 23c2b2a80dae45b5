/*
 * Close button that finishes the ShareTo screen without setting any result.
 */
package com.velbevik.show;

import android.view.View;

class ShareToCloseClickListener implements View.OnClickListener
{
    final ShareTo shareTo;

    ShareToCloseClickListener(ShareTo shareTo)
    {
        this.shareTo = shareTo;
    }

    @Override
    public void onClick(View v)
    {
        shareTo.finish();
    }
}

/*
 * Passes each tap directly to the activity's shareToQQ2, with no install, network or image checks
 * here.
 */
package com.velbevik.show;

import android.view.View;

/**
 * The QQ button: shares to QQ.
 */
class ShareOpenClickListener implements View.OnClickListener
{
    final ShareActivity activity;

    ShareOpenClickListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.shareToQQ2();
    }
}

package com.velbevik.show;

import android.view.View;

/**
 * The WeChat button: shares to a WeChat friend.
 */
class ShareActionClickListener implements View.OnClickListener
{
    final ShareActivity activity;

    ShareActionClickListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.shareToWechatFriend();
    }
}

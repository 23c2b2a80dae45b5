package com.velbevik.show;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Result of setting the picture as QQ avatar: an error is shown; success and cancel need nothing.
 */
class QqAvatarListener implements IUiListener
{
    final ShareActivity activity;

    QqAvatarListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(UiError error)
    {
        Toast.makeText(activity, error.errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onComplete(Object response)
    {
    }

    @Override
    public void onCancel()
    {
    }
}

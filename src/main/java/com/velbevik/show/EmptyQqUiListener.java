/*
 * QQ SDK callback whose error, completion and cancel handlers all have empty bodies, so an
 * operation reported through it gives the user no feedback.
 */
package com.velbevik.show;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class EmptyQqUiListener implements IUiListener
{
    final ShareActivity activity;

    EmptyQqUiListener(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onError(UiError error)
    {
        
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

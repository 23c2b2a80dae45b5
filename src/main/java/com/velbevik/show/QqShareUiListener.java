/*
 * QQ SDK callback for a share upload: an error toasts the SDK's message, a completed response
 * toasts success only when its JSON "ret" is 0, and cancel does nothing.
 */
package com.velbevik.show;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqShareUiListener implements IUiListener
{
    final ShareActivity activity;

    QqShareUiListener(ShareActivity activity)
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
        JSONObject jsonResponse = (JSONObject) response;
        try
        {
            // A missing or non-integer "ret" throws JSONException, which is only printed, so no
            // toast appears.
            if (0 == jsonResponse.getInt("ret"))
            {
                Toast.makeText(activity, activity.getString(R.string.upload_success), Toast.LENGTH_SHORT).show();
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel()
    {
    }
}

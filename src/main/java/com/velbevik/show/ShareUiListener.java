/*
 * Receives the share result for MakeupActivity. A response whose "ret" is 0 shows a success toast.
 * If share content and an item id are also set, it unlocks the item at the index the activity
 * finds for that id. An error shows its message in a toast, and a cancel does nothing.
 */
package com.velbevik.show;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class ShareUiListener implements IUiListener {
    final MakeupActivity activity;

    ShareUiListener(MakeupActivity act) {
        this.activity = act;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object response) {
        // The response is cast straight to JSONObject; a missing or non-integer "ret" throws
        // JSONException, which is only logged.
        JSONObject json = (JSONObject)response;
        try {
            // "ret" == 0 means the request succeeded
            if (json.getInt("ret") == 0) {
                Toast.makeText(activity, activity.getString(R.string.upload_success), Toast.LENGTH_SHORT).show();
                if (activity.shareContent != null && activity.shareItemId != null) {
                    int index = activity.findShareItemIndex(activity.shareItemId);
                    activity.unlockShareItem(index);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError error) {
        Toast.makeText(activity, error.errorMessage, Toast.LENGTH_SHORT).show();
    }
}

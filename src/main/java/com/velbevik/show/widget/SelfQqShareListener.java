package com.velbevik.show.widget;

import android.widget.Toast;

import com.velbevik.show.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result of sending the selfie to a QQ friend: an error shows its message, success (ret 0) shows a
 * toast; cancel does nothing.
 */
class SelfQqShareListener implements IUiListener {
	final CollegeShareView shareView;

	SelfQqShareListener(CollegeShareView shareView) {
		this.shareView = shareView;
	}

	@Override
	public void onError(UiError e) {
		Toast.makeText(shareView.activity, e.errorMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Object object) {
		JSONObject response = (JSONObject) object;
		try {
			if (response.getInt("ret") == 0) {
				Toast.makeText(shareView.activity, shareView.activity.getString(R.string.upload_success), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException je) {
			je.printStackTrace();
		}
	}

	@Override
	public void onCancel() {
	}
}

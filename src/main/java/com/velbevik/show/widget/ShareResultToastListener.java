/*
 * Reacts to a share outcome: an error shows UiError.errorMessage in a toast, cancel is ignored,
 * and onComplete treats ret == 0 in the JSONObject response as success.
 */
package com.velbevik.show.widget;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.RPCClient;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

class ShareResultToastListener implements IUiListener {
	final SpreadWebView view;
	ShareResultToastListener(SpreadWebView view) {
		this.view = view;
	}
	
	@Override
	public void onError(UiError e) {
		Toast.makeText(view.activity, e.errorMessage, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onComplete(Object object) {
		JSONObject response = (JSONObject) object;
		try {
			// On success it shows a toast, then logs an activity_success analytics event, labelled
			// with promotionId when that is non-empty, then POSTs the RPC client data to
			// view.callback if that is set.
			if (response.getInt("ret") == 0) {
				Toast.makeText(view.activity, view.activity.getString(R.string.upload_success), Toast.LENGTH_SHORT).show();
				if ((view.promotionId != null) && (view.promotionId.length() != 0)) {
					MobclickAgent.onEvent(view.activity, "activity_success", view.promotionId);
				} else {
					MobclickAgent.onEvent(view.activity, "activity_success");
				}
				// For example, a null callback means only the toast and the event happen; a
				// response whose ret is not 0 does nothing at all.
				if (view.callback != null) {
					byte params[] = RPCClient.getInstance().getPostData(view.activity);
					view.postUrl(view.callback, params);
				}
			}
		} catch (JSONException je) {
			je.printStackTrace();
		}
	}

	@Override
	public void onCancel() {

	}
}

/*
 * Receives the WeChat SDK's callbacks for this app and turns share and login responses into
 * app-level notifications. onCreate and onNewIntent both pass the incoming intent to
 * wxApi.handleIntent, which calls back onReq or onResp on this activity. onResp reports through
 * two static hooks, AsocialHub.listener and ShareWidget.globalCallback, and checks each for null
 * first. It finishes the activity in every branch except a successful login. That branch builds an
 * access-token request URL from appId and the returned code and hands it to WeixinAccessTokenTask
 * on a background thread.
 */
package com.bralefen.camera.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.bralefen.base.BaseApplication;
import com.bralefen.usersdk.alimon.lib.asocial.config.ConfigReader;
import com.bralefen.usersdk.alimon.lib.asocial.core.AsocialHub;
import com.bralefen.usersdk.alimon.lib.asocial.model.ShareChannel;
import com.bralefen.utils.LogUtils;
import com.bralefen.widget.ShareWidget;
import com.qihoo.share.framework.ShareResult;
import com.velbevik.show.R;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	/**
	 * Read once in onCreate; onResp reuses it when it builds the token URL.
	 */
	private String appId;
	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.debug();
		
		// The SDK object must exist and the app id must be registered before handleIntent, since
		// handleIntent is what dispatches to onReq and onResp.
		appId = ConfigReader.get("Weixin_AppKey");
		wxApi = WXAPIFactory.createWXAPI(this, appId, false);
		wxApi.registerApp(appId);			
		wxApi.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so a later getIntent returns this one rather than the intent
		// the activity was first created with.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Of these request types, only the show-message case does any work: it reads the message
		// description and the WXAppExtendObject's extInfo and filePath into a text buffer.
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:

			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:

			ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) req;
			WXMediaMessage wxMsg = showReq.message;
			WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;

			StringBuffer msg = new StringBuffer();
			msg.append("description: ");
			msg.append(wxMsg.description);
			msg.append("\n");
			msg.append("extInfo: ");
			msg.append(obj.extInfo);
			msg.append("\n");
			msg.append("filePath: ");
			msg.append(obj.filePath);

			break;
		case ConstantsAPI.COMMAND_LAUNCH_BY_WX:

			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// Branches on errCode only; whether the response came from a login (SendAuth.Resp) or a
		// share then decides which listeners hear about it.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
		    
			// A denied login is not passed to AsocialHub.listener; only non-login responses reach
			// it, while globalCallback hears of every denial.
			if (!(resp instanceof SendAuth.Resp)) {
				if (AsocialHub.listener != null) {
					AsocialHub.listener.onError(getString(R.string.errcode_deny));
				}
			}
			if(ShareWidget.globalCallback != null)
			{
			    // ShareResult code 1 marks failure or cancel here and in the other error branches;
			    // 0 marks success below.
			    ShareWidget.globalCallback.callback(new ShareResult(1, BaseApplication.getResString(R.string.share_failed)));
            }
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			// As with denial, a cancelled login skips AsocialHub.listener.
			if (!(resp instanceof SendAuth.Resp)) {
				if (AsocialHub.listener != null) {
					AsocialHub.listener.onCancel();
				}
			}
			if(ShareWidget.globalCallback != null)
            {
                ShareWidget.globalCallback.callback(new ShareResult(1, BaseApplication.getResString(R.string.share_canceled)));
            }
			finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			// Login succeeded: the returned code is traded for an access token.
			if (resp instanceof SendAuth.Resp) {
				SendAuth.Resp respA = (SendAuth.Resp) resp;

				StringBuffer url = new StringBuffer();
				url = url.append("https://api.weixin.qq.com/sns/oauth2/access_token?appid=")
						.append(appId)
						.append("&secret=")
						.append("YOUR_WEIXIN_APP_SECRET")
						.append("&code=")
						.append(respA.code)
						.append("&grant_type=authorization_code");
				// The activity is not finished on this path; the task receives this activity and
				// runs on AsyncTask's shared thread pool rather than the serial default executor.
				new WeixinAccessTokenTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url.toString());
			} else {				
				if (AsocialHub.listener != null) {
					getString(R.string.errcode_success);
					// Share succeeded: AsocialHub.listener is told the channel was WEIXIN.
					AsocialHub.listener.onSuccess(ShareChannel.WEIXIN);
				}
				if(ShareWidget.globalCallback != null)
                {
                    ShareWidget.globalCallback.callback(new ShareResult(0, BaseApplication.getResString(R.string.share_success)));
                }
				finish();
			}
			break;
		// Unknown error codes reach AsocialHub.listener and ShareWidget.globalCallback as a failure.
		default:
			if (AsocialHub.listener != null) {
				AsocialHub.listener.onError(getString(R.string.errcode_unknown));
			}
			if(ShareWidget.globalCallback != null)
			{
			    ShareWidget.globalCallback.callback(new ShareResult(1, BaseApplication.getResString(R.string.share_failed)));
			}
			finish();
			break;
		}
	}
}

/*
 * Receives the Weibo login result for WeiboBaseActivity and saves a valid token. It reports each
 * outcome to the static callBackListener through ShareSdk as a ShareResult with code 0, -1 or -2,
 * and finishes the activity on all three paths.
 */
package com.qihoo.share.weibo;

import android.os.Bundle;

import com.qihoo.share.framework.OauthInfo;
import com.qihoo.share.framework.ShareResult;
import com.qihoo.share.framework.ShareSdk;
import com.sina.weibo.sdk.a.b_2;
import com.sina.weibo.sdk.a.c_2;

class AuthListener implements c_2 {
	
	final WeiboBaseActivity activity;
	
	AuthListener(WeiboBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onComplete(Bundle values) {
		 // Builds the token from the returned Bundle; only when a() holds is it saved and reported
		 // as success, carrying its token, expiry, refresh token and uid.
		 b_2 accessToken = b_2.a(values);  
	        if (accessToken.a()) {  
	            // 保存 Token 到 SharedPreferences  
	            AccessTokenKeeper.writeAccessToken(activity.getApplicationContext(), accessToken);
	            
	            ShareResult shareResult = new ShareResult(0);
	            OauthInfo oauthInfo = new OauthInfo();
	            oauthInfo.accessTocken = accessToken.c();
	            oauthInfo.expireTime = String.valueOf(accessToken.e());
	            oauthInfo.refreshTocken = accessToken.d();
	            oauthInfo.uID = accessToken.b();
	            shareResult.oauthInfo = oauthInfo;
	            // The listener is read here, before activity.finish() sets
	            // WeiboBaseActivity.callBackListener to null.
	            ShareSdk.callbackInMainThread(activity, WeiboBaseActivity.callBackListener, shareResult);
	        } else {  
	            // Token 无效时，把返回的 code 作为错误信息回调
	            String code = values.getString("code");  
	            ShareResult shareResult = new ShareResult(-2, code);
	            ShareSdk.callbackInMainThread(activity, WeiboBaseActivity.callBackListener, shareResult);
	        }  
	        activity.finish();
	}

	@Override
	public void onWeiboException(com.sina.weibo.sdk.c.c_2 e) {
		// An SDK exception is reported as -2 with no message.
		ShareResult shareResult = new ShareResult(-2);
		ShareSdk.callbackInMainThread(activity, WeiboBaseActivity.callBackListener, shareResult);
		activity.finish();
	}

	@Override
	public void onCancel() {
		// Cancel is reported as -1.
		ShareResult shareResult = new ShareResult(-1);
		ShareSdk.callbackInMainThread(activity, WeiboBaseActivity.callBackListener, shareResult);
		activity.finish();
	}
}

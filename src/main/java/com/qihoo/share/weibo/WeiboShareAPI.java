/*
 * Entry point for Weibo login and sharing. The constructors record the app key and redirect URL in
 * static fields. requestOauth and share start WeiboBaseActivity with an EXTRA_TYPE and a parameter
 * extra, and hand the current listener over through the activity's static callBackListener.
 */
package com.qihoo.share.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.share.framework.BaseShareAPI;
import com.qihoo.share.framework.OauthParam;
import com.qihoo.share.framework.ShareParam;
import com.sina.weibo.sdk.api.share.g;
import com.sina.weibo.sdk.api.share.p;

public class WeiboShareAPI extends BaseShareAPI {
	/**
	 * Static and shared: the two-argument constructor leaves any earlier value in place.
	 */
	public static String RedirectUrl = null;
	public static final String EXTRA_PARAM_NAME = "ShareParam";
	public static final String EXTRA_TYPE = "type";
	public static final String TYPE_OAUTH = "type_oauth";
	public static final String TYPE_SHARE = "type_share";
	
	public static String mAppKey;

    public g mWeiboShareAPI;
	
	public WeiboShareAPI(Context context, String appkey) {
		this.mWeiboShareAPI = p.a(context, appkey);
		mWeiboShareAPI.d();
		// Static so WeiboBaseActivity can build its own API object and auth requests with the same
		// key.
		WeiboShareAPI.mAppKey = appkey;
	}
	
	public WeiboShareAPI(Context context, String appkey, String redirectUrl) {
		this(context, appkey);
		RedirectUrl = redirectUrl;
	}

	@Override
	public void requestOauth(OauthParam param, Activity activity) {
		Intent intent = new Intent(activity, WeiboBaseActivity.class);
		intent.putExtra(EXTRA_TYPE, TYPE_OAUTH);
		// A null param is replaced because oAuth finishes without a callback when the extra is
		// missing; share does no such replacement.
		if (param == null) {
			param = new OauthParam();
		}
		intent.putExtra(EXTRA_PARAM_NAME, param);
		// Set before startActivity so the activity can find the listener on each reporting path.
		WeiboBaseActivity.callBackListener = this.mListener;
		activity.startActivity(intent);
	}

	@Override
	public void share(ShareParam param, Activity activity) {
		Intent intent = new Intent(activity, WeiboBaseActivity.class);
		intent.putExtra(EXTRA_TYPE, TYPE_SHARE);
		intent.putExtra(EXTRA_PARAM_NAME, param);
		WeiboBaseActivity.callBackListener = this.mListener;
		activity.startActivity(intent);
	}

	@Override
	public boolean isSurpport() {
		return true;
	}
	
}

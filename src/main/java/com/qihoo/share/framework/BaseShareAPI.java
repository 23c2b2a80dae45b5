/*
 * Common base for share platforms: it holds the listener that results are reported to and declares
 * the support check, sharing and OAuth requests each platform implements.
 */
package com.qihoo.share.framework;

import android.app.Activity;

public abstract class BaseShareAPI {

    protected ShareCallBackListener mListener = null;

    /**
     * 设置回调接口
     */
    public void setCallBackListener(ShareCallBackListener listener) {
        this.mListener = listener;
    }

    public abstract boolean isSurpport();
    public abstract void share(ShareParam info, Activity context);
    public abstract void requestOauth(OauthParam info, Activity context);


}

/*
 * Shares to QZone through QQTransparentActivity, using the same static-listener handoff as
 * QQShareAPI but with the QZone type tag; requestOauth is empty, so it starts nothing and never
 * reaches the listener.
 */
package com.qihoo.share.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.share.framework.OauthParam;
import com.qihoo.share.framework.ShareParam;

public class QQZoneShareAPI extends QQBaseShareAPI {

    public QQZoneShareAPI(Context context,String appId) {
        super(context,appId);
    }

    @Override
    void doShare(Activity context, ShareParam info) {
        Intent intent =new Intent(context,QQTransparentActivity.class);
        // This tag falls to the activity's default branch, which runs doShareQQZone.
        intent.putExtra(QQTransparentActivity.EXTRA_TYPE, QQTransparentActivity.TYPE_SHARE_ZONE);
        intent.putExtra(QQTransparentActivity.EXTRA_PARAM_NAME, info);
        QQTransparentActivity.callBackListener=this.mListener;
        context.startActivity(intent);
    }

    @Override
    public void requestOauth(OauthParam info, Activity context) {
        
    }

}

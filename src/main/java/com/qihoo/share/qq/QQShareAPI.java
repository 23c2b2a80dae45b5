/*
 * Shares to QQ and requests QQ login by starting QQTransparentActivity with a type tag and the
 * parcelable parameter; the activity does the SDK work and reports to the listener.
 */
package com.qihoo.share.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.share.framework.OauthParam;
import com.qihoo.share.framework.ShareParam;

public class QQShareAPI extends QQBaseShareAPI {

    public QQShareAPI(Context context,String appId) {
        super(context,appId);
    }

    @Override
    void doShare(Activity context, ShareParam info) {
        Intent intent =new Intent(context,QQTransparentActivity.class);
        intent.putExtra(QQTransparentActivity.EXTRA_TYPE, QQTransparentActivity.TYPE_SHARE_QQ);
        intent.putExtra(QQTransparentActivity.EXTRA_PARAM_NAME, info);
        // The listener cannot travel in the intent, so it is placed in the activity's static field
        // before launch; the activity clears it in finish.
        QQTransparentActivity.callBackListener=this.mListener;
        context.startActivity(intent);
    }

    @Override
    public void requestOauth(OauthParam info, Activity context) {
        
        Intent intent =new Intent(context,QQTransparentActivity.class);
        intent.putExtra(QQTransparentActivity.EXTRA_TYPE, QQTransparentActivity.TYPE_OAUTH_QQ);
        intent.putExtra(QQTransparentActivity.EXTRA_PARAM_NAME, info);
        QQTransparentActivity.callBackListener=this.mListener;
        context.startActivity(intent);
        
    }

}

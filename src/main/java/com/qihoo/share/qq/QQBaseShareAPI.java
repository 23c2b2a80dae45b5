/*
 * Base for the QQ share targets: it creates the Tencent SDK instance and publishes the app id
 * statically so QQTransparentActivity can create its own, then routes share calls to the
 * subclass's doShare.
 */
package com.qihoo.share.qq;

import android.app.Activity;
import android.content.Context;

import com.qihoo.share.framework.BaseShareAPI;
import com.qihoo.share.framework.ShareParam;
import com.tencent.tauth.Tencent;

import java.lang.ref.WeakReference;

public abstract class QQBaseShareAPI extends BaseShareAPI {

    protected Tencent mQQApi;
    /**
     * Static, so each constructor call overwrites it and the latest app id is the one the activity
     * uses.
     */
    public static String QQ_APPID;
    protected WeakReference<Activity> mContextRef;

    public QQBaseShareAPI(Context context,String appId) {
        mQQApi = Tencent.createInstance(appId, context);
        QQ_APPID=appId;
    }

    @Override
    public void share(ShareParam info, Activity context) {
        mContextRef=new WeakReference< Activity>(context);
        doShare(context, info);
    }
    
    abstract void doShare(Activity context, ShareParam info);

    @Override
    public boolean isSurpport() {
        return true;
    }
    
    

}

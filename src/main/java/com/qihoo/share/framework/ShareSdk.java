/*
 * Builds a new share API object for the chosen target, using that target's app id, and runs result
 * listeners on the main thread. callbackInMainThread calls the listener directly when it is
 * already on the main looper, and otherwise goes through the activity's runOnUiThread or a
 * main-looper Handler.
 */
package com.qihoo.share.framework;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.share.qq.QQBaseShareAPI;
import com.qihoo.share.qq.QQShareAPI;
import com.qihoo.share.qq.QQZoneShareAPI;
import com.qihoo.share.weibo.WeiboShareAPI;
import com.qihoo.share.weixin.AbsWXShareAPI;
import com.qihoo.share.weixin.WXShareSessionAPI;
import com.qihoo.share.weixin.WXShareTimeLineAPI;

/**
 * Hands out the share API of each target and delivers results on the main thread.
 */
public class ShareSdk {

    public enum API_NAME {
        WXSession, WXTimeLine, Weibo, QQ, QQZone
    }

    public static BaseShareAPI getShareAPI(API_NAME name, Context context) {
        switch (name) {
            case WXTimeLine:
                return new WXShareTimeLineAPI(context, AbsWXShareAPI.mAppID);
            case Weibo:
                return new WeiboShareAPI(context, WeiboShareAPI.mAppKey);
            case QQ:
                return new QQShareAPI(context, QQBaseShareAPI.QQ_APPID);
            case QQZone:
                return new QQZoneShareAPI(context, QQBaseShareAPI.QQ_APPID);
            // WXSession and any value not listed above both get the chat API.
            case WXSession:
            default:
                return new WXShareSessionAPI(context, AbsWXShareAPI.mAppID);
        }
    }

    public static void callbackInMainThread(Activity activity, final ShareCallBackListener listener, final ShareResult result) {
        // A null listener means nobody wants the result, so nothing is scheduled.
        if (listener == null) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                listener.callback(result);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else if (activity != null) {
            activity.runOnUiThread(r);
        } else {
            // With no activity, a Handler on the main looper still delivers the result on the UI
            // thread.
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}

/*
 * Sends WeChat requests to the timeline by returning the timeline scene; AbsWXShareAPI does all of
 * the request building.
 */
package com.qihoo.share.weixin;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/** Shares to the WeChat timeline. */
public class WXShareTimeLineAPI extends AbsWXShareAPI {

    public WXShareTimeLineAPI(Context context, String appId) {
        super(context, appId);
    }

    @Override
    int getScene() {
        return SendMessageToWX.Req.WXSceneTimeline;
    }
}

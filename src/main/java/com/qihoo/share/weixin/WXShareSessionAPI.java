/*
 * Sends WeChat requests to a chat by returning the session scene; AbsWXShareAPI does all of the
 * request building.
 */
package com.qihoo.share.weixin;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/** Shares into a WeChat chat. */
public class WXShareSessionAPI extends AbsWXShareAPI {

    public WXShareSessionAPI(Context context, String appId) {
        super(context, appId);
    }

    @Override
    int getScene() {
        return SendMessageToWX.Req.WXSceneSession;
    }
}

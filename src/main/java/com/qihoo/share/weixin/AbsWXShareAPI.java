/*
 * Turns a ShareParam or OauthParam into a WeChat SDK request and sends it through an IWXAPI
 * registered with the app id at construction; subclasses only choose the scene through getScene.
 * Before each send the current listener is stored in WXBaseActivity.callBackListener. When sendReq
 * returns false, CODE_FAILED is reported at once on the main thread.
 */
package com.qihoo.share.weixin;

import android.app.Activity;
import android.content.Context;

import com.qihoo.share.framework.BaseShareAPI;
import com.qihoo.share.framework.OauthParam;
import com.qihoo.share.framework.ShareParam;
import com.qihoo.share.framework.ShareResult;
import com.qihoo.share.framework.ShareSdk;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shares to WeChat (a chat or the timeline, by scene); WeChat's reply comes back through
 * WXBaseActivity / the app's wxapi.WXEntryActivity.
 */
public abstract class AbsWXShareAPI extends BaseShareAPI {

    /** Static, so WXBaseActivity registers with the id of the most recently built instance. */
    public static String mAppID;

    protected IWXAPI mWXApi;

    public AbsWXShareAPI(Context context, String appId) {
        // Overwrites the shared static id on every construction.
        mAppID = appId;
        mWXApi = WXAPIFactory.createWXAPI(context, appId, false);
        mWXApi.registerApp(appId);
    }

    abstract int getScene();

    @Override
    public boolean isSurpport() {
        return mWXApi.isWXAppInstalled() && mWXApi.isWXAppSupportAPI();
    }

    @Override
    public void share(ShareParam info, Activity context) {
        WXMediaMessage msg;
        // Only type 3 sends the image bytes; every other type becomes a web page that points to
        // webUrl.
        if (info.getMessageType() == 3) {
            WXImageObject image = new WXImageObject(info.getImageData());
            msg = new WXMediaMessage(image);
        } else {
            WXWebpageObject page = new WXWebpageObject();
            page.webpageUrl = info.getWebUrl();
            msg = new WXMediaMessage(page);
        }
        msg.title = info.getTitle();
        msg.description = info.getDescription();
        msg.thumbData = info.getThumbData();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in ms serves as the transaction string, so two requests made in the
        // same millisecond share one.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = getScene();
        // Set before sending because a reply can only arrive after sendReq; a later request
        // replaces the listener of an earlier one.
        WXBaseActivity.callBackListener = mListener;
        if (!mWXApi.sendReq(req)) {
            ShareSdk.callbackInMainThread(context, mListener, new ShareResult(ShareResult.CODE_FAILED));
        }
    }

    @Override
    public void requestOauth(OauthParam info, Activity context) {
        SendAuth.Req req = new SendAuth.Req();
        // A null OauthParam sends a request with a null scope.
        req.scope = info != null ? info.getScope() : null;
        WXBaseActivity.callBackListener = mListener;
        if (!mWXApi.sendReq(req)) {
            ShareSdk.callbackInMainThread(context, mListener, new ShareResult(ShareResult.CODE_FAILED));
        }
    }
}

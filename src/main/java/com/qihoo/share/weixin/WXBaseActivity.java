/*
 * Serves as the landing screen for the IWXAPI SDK. It shows a dimmed full-screen spinner and hands
 * the incoming intent to the SDK, which calls back onReq or onResp. The response code becomes a
 * ShareResult, which goes to the static callBackListener on the main thread before the activity
 * finishes. AbsWXShareAPI.mAppID and callBackListener must be set before launch, and finish clears
 * the listener, so each registered listener serves one launch.
 */
package com.qihoo.share.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.qihoo.share.framework.OauthInfo;
import com.qihoo.share.framework.ShareCallBackListener;
import com.qihoo.share.framework.ShareResult;
import com.qihoo.share.framework.ShareSdk;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXBaseActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mWXApi = null;
    /**
     * Static so the launching code can register it before the SDK starts this activity; finish
     * resets it to null.
     */
    public static ShareCallBackListener callBackListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            RelativeLayout layout = new RelativeLayout(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(params);
            // Alpha 0x8c over black dims the screen underneath instead of hiding it.
            layout.setBackgroundColor(android.graphics.Color.argb(0x8c, 0x00, 0x00, 0x00));

            ProgressBar progressbar = new ProgressBar(this, null, android.R.attr.progressBarStyle);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(progressbar, params2);
            setContentView(layout);

            // handleIntent dispatches the SDK's request or response to onReq or onResp on this
            // object; any exception here finishes without ever calling the listener.
            mWXApi = WXAPIFactory.createWXAPI(this, AbsWXShareAPI.mAppID, false);
            mWXApi.registerApp(AbsWXShareAPI.mAppID);
            mWXApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            this.finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Storing the new intent keeps getIntent in step with the one actually handled.
            setIntent(intent);
            mWXApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
            this.finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        new StringBuilder("resp.errCode:").append(resp.errCode);
        new StringBuilder("resp.errStr:").append(resp.errStr);
        ShareResult shareResult = null;
        // SDK code 0 becomes ShareResult 0 and -2 (user cancel) becomes -1, while every other code
        // becomes -2 with a message. An unlisted code such as -3 falls to the default branch.
        switch (resp.errCode) {
            case 0:
                shareResult = new ShareResult(0);
                break;

            case -1:
                shareResult = new ShareResult(-2, "连接错误");
                break;

            case -2:
                shareResult = new ShareResult(-1);
                break;

            case -4:
                shareResult = new ShareResult(-2, "拒绝授权");
                break;

            case -5:
                shareResult = new ShareResult(-2, "不支持");
                break;

            default:
                shareResult = new ShareResult(-2, "未知错误");
                break;
        }

        // Only authorization responses carry a code, and an empty code leaves oauthInfo unset.
        // Every switch branch assigns shareResult, so it is non-null here.
        if(resp instanceof SendAuth.Resp) {
            String code = ((SendAuth.Resp)resp).code;

            if(!TextUtils.isEmpty(code)) {
                OauthInfo oauthInfo = new OauthInfo();
                oauthInfo.accessCode = code;
                shareResult.oauthInfo = oauthInfo;
            }
        }

        // The listener is passed here before finish sets the static field to null.
        ShareSdk.callbackInMainThread(this, callBackListener, shareResult);
        this.finish();
    }

    @Override
    public void finish() {
        super.finish();
        callBackListener = null;
    }
}

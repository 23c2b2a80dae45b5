/*
 * Runs a QQ share or login inside a short-lived activity that starts the Tencent SDK and receives
 * its result. onCreate reads a type tag from the intent and dispatches to login, QQ share or QZone
 * share. The SDK reports through mShareListener, whose outcome is forwarded via
 * ShareSdk.callbackInMainThread to the static callBackListener before the activity finishes.
 * finish clears that static field, so it must be set again before each launch.
 */
package com.qihoo.share.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo.share.framework.OauthInfo;
import com.qihoo.share.framework.OauthParam;
import com.qihoo.share.framework.ShareCallBackListener;
import com.qihoo.share.framework.ShareParam;
import com.qihoo.share.framework.ShareResult;
import com.qihoo.share.framework.ShareSdk;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

public class QQTransparentActivity extends Activity {

    public static final String EXTRA_TYPE = "type";
    public static final String TYPE_SHARE_QQ = "type_share_qq";
    public static final String TYPE_SHARE_ZONE = "type_share_qzone";
    public static final String TYPE_OAUTH_QQ = "type_oauth_qq";
    public static final String EXTRA_PARAM_NAME = "extra_param";

    private Tencent mQQApi;
    /**
     * Set by the share API classes just before they start this activity; it is shared by every
     * instance and reset to null in finish.
     */
    public static ShareCallBackListener callBackListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Uses the app id last stored by a QQBaseShareAPI constructor; any exception here or
            // in the dispatch below ends the activity without a callback.
            mQQApi = Tencent.createInstance(QQBaseShareAPI.QQ_APPID, this);

            Intent intent = this.getIntent();

            String type = intent.getStringExtra(EXTRA_TYPE);
            if (type != null) {
                if (TYPE_OAUTH_QQ.equals(type)) {
                    doAuth(intent);
                } else if (TYPE_SHARE_QQ.equals(type)) {
                    doShareQQ(intent);
                } else {
                    // Any non-null type other than the two above, including TYPE_SHARE_ZONE, lands
                    // here.
                    doShareQQZone(intent);
                }
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    private void doShareQQZone(Intent intent) {
        // A missing parameter makes getMessageType throw, which onCreate catches and answers by
        // finishing.
        final ShareParam info = (ShareParam) intent.getParcelableExtra(EXTRA_PARAM_NAME);
        final Bundle params = new Bundle();
        // 2: web page, 3: image
        if (info.getMessageType() == 2) {
            params.putString("title", info.getTitle());
            params.putString("targetUrl", info.getWebUrl());
            params.putString("summary", info.getDescription());
            // QZone takes a list of image URLs; with no image URL the list is sent empty rather
            // than holding null.
            ArrayList<String> imageUrls = new ArrayList<String>();
            if (info.getImageUrl() != null)
                imageUrls.add(info.getImageUrl());
            params.putStringArrayList("imageUrl", imageUrls);
            params.putInt("req_type", QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);

            mQQApi.shareToQzone(this, params, mShareListener);
        } else if (info.getMessageType() == 3) {
            // Image messages go through shareToQQ with the auto-open-QZone flag, whereas doShareQQ
            // hides the QZone item for the same message type.
            params.putString("imageLocalUrl", info.getImageUrl());
            params.putString("appName", info.getTitle());
            params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_IMAGE);
            params.putInt("cflag", QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
            mQQApi.shareToQQ(this, params, mShareListener);
        } else {
            // Unsupported types, for example 1, are reported as failed straight away, since no SDK
            // call is made that could answer.
            ShareSdk.callbackInMainThread(this, callBackListener, new ShareResult(
                    ShareResult.CODE_FAILED, "unsupported message type"));
            finish();
        }

    }

    private void doShareQQ(Intent intent) {
        final ShareParam info = (ShareParam) intent.getParcelableExtra(EXTRA_PARAM_NAME);
        final Bundle params = new Bundle();
        // 2: web page, 3: image
        if (info.getMessageType() == 2) {
            params.putString("title", info.getTitle());
            params.putString("targetUrl", info.getWebUrl());
            params.putString("summary", info.getDescription());
            params.putString("imageUrl", info.getImageUrl());
            params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_DEFAULT);

            mQQApi.shareToQQ(this, params, mShareListener);
        } else if (info.getMessageType() == 3) {
            params.putString("imageLocalUrl", info.getImageUrl());
            params.putString("appName", info.getTitle());
            params.putInt("req_type", QQShare.SHARE_TO_QQ_TYPE_IMAGE);
            params.putInt("cflag", QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
            mQQApi.shareToQQ(this, params, mShareListener);
        } else {
            ShareSdk.callbackInMainThread(this, callBackListener, new ShareResult(
                    ShareResult.CODE_FAILED, "unsupported message type"));
            finish();
        }

    }

    private void doAuth(Intent intent) {

        OauthParam param = (OauthParam) intent.getParcelableExtra(EXTRA_PARAM_NAME);

        // An existing valid session skips the login screen and reports the current token at once.
        if (!mQQApi.isSessionValid()) {

            // Scope defaults to all when the parameter is missing or its scope is empty.
            String scope = "all";
            if (param != null && !TextUtils.isEmpty(param.getScope())) {
                scope = param.getScope();
            }

            mQQApi.login(this, scope, mShareListener);

        } else {
            if (callBackListener != null) {
                ShareResult result = new ShareResult(ShareResult.CODE_SUCCESS);
                result.oauthInfo = getOauthInfo();
                ShareSdk.callbackInMainThread(this, callBackListener, result);
            }
            finish();
        }

    }

    public OauthInfo getOauthInfo() {
        OauthInfo params = new OauthInfo();
        params.accessTocken = mQQApi.getAccessToken();
        // The SDK's expiry value is stored as its decimal string, matching the string form parsed
        // from a login response.
        params.expireTime = String.valueOf(mQQApi.getExpiresIn());
        params.openID = mQQApi.getOpenId();
        return params;
    }

    /**
     * Receives the SDK outcome for login and both share kinds, reports it and then finishes the
     * activity.
     */
    protected IUiListener mShareListener = new IUiListener() {

        @Override
        public void onCancel() {

            ShareSdk.callbackInMainThread(QQTransparentActivity.this, callBackListener, new ShareResult(
                    ShareResult.CODE_CANCEL));

            QQTransparentActivity.this.finish();

        }

        @Override
        public void onError(UiError error) {

            ShareSdk.callbackInMainThread(QQTransparentActivity.this, callBackListener, new ShareResult(
                    ShareResult.CODE_FAILED, error.errorMessage));

            QQTransparentActivity.this.finish();

        }

        @Override
        public void onComplete(Object response) {

            ShareResult result = new ShareResult(ShareResult.CODE_SUCCESS);

            // Only JSON responses are parsed; any other response type is reported as success
            // without OAuth info.
            if (response instanceof JSONObject) {
                // A share response that lacks the login keys still yields an OauthInfo, filled
                // with empty strings by optString.
                result.oauthInfo = (parseOauthParam((JSONObject) response));
                if (result.oauthInfo == null) {
                    ShareSdk.callbackInMainThread(QQTransparentActivity.this, callBackListener, new ShareResult(
                            ShareResult.CODE_FAILED, "返回为空"));
                    QQTransparentActivity.this.finish();
                    return;
                }
            }

            ShareSdk.callbackInMainThread(QQTransparentActivity.this, callBackListener, result);

            QQTransparentActivity.this.finish();

        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the returned result and mShareListener to the SDK, which is the route by which
        // the listener learns the outcome of the screen started by login or share.
        Tencent.onActivityResultData(requestCode, resultCode, data, mShareListener);
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after the callback has been posted, so a later launch sees null rather than an
        // earlier caller's listener unless it sets a new one.
        callBackListener = null;
    }

    static OauthInfo parseOauthParam(JSONObject json) {
        if (json == null) {
            return null;
        } else {
            OauthInfo params = new OauthInfo();
            // optString returns an empty string for a missing key, so a response holding only
            // openid x gives an empty token and expiry with openID x.
            params.accessTocken = json.optString("access_token");
            params.expireTime = json.optString("expires_in");
            params.openID = json.optString("openid");

            return params;
        }
    }

}

// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect, not served by any registry): the app's entry to QQ and Qzone. It keeps the token
// that the app hands it (from its own stored sign-in) and signs nobody in; sign-in, shares and the app
// bar send nothing (a sign-in's or share's listener hears that QQ is not installed), and no activity
// result is QQ's.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.NotSent;
import com.tencent.connect.auth.QQToken;

public class Tencent {
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        token.setAccessToken(accessToken, expiresInSeconds);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    /** No activity result here comes from QQ. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public String getAccessToken() {
        return token.getAccessToken();
    }

    public long getExpiresIn() {
        return token.getExpireTimeInSecond();
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        NotSent.report(listener);
        return NotSent.ERROR_NOT_INSTALLED;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        NotSent.report(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        NotSent.report(listener);
    }

    /** Opens the QQ app bar at the given page; with QQ not installed, nothing opens. */
    public void startAppbar(Activity activity, String page) {
    }
}

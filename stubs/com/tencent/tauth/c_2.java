// Stand-in for the QQ open SDK as the video app calls it (com.tencent.tauth, an obfuscated build;
// not served by any registry): the entry to QQ (Tencent). It has no
// session and signs nobody in: sign-in and shares send nothing, their listener hears that QQ is not
// installed, and no activity result is QQ's.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class c_2 {
    public static final int ERROR_NOT_INSTALLED = -6;

    private final String appId;

    private c_2(String appId) {
        this.appId = appId;
    }

    /** createInstance */
    public static c_2 a(String appId, Context context) {
        return new c_2(appId);
    }

    /** onActivityResultData: no result here comes from QQ. */
    public static boolean a(int requestCode, int resultCode, Intent data, b_2 listener) {
        return false;
    }

    /** isSessionValid */
    public boolean a() {
        return false;
    }

    /** getAccessToken */
    public String b() {
        return null;
    }

    /** getExpiresIn */
    public long c() {
        return 0;
    }

    /** getOpenId */
    public String d() {
        return null;
    }

    /** login: not sent. */
    public int a(Activity activity, String scope, b_2 listener) {
        notSent(listener);
        return ERROR_NOT_INSTALLED;
    }

    /** shareToQQ: not sent. */
    public void a(Activity activity, Bundle params, b_2 listener) {
        notSent(listener);
    }

    /** shareToQzone: not sent. */
    public void b(Activity activity, Bundle params, b_2 listener) {
        notSent(listener);
    }

    private static void notSent(b_2 listener) {
        if (listener != null) {
            listener.onError(new d_2(ERROR_NOT_INSTALLED, "QQ is not installed: not sent", null));
        }
    }
}

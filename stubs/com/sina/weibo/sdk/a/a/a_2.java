// Stand-in for the Sina Weibo SDK as the video app calls it (com.sina.weibo.sdk, an obfuscated build;
// not served by any registry): SsoHandler, sign-in through the Weibo client.
// No client is installed: a sign-in reports that to the listener and signs nobody in.
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.a.c_2;

public class a_2 {
    private final Activity activity;
    private final com.sina.weibo.sdk.a.a_2 authInfo;

    public a_2(Activity activity, com.sina.weibo.sdk.a.a_2 authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    /** authorize */
    public void a(c_2 listener) {
        if (listener != null) {
            listener.onWeiboException(new com.sina.weibo.sdk.c.c_2("Weibo is not installed"));
        }
    }

    /** authorizeCallBack: no result comes from a client. */
    public void a(int requestCode, int resultCode, Intent data) {
    }
}

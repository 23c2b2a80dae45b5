// Stand-in for the Sina Weibo SDK as the video app calls it (com.sina.weibo.sdk, an obfuscated build;
// not served by any registry): AuthInfo, the app key, callback address and
// permissions of a sign-in.
package com.sina.weibo.sdk.a;

import android.content.Context;

public class a_2 {
    public final String appKey;
    public final String redirectUrl;
    public final String scope;

    public a_2(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}

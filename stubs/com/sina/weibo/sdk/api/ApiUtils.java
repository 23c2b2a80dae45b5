// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk, not served by any registry): a() looks up the
// installed Weibo client (its package and API level). The stand-in reports none installed (null).
package com.sina.weibo.sdk.api;

import android.content.Context;

public class ApiUtils {
    public static class WeiboInfo {
        /** package name of the client */
        public String a;
        /** API level of the client */
        public int b;
    }

    public static WeiboInfo a(Context context) {
        return null;
    }
}

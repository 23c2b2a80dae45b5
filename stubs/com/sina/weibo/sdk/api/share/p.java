// Stand-in for the Sina Weibo SDK as the video app calls it (obfuscated; not served by any registry):
// WeiboShareSDK.a(context, appKey) makes the share API. No Weibo client is installed: registering
// fails, no Intent carries a Weibo response, and a share request is not sent: the activity (when it
// takes responses) gets a "failed: not installed" response at once; nobody is signed in.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class p {
    public static g a(Context context, String appKey) {
        return new NotInstalled();
    }

    private static final class NotInstalled implements g {
        @Override
        public boolean d() {
            return false;
        }

        @Override
        public boolean a(Intent intent, f handler) {
            return false;
        }

        @Override
        public boolean a(Activity activity, b_2 request, String token, com.sina.weibo.sdk.a.c_2 listener) {
            if (activity instanceof f) {
                c_2 response = new c_2(c_2.ERR_FAIL, "Weibo is not installed: not sent");
                response.a = request != null ? request.a : null;
                ((f) activity).onResponse(response);
            }
            return false;
        }
    }
}

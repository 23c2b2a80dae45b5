// Stand-in for the Sina Weibo SDK as the video app calls it (obfuscated; not served by any registry):
// IWeiboShareAPI: d() registers the app, a(intent, handler) hands a response on, a(activity,
// request, token, listener) sends a share request.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public interface g {
    boolean d();

    boolean a(Intent intent, f handler);

    boolean a(Activity activity, b_2 request, String token, com.sina.weibo.sdk.a.c_2 listener);
}

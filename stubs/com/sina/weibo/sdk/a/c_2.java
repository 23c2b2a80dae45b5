// Stand-in for the Sina Weibo SDK as the video app calls it (com.sina.weibo.sdk, an obfuscated build;
// not served by any registry): WeiboAuthListener, the outcome of a sign-in.
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface c_2 {
    void onComplete(Bundle values);

    void onWeiboException(com.sina.weibo.sdk.c.c_2 exception);

    void onCancel();
}

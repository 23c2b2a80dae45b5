// Stand-in for the Sina Weibo SDK as the video app calls it (obfuscated; not served by any registry):
// BaseRequest, a share request with its transaction id (a).
package com.sina.weibo.sdk.api.share;

public abstract class b_2 {
    public String a;
}

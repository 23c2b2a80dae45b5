// Stand-in for the Sina Weibo SDK as the video app calls it (obfuscated; not served by any registry):
// SendMultiMessageToWeiboRequest, sharing a multi message (c).
package com.sina.weibo.sdk.api.share;

public class j extends b_2 {
    public com.sina.weibo.sdk.api.i c;
}

// Stand-in for the Sina Weibo SDK as the video app calls it (obfuscated; not served by any registry):
// SendMessageToWeiboRequest, sharing one message (c).
package com.sina.weibo.sdk.api.share;

public class h extends b_2 {
    public com.sina.weibo.sdk.api.h c;
}

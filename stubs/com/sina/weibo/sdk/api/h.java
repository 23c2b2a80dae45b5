// Stand-in for the Sina Weibo SDK as the video app calls it (obfuscated; not served by any registry):
// WeiboMessage, one object to share (a).
package com.sina.weibo.sdk.api;

public class h {
    public BaseMediaObject a;
}

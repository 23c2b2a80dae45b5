// Stand-in for the Sina Weibo SDK as the video app calls it (com.sina.weibo.sdk, an obfuscated build;
// not served by any registry): WeiboException.
package com.sina.weibo.sdk.c;

public class c_2 extends RuntimeException {
    public c_2(String message) {
        super(message);
    }
}

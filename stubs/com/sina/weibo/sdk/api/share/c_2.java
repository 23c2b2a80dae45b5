// Stand-in for the Sina Weibo SDK as the video app calls it (obfuscated; not served by any registry):
// BaseResponse, b the code (0 sent, 1 cancelled, 2 failed), c the message.
package com.sina.weibo.sdk.api.share;

public class c_2 {
    public static final int ERR_OK = 0;
    public static final int ERR_CANCEL = 1;
    public static final int ERR_FAIL = 2;

    public String a;
    public int b;
    public String c;

    public c_2(int code, String message) {
        b = code;
        c = message;
    }
}

// Stand-in for the QQ open SDK as the video app calls it (com.tencent.tauth, an obfuscated build;
// not served by any registry): the error handed to a listener (UiError):
// a the code, b the message, c the detail.
package com.tencent.tauth;

public class d_2 {
    public int a;
    public String b;
    public String c;

    public d_2(int code, String message, String detail) {
        a = code;
        b = message;
        c = detail;
    }
}

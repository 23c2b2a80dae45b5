// Stand-in for the QQ open SDK as the video app calls it (com.tencent.tauth, an obfuscated build;
// not served by any registry): the listener of a request (IUiListener).
package com.tencent.tauth;

public interface b_2 {
    void onComplete(Object response);

    void onError(d_2 error);

    void onCancel();
}

// Stand-in for the Sina Weibo SDK as the video app calls it (obfuscated; not served by any registry):
// IWeiboHandler.Response, the answer to a share request.
package com.sina.weibo.sdk.api.share;

public interface f {
    void onResponse(c_2 response);
}

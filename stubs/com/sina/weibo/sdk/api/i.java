// Stand-in for the Sina Weibo SDK as the video app calls it (obfuscated; not served by any registry):
// WeiboMultiMessage, a text (a), an image (b) and a media object (c) to share together.
package com.sina.weibo.sdk.api;

public class i {
    public TextObject a;
    public ImageObject b;
    public BaseMediaObject c;
}

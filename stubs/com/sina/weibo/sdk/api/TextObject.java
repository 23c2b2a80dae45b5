// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk.api, not served by any registry): text to share.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}

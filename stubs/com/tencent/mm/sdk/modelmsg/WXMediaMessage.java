// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry; Maven Central has
// only the later com.tencent.mm.opensdk): a message to share (title, description, thumbnail and one media object).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public interface IMediaObject {
        int type();
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}

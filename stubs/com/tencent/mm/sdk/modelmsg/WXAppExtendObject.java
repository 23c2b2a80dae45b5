// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry; Maven Central has
// only the later com.tencent.mm.opensdk): app data that WeChat hands back to the app.
package com.tencent.mm.sdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
    public String filePath;
    public byte[] fileData;

    @Override
    public int type() {
        return 7;
    }
}

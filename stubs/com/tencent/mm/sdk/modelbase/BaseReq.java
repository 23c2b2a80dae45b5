// Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not served by any registry; Maven Central has
// only the later com.tencent.mm.opensdk): a request to or from WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    public abstract int getType();
}

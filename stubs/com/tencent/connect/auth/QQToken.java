// Stand-in for the QQ open SDK (com.tencent.tauth / com.tencent.connect, not served by any registry): the app id, access token and open id of a QQ session.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String accessToken;
    private String openId;
    private long expireTimeInSecond;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() { return appId; }
    public String getAccessToken() { return accessToken; }
    public String getOpenId() { return openId; }
    public long getExpireTimeInSecond() { return expireTimeInSecond; }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        this.accessToken = accessToken;
        try {
            expireTimeInSecond = System.currentTimeMillis() / 1000 + Long.parseLong(expiresInSeconds);
        } catch (NumberFormatException e) {
            expireTimeInSecond = 0;
        }
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() / 1000 < expireTimeInSecond;
    }
}

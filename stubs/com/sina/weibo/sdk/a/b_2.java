// Stand-in for the Sina Weibo SDK as the video app calls it (com.sina.weibo.sdk, an obfuscated build;
// not served by any registry): Oauth2AccessToken: b() the user id, c() the
// token, d() the refresh token, e() the expiry time (ms); a() whether it is valid.
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class b_2 {
    private String uid = "";
    private String token = "";
    private String refreshToken = "";
    private long expiresTime;

    /** parseAccessToken: the token in a sign-in result. */
    public static b_2 a(Bundle values) {
        b_2 token = new b_2();
        if (values != null) {
            token.a(values.getString("uid", ""));
            token.b(values.getString("access_token", ""));
            token.refreshToken = values.getString("refresh_token", "");
            String expiresIn = values.getString("expires_in");
            if (!TextUtils.isEmpty(expiresIn)) {
                try {
                    token.a(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
                } catch (NumberFormatException e) {
                    token.a(0);
                }
            }
        }
        return token;
    }

    /** isSessionValid */
    public boolean a() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }

    public String b() { return uid; }
    public String c() { return token; }
    public String d() { return refreshToken; }
    public long e() { return expiresTime; }

    public void a(String uid) { this.uid = uid; }
    public void b(String token) { this.token = token; }
    public void a(long expiresTime) { this.expiresTime = expiresTime; }
}

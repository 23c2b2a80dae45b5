/*
 * Plain holder for the token fields of an OAuth result; toString shows only openID, uID and
 * expireTime and leaves the token and code fields out.
 */
package com.qihoo.share.framework;

/**
 * Tokens handed back by a successful OAuth request.
 */
public class OauthInfo {
    public String accessTocken;
    public String refreshTocken;
    public String accessCode;
    public String openID;
    public String uID;
    public String expireTime;

    @Override
    public String toString() {
        return "class OauthInfo [openID:" + openID + ";uID:" + uID + ";expireTime:" + expireTime + "]";
    }
}

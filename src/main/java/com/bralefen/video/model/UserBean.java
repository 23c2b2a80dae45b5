/*
 * Holds a user's profile as public mutable fields, with every count kept as a string rather than a
 * number.
 */
package com.bralefen.video.model;

public class UserBean {

    public String collectCount;

    public String userid;
    public String gender;
    public String imageUrl;
    public String nickname;
    public String spec_sign;
    public String fromsite;
    public String location;
    /**
     * Starts as the string "0", while every other field starts null.
     */
    public String defaultStr = "0";
    public String followings;
    public String followers;
    public String praises;

    public String imageBig;
    public String astro;
    public String collectedCount;

    /**
     * Lists the identity and count fields but leaves out defaultStr, imageBig and astro. Null
     * fields print as null.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "collectCount=" + collectCount +
                ", userid='" + userid + '\'' +
                ", gender='" + gender + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", nickname='" + nickname + '\'' +
                ", spec_sign='" + spec_sign + '\'' +
                ", fromsite='" + fromsite + '\'' +
                ", location='" + location + '\'' +
                ", followings=" + followings +
                ", followers=" + followers +
                ", praises=" + praises +
                ", collectedCount=" + collectedCount +
                '}';
    }
}

/*
 * Pairs a video with the profile of a user tied to it. PraisesBean is filled from a JSONObject
 * through the BaseModel constructor and is serializable with a fixed serialVersionUID of 1.
 */
package com.bralefen.video.model;

import java.io.Serializable;

import org.json.JSONObject;

public class UserPraisesBean {

    public HomeItemBean video;
    public PraisesBean userinfo;

    public static class PraisesBean extends BaseModel implements Serializable {

        private static final long serialVersionUID = 1L;

        public String userid;// 用户ID
        public String imageUrl;// 头像url
        public String imageBig;// 大图
        public String nickname;// 昵称
        public String createline;// 时间
        public String updateline;

        public PraisesBean(JSONObject json) {
            super(json);
        }
    }
}

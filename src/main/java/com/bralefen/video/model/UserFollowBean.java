/*
 * Carries one page of a followed-users list, with start and more kept beside the entries as plain
 * ints. Bean stores each user with int counts and a follow flag, unlike the string counts in
 * UserBean.
 */
package com.bralefen.video.model;

import java.util.ArrayList;
import java.util.List;

public class UserFollowBean {

    public ArrayList<Bean> list;
    public int more;
    public int start;

    public void setList(ArrayList<Bean> list) {
        this.list = list;
    }

    public List<Bean> getList() {
        return list;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStart() {
        return start;
    }

    public static class Bean {

        public String userid;
        public String gender;
        public String imageUrl;
        public String nickname;
        public String spec_sign;
        public String fromsite;
        public String location;
        public int followings;
        public int followers;
        public int praises;
        public boolean isFollowed;

    }
}

package com.bralefen.camera.model;

import java.util.List;

/**
 * The music categories as the server lists them (music/cate).
 */
public class MusicCateListBean {
    public List<ListBean> list;
    public int total;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One music category of the server's list: its id, name, icon and the address of its songs.
     */
    public static class ListBean {
        public String id;
        public String title;
        public String icon;
        public String url;
    }
}

package com.bralefen.camera.model;

import java.util.List;

/**
 * The music categories as the server lists them (music/cate).
 */
public class MusicCateListBean {
    public List<MusicCateListBean$ListBean> list;
    public int total;

    public List<MusicCateListBean$ListBean> getList() {
        return list;
    }
}

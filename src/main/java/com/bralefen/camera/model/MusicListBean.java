package com.bralefen.camera.model;

import java.util.List;

/**
 * A page of songs (music/list, music/catemusic, music/search): the songs, how many there are in
 * all and the offset of the next page.
 */
public class MusicListBean {
    public List<MusicItemBean> list;
    public int total;
    public int offset;
}

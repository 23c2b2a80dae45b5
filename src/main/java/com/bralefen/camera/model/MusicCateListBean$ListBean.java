package com.bralefen.camera.model;

/**
 * One music category of the server's list: its id, name, icon and the address of its songs.
 */
public class MusicCateListBean$ListBean {
    public String id;
    public String title;
    public String icon;
    public String url;
}

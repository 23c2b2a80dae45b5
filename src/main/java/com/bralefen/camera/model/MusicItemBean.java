package com.bralefen.camera.model;

/**
 * One song of the music picker: its cover, the address of the audio and the file name it is
 * kept under once downloaded.
 */
public class MusicItemBean {
    public String id;
    public String title;
    public String singer;
    public String img;
    public String url;
    public int duration;
    public String filename;
}

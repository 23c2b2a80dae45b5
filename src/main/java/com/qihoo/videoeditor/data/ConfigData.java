package com.qihoo.videoeditor.data;

/**
 * One sticker of the sticker list the server sends: id, thumbnail, zip address, its time stamp
 * (a newer one means the zip changed) and type (0 picture, 1 text).
 */
public class ConfigData {
    private final String id;
    private final String img;
    private final String url;
    private final String ct;
    private final int type;

    public ConfigData(String id, String img, String url, String ct, int type) {
        this.id = id;
        this.img = img;
        this.url = url;
        this.ct = ct;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public String getCt() {
        return ct;
    }

    public int getType() {
        return type;
    }
}

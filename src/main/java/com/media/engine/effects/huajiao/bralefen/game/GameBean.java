/*
 * Plain holder for one game's configuration and running score, with public fields that subclasses
 * fill from JSON; IGameManager sets score back to 0 on restart.
 */
package com.media.engine.effects.huajiao.bralefen.game;

public class GameBean {
    public int type;
    public float score;
    public String filename;
    public String title;
    public String name;
    public boolean isSelected = false;
    public boolean isDownloading = false;
    public int ismusic;
    public String bgMusic;
    public boolean isCancelItem = false;
    public int gameVersion;
    public String id;
    public String url;
    public String ct;
    public String img;

    public GameBean() {
        score  = 0f;
    }
}

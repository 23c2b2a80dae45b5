/*
 * Public fields mirror an effect configuration file; screen takes the SCREEN_TYPE constants, and
 * texture lists the per-image TextureBean settings.
 */
package com.welsatix.model;

import java.util.ArrayList;

/**
 * 配置文件属性，必须与配置文件中的属性一致
 */
public class FaceuConfigBean {
    /**
     * 屏幕类型 default:0 彩色滤镜:1
     */
    public int screen = 0;
    public String instructions;
    public String Name;
    public String music;
    public int Type;
    public int loop;
    /**
     * Defaults to 1 when unset.
     */
    public int sefacecount = 1;
    public int version;
    /** 	特效ID */
    public String ID;
    public ArrayList<TextureBean> texture;

    /** 滤镜特效 */
    public static final int SCREEN_TYPE_COLOUR_FILTER = 1;
    public static final int SCREEN_TYPE_DEFAULT = 0;

}

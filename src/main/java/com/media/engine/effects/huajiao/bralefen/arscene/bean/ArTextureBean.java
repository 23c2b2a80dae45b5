/*
 * Holds one texture path made by joining a directory and file name with the platform separator.
 */
package com.media.engine.effects.huajiao.bralefen.arscene.bean;

import java.io.File;

public class ArTextureBean {
    /**
     * Complete path
     */
    public String filePath;
    public ArTextureBean(String fname, String path) {
        filePath = path + File.separator + fname;
    }

}

/*
 * Stores image.png inside the folder given to initWithPath, which always returns 0; getImage
 * returns that path, or null before init.
 */
package com.media.engine.effects.huajiao.mediatools.image;

import java.io.File;

/**
 * 角标信息管理器
 */

public class MTCornerInfoManager {
    public String imagePath;


    public String getImage() {
        return imagePath;
    }

    public int initWithPath(String filePath) {
        this.imagePath = filePath + File.separator + "image.png";
        return 0;
    }


}

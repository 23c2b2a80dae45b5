package com.bralefen.res;

import com.bralefen.base.BaseApplication;

import java.io.File;

/**
 * Where the downloaded effect resources (faceu stickers, scenes) are kept.
 */
public final class ResConfig {
    /** Root of the effect resources, under the app's files folder. */
    public static final String ROOT_DIR = new File(BaseApplication.getAppContext().getFilesDir(), "effects").getAbsolutePath();

    private ResConfig() {
    }
}

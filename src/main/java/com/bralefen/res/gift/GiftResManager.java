/*
 * Keeps a singleton created on first use and builds scene folder paths as ROOT_DIR/gift/<giftid>.
 * release drops the instance, so the next getInstance makes a new one.
 */
package com.bralefen.res.gift;

import com.bralefen.bean.comment.GiftBean;
import com.bralefen.res.ResConfig;

import java.io.File;

/**
 * Where the scene (gift) resources are unpacked.
 */
public class GiftResManager {
    private static GiftResManager instance;

    public static synchronized GiftResManager getInstance() {
        if (instance == null) {
            instance = new GiftResManager();
        }
        return instance;
    }

    public static String getGiftPath(GiftBean bean) {
        // A null bean gives the gift folder itself, ending with a separator.
        return ResConfig.ROOT_DIR + File.separator + "gift" + File.separator + (bean != null ? bean.giftid : "");
    }

    public static synchronized void release() {
        instance = null;
    }
}

package com.bralefen.storage;

import com.qihoo.ai.GlobalFunctions;
import com.bralefen.base.BaseApplication;

/**
 * The video app's base folder (resources such as the end-animation logo frames), ending with a
 * separator.
 */
public final class AppPaths {
    private AppPaths() {
    }

    public static String getBasePath() {
        return GlobalFunctions.GetAppDir(BaseApplication.getContext());
    }
}

/*
 * Calling the empty loadLib runs the static block, which loads the common native library and
 * initializes QMediaPlayer only if that load succeeded.
 */
package com.qihoo.qplayer.utils;

import com.qihoo.qplayer.QMediaPlayer;

public class LibLoadUtil {
    static{
        boolean loadSuccess = LibUtils.loadCommonLibrary();
        QihooLog.debug("LibLoadUtil", "loadCommonLibrary", "loadSuccess:"+loadSuccess);
        if(loadSuccess) {
            QMediaPlayer.staticInit();
        }
    }
	
	public static void loadLib(){}
}

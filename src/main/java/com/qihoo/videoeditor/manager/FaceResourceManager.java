package com.qihoo.videoeditor.manager;

import com.brimevel.utils.GlobalFunctions;
import com.qihoo.videoeditor.configs.Constants;
import com.qihoo.videoeditor.utils.FileUtils;
import com.qihoo.videoeditor.utils.GlobalContext;

import java.io.File;

/**
 * The unpacked FaceU packs on the device (app folder "faceeff/"): drops packs that cannot be used,
 * so they are downloaded again when picked.
 */
public class FaceResourceManager {
    private static final FaceResourceManager sInstance = new FaceResourceManager();

    public static FaceResourceManager getInstance() {
        return sInstance;
    }

    public void checkFaceFiles() {
        if (GlobalContext.getContext() == null) {
            return;
        }
        File root = new File(GlobalFunctions.GetAppDir(GlobalContext.getContext()) + Constants.FACEU_FOLDER_NAME);
        File[] packs = root.listFiles();
        if (packs == null) {
            return;
        }
        for (File pack : packs) {
            if (pack.isDirectory() && !FaceFileValidator.getInstance().isValid(pack)) {
                FileUtils.deleteFile(pack);
            }
        }
    }
}

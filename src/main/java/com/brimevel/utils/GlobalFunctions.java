/*
 * Finds the app's working directory, on external storage when it is mounted and in a private app
 * directory otherwise, creates it with a .nomedia marker, and reports the free space there in
 * megabytes.
 */
package com.brimevel.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class GlobalFunctions {
    
    public static boolean CheckSDCard() {
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            return true;
        }
        return false;
    }
    
    /**
     * 工具函数: 创建目录
     * 
     * @param path 目录路径
     */
    public static void MakeDir(String path) {
        File folds = new File(path);
        if (!folds.exists()) {
            folds.mkdirs();
        }
    }
    
    public static String GetAppDir(Context context) {
        String pictureDir = "";
        if (CheckSDCard()) {
            pictureDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            pictureDir = context.getDir("huajiaocamera_private", Context.MODE_PRIVATE).getAbsolutePath();
        }
        
        // The returned path ends with a separator, so file names can be appended directly.
        pictureDir = pictureDir + File.separator + "huajiaocamera" + File.separator;
        
        MakeDir(pictureDir);
        String nomediaFilePath = pictureDir + ".nomedia";
        File nomediaFile = new File(nomediaFilePath);
        // An existing marker is left alone; failure to create one is only logged.
        if (!nomediaFile.isFile()) {
            try {
                nomediaFile.createNewFile();
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
        return pictureDir;
    }
    
    /**
     * 获取目录所在磁盘可用存储空间
     * 
     * @return 空闲存储空间MB
     */
    public static long GetAppDirFreeSize(Context context) {
        // 1000 is the fallback if the lookup throws; otherwise block size times free blocks is
        // divided by 1024 twice, e.g. 4096 × 256000 = 1048576000 bytes gives 1000 MB.
        long size = 1000; // 1G
        
        try {
            StatFs statFs = new StatFs(GetAppDir(context));
            long blockSize = statFs.getBlockSize();
            size = blockSize * statFs.getAvailableBlocks() / 1024 / 1024; // 剩余
                                                                          // 空间MB
        } catch (Exception err) {
            err.printStackTrace();
        }
        return size;
    }
}

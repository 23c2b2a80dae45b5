/*
 * Prepares face model files on disk and publishes readiness through two volatile flags.
 * getModelFolderName fixes the versioned model folder path under the app working folder on first
 * use. CopyAndUnzipModelFiles marks the model ready at once if that folder already holds enough
 * entries. Otherwise it starts a background thread that clears old model entries, copies the
 * bundled zip out of the assets, extracts it and then sets isPreparedModel. QhFaceDetector checks
 * that flag before initializing detection, so detection reports failure until the thread finishes.
 */
package com.qihoo.ai.face;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.qihoo.ai.GlobalFunctions;
import com.qihoo.ai.utils.FileUtils;
import com.qihoo.ai.utils.ZipUtils;
import com.qihoo.videoeditor.utils.GlobalContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class MaskManager {

    /**
     * True while the background thread runs. It is cleared after a copy failure, after both
     * extraction routes fail, and on success, so a later call can retry.
     */
    static volatile boolean isLoadingModel = false;
    /**
     * Set once the model files are in place and never cleared in this class.
     */
    public static volatile boolean isPreparedModel = false;

    public static final String QH_FACE_MODEL_FOLDER_NAME = "model";    // 资源文件夹
    private static final int QH_FACE_MODEL_VERSION = 2;    // 资源文件夹版本
    public static final int QH_FACE_MODEL_NUM = 4;    // 资源文件夹中模型数量
    private static String MODEL_PATH;

    /**
     * Cached after the first call, e.g. working folder plus "model2", so it keeps whichever
     * storage location was current then.
     */
    public static final String getModelFolderName() {
        if (TextUtils.isEmpty(MODEL_PATH)) {
            MODEL_PATH = GlobalFunctions.GetAppDir(GlobalContext.getContext()) + QH_FACE_MODEL_FOLDER_NAME + QH_FACE_MODEL_VERSION;
        }
        return MODEL_PATH;
    }


    /**
     * Synchronized and guarded by isLoadingModel, so at most one extraction thread runs at a time.
     * The call returns before extraction completes, and callers watch isPreparedModel instead.
     */
    public static synchronized void CopyAndUnzipModelFiles(){
        if (isLoadingModel) {
            return;
        }
        final String appDir = GlobalFunctions.GetAppDir(GlobalContext.getContext());
        File folder = new File(getModelFolderName());
        // Only the number of entries is checked, not their names. Four or more children count as
        // complete, and anything less is deleted and rebuilt.
        if (folder.isDirectory() && folder.listFiles() != null && folder.listFiles().length >= QH_FACE_MODEL_NUM) {
            isPreparedModel = true;
            return;
        }

        FileUtils.deleteFile(getModelFolderName());
        isLoadingModel = true;
        (new Thread(new Runnable() {

            @Override
            public void run() {
                File file = new File(appDir);
                // Removes every entry in the working folder whose name starts with the folder
                // prefix, which covers older versioned folders and a leftover zip.
                String[] files = file.list(new FilenameFilter() {

                    @Override
                    public boolean accept(File dir, String filename) {
                        if (filename.startsWith(QH_FACE_MODEL_FOLDER_NAME)) {
                            return true;
                        }
                        return false;
                    }
                });
                for (String childFile : files) {
                    try {
                        FileUtils.deleteFile(appDir + childFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The asset zip is first copied to disk because both extractors take a file path.
                String modelZipPath = GlobalFunctions.GetAppDir(GlobalContext.getContext()) + QH_FACE_MODEL_FOLDER_NAME + QH_FACE_MODEL_VERSION + ".zip";

                AssetManager manager = GlobalContext.getContext().getAssets();
                try {
                    InputStream is = manager.open(QH_FACE_MODEL_FOLDER_NAME + QH_FACE_MODEL_VERSION + ".zip");
                    FileOutputStream fos = new FileOutputStream(modelZipPath);
                    byte[] buffer = new byte[2048];
                    int count = 0;
                    while ((count = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, count);
                    }
                    is.close();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    isLoadingModel = false;
                    return;
                }

                // Extracts into a tmp folder first, then moves each top-level entry up into the
                // working folder by removing /tmp from its absolute path. The model folder
                // therefore appears only after extraction has finished.
                String tmpDirPath = GlobalFunctions.GetAppDir(GlobalContext.getContext()) + "tmp";

                try {
                    ZipUtils.UnZipFolder(modelZipPath, tmpDirPath);
                    File tmpDir = new File(tmpDirPath);
                    for (File f : tmpDir.listFiles()) {
                        f.renameTo(new File(f.getAbsolutePath().replace("/tmp", "")));
                    }
                    FileUtils.deleteFile(tmpDirPath);
                } catch (Exception e) {
                    e.printStackTrace();

                   // If that route throws, the local extractor writes straight into the working
                   // folder. If it also fails, isPreparedModel stays false.
                   if (!UnZipFolder(modelZipPath, GlobalFunctions.GetAppDir(GlobalContext.getContext()))) {
                       isLoadingModel = false;
                       return;
                   }
                }

                FileUtils.deleteFile(modelZipPath);

                isPreparedModel = true;
                isLoadingModel = false;
            }

        })).start();
    }

    /**
     * Streams each zip entry into outPathString. Entries with an empty name or containing ../ are
     * skipped. Any throwable returns false and leaves whatever was already written.
     */
    static boolean UnZipFolder(String zipFileString, String outPathString) {
        try {
            ZipInputStream inZip = new ZipInputStream(new FileInputStream(zipFileString));
            ZipEntry zipEntry;
            String szName = "";

            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();

                if(TextUtils.isEmpty(szName) || szName.contains("../")){
                    continue;
                }

                if (zipEntry.isDirectory()) {

                    //获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    // Directory names end with a slash, which the substring drops, so "data/"
                    // becomes "data".
                    File folder = new File(outPathString + File.separator + szName);
                    folder.mkdirs();
                } else {
                    // A file entry may name folders that had no entry of their own, so its parent
                    // folders are created from the part before the last slash.
                    int last = szName.lastIndexOf("/");
                    if(last != -1){
                        String dir_ = outPathString + File.separator + szName.substring(0,last);
                        File folder_ = new File(dir_);
                        if (!folder_.isDirectory()) {
                            folder_.mkdirs();
                        }
                    }
                    File file = new File(outPathString + File.separator + szName);
                    file.createNewFile();
                    // 获取文件的输出流
                    FileOutputStream out = new FileOutputStream(file);
                    int len;
                    byte[] buffer = new byte[1024];
                    // 读取（字节）字节到缓冲区
                    while ((len = inZip.read(buffer)) != -1) {
                        // 从缓冲区（0）位置写入（字节）字节
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                    out.close();
                }
            }
            inZip.close();
        } catch (Throwable e) {
            return false;
        }

        return true;
    }
}

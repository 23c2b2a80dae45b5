/*
 * Downloads one frame-template package on a worker thread, checks its MD5 against the value the
 * item carries, unzips it into a per-template directory and records it through MKDataHelper.
 * Start, progress, completion and failure are reported by posting notifier objects to the main
 * looper. run calls download, which either reuses an already-extracted directory or streams the
 * package to disk and hands it to finish. finish chains checkMd5, extractPackage, saveToDatabase
 * and deleteFile, stopping at the first failing step, and cancel may be called from another thread
 * while the download runs.
 */
package com.velbevik.show.theards;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velbevik.show.Common;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.FrameTemplateInfo;
import com.velbevik.show.server.data.GetWordItemInfo;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FrameTemplateDownloader extends Thread {
    private final static String logTag = FrameTemplateDownloader.class.getSimpleName();
    
    private Context context;
    /**
     * Bound to the main looper, so every posted notifier runs on the main thread while the network
     * and file work stays on this thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set just before saving, by extractPackage or by the cached branch; saveToDatabase stores it
     * as both the download time and the last-used time.
     */
    private long startTime;
    /**
     * Directory the package is unzipped into, built from the MD5 of info.getPackagename(); it must
     * be assigned before saveToDatabase reads it.
     */
    private String localDir;// 保存到本地的路径

    GetWordItemInfo info;

    OnDownlaoderListener listener;

    /**
     * Volatile so a cancel() from another thread is seen by the read loop; it is checked only
     * between chunks, so a read that is blocked completes first.
     */
    private volatile boolean cancelled = false;

    public FrameTemplateDownloader(Context context, GetWordItemInfo info, OnDownlaoderListener listener) {
        this.listener = listener;
        this.context = context;
        this.info = info;
    }

    public interface OnDownlaoderListener {
        /**
         * 正在下载
         * 
         * @param progress 下载进度（0-100）
         */
        public void onProgress(GetWordItemInfo itemInfo, int progress);

        /**
         * 下载完成
         */
        public void onFinished(GetWordItemInfo info);

        /**
         * 下载失败
         */
        public void onFailed(GetWordItemInfo info);

        /**
         * 开始下载
         */
        public void onStart(GetWordItemInfo info);

    }

    /**
     * 取消下载
     */
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        download();
    }

    /**
     * 下载
     */
    private void download() {
        // A null item or an empty URL fails at once, before the start notifier is posted, so a
        // failure can be reported without a preceding start.
        if (info == null) {
            notifyFailure();
            return;
        }

        String packageUrl = info.getPackageName();
        if (packageUrl == null || packageUrl.length() == 0) {
            notifyFailure();
            return;
        }

        // 通知开始下载
        mainHandler.post(new FrameTemplateStartNotifier(this));

        // The raw archive is written to FRAMETEMPLATE_DIR/<id>, and finish deletes it once it has
        // been extracted and saved.
        String id = String.valueOf(info.getId());
        String packageFilePath = Common.FRAMETEMPLATE_DIR + "/" + id;
        File packageFile = new File(packageFilePath);
        InputStream is = null;
        FileOutputStream fos = null;

        String fileName = MD5Utils.getMD5(packageUrl.getBytes());
        String filePath = Common.FRAMETEMPLATE_DIR + "/" + fileName;
        File file = new File(filePath);
        // A directory named by the MD5 of the URL that holds at least two entries counts as
        // already installed: nothing is downloaded, the MD5 check and unzip are skipped, and the
        // item is saved straight away.
        if (file.exists() && file.list() != null && file.list().length >= 2) {
            startTime = System.currentTimeMillis();
            String name = MD5Utils.getMD5(info.getPackagename().getBytes());
            localDir = Common.FRAMETEMPLATE_DIR + "/" + name + "/";
            saveToDatabase();
            return;
        }

        try {
            URL _url = new URL(packageUrl);
            HttpURLConnection urlConn = (HttpURLConnection) _url.openConnection();
            urlConn.connect();

            // May be -1 when the server sends no length; progress then stays 0 and no progress
            // notifier is posted.
            int fileLength = urlConn.getContentLength();

            is = urlConn.getInputStream();
            fos = new FileOutputStream(packageFile);

            byte[] buf = new byte[1024];
            int ch = 0, progress = 0, tmp = 0;
            long downloaded_length = 0;

            while ((ch = is.read(buf)) != -1) {
                // Checked after each read, so the chunk just read is dropped instead of written.
                if (cancelled) {
                    // 下载已取消，删除已经下载的文件；finish() reports the failure, as the MD5 check fails
                    packageFile.delete();
                    break;
                }

                // 已下载文件总长度
                downloaded_length += ch;
                // 计算已下载百分比
                progress = fileLength > 0 ? (int) (100 * downloaded_length / fileLength) : 0;
                if (progress != tmp) {
                    // 通知进度更新
                    mainHandler.post(new FrameTemplateProgressNotifier(this, progress));
                    tmp = progress;
                }

                fos.write(buf, 0, ch);
            }
        } catch (Exception e) {
            // 下载失败，删除已经下载的文件
            packageFile.delete();
            LogUtils.d(logTag, e.getMessage());
        } catch (Error e) {
            packageFile.delete();
            LogUtils.d(logTag, e.getMessage());
        } finally {
            // Flushing and closing here covers success, cancel and exceptions alike; a close
            // failure is only logged.
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                LogUtils.d(logTag, e.getMessage());
            }
        }

        // Reached after success, cancel or an exception, so finish decides the outcome from the
        // MD5 check of whatever is at packageFilePath.
        finish(packageFilePath, true);
    }

    /**
     * 完成
     * 
     * @param sourceFilePath 壁纸包要素材路径
     * @param downloaded 是否已经下载，true表示是已经从URL下载，false表示之前已经下载过，且壁纸素材包已删除
     */
    private void finish(String sourceFilePath, boolean downloaded) {
        // check md5
        if (downloaded && !checkMd5(sourceFilePath)) {
            // MD5校验失败
            notifyFailure();
            return;
        }

        // extract
        if (!extractPackage(sourceFilePath)) {// 解压缩文件
            notifyFailure();
            return;
        }

        // save to database
        saveToDatabase();

        // delete package
        deleteFile(sourceFilePath);
    }

    /**
     * 保存到数据库
     */
    private void saveToDatabase() {
        // 通知下载完成
        mainHandler.post(new FrameTemplateCompleteNotifier(this));
        // Completion is posted before the database write, and promotion items (ispromotion 1) are
        // reported complete but never stored.
        if (info.getIspromotion() != 1) {
            FrameTemplateInfo localInfo = new FrameTemplateInfo();
            localInfo.setId(info.getId());
            localInfo.setDateDownloaded(startTime);
            localInfo.setLocalDir(localDir);
            localInfo.setIconUrl(info.getIconurl());
            localInfo.setThumbUrl(info.getThumburl());
            localInfo.setBigThumbUrl(info.getBigthumburl());
            localInfo.setUsed(true);
            localInfo.setDateUsed(startTime);

            MKDataHelper.saveFrameTemplate(context.getContentResolver(), localInfo);
        }
    }

    private boolean checkMd5(String sourceFilePath) {
        boolean result = false;

        if (sourceFilePath == null || sourceFilePath.length() == 0) {
            return result;
        }

        String md5 = null;
        try {
            md5 = MD5Utils.getFileMD5(sourceFilePath);
        } catch (Exception e) {
            LogUtils.d(logTag, e.getMessage());
            return result;
        }

        if (md5 == null) {
            return result;
        }

        // Only the expected value is lower-cased, and equals is case-sensitive, so the computed
        // MD5 must also be lower-case to match.
        if (md5.equals(info.getPackagemd5().toLowerCase())) {
            result = true;
        }

        return result;
    }

    /**
     * 解压缩
     * 
     * @param sourceFilePath 已下载的文件
     */
    private boolean extractPackage(String sourceFilePath) {
        // Resets startTime and localDir, which saveToDatabase reads straight after a successful
        // unzip.
        startTime = System.currentTimeMillis();
        String name = MD5Utils.getMD5(info.getPackagename().getBytes());
        localDir = Common.FRAMETEMPLATE_DIR + "/" + name + "/";

        // 如果文件夹不存在则创建
        File dir = new File(localDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // 解压缩
        return FileUtils.unzip(sourceFilePath, localDir);
    }

    /**
     * 删除文件
     * 
     * @param filePath
     */
    private void deleteFile(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return;
        }

        File file = new File(filePath);
        // The return value of delete is ignored, so a file that cannot be removed stays on disk
        // without notice.
        file.delete();
    }

    /**
     * 通知下载失败
     */
    private void notifyFailure() {
        mainHandler.post(new FrameTemplateErrorNotifier(this));
    }
}

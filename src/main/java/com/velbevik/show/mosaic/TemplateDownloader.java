/*
 * Downloads one template package on its own thread, verifies its MD5, unzips it into a new folder
 * under the template directory, records it in the database and announces it by broadcast. All
 * status reports are posted as runnables to a handler on the main looper, so they run on the UI
 * thread while the work stays on this thread. A package already on disk whose checksum matches is
 * reused without downloading. cancel() only sets a flag, which is checked before the transfer, on
 * each buffer read and between the later steps; as with any Thread, start() must be called to run
 * it.
 */
package com.velbevik.show.mosaic;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.velbevik.show.Common;
import com.velbevik.show.database.MKDataHelper;
import com.velbevik.show.database.data.TemplateInfo;
import com.velbevik.show.server.data.GetTemplateItemInfo;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TemplateDownloader extends Thread {
    private static final String TAG = TemplateDownloader.class.getSimpleName();
    /**
     * Bound to the main looper so every posted status runnable runs on the UI thread, whichever
     * thread executes download().
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    GetTemplateItemInfo info;
    /**
     * Copied into the saved TemplateInfo and into the extra of the downloaded broadcast.
     */
    private int category;
    OnDownlaoderListener listener;
    /**
     * Defaults to false; only the five-argument constructor sets it, and it is stored as the
     * template's promotion flag.
     */
    private boolean promotion = false;
    private boolean cancelled = false;
    private Context context;
    /**
     * downloadTime and localDir are both set by unzipPackage and read by saveTemplateInfo, so the
     * unzip has to happen first; one timestamp names the folder and fills the downloaded and used
     * dates.
     */
    private long downloadTime;
    private String localDir;

    public TemplateDownloader(Context context, GetTemplateItemInfo info, int category, boolean promotion, OnDownlaoderListener listener) {
        this.context = context;
        this.info = info;
        this.category = category;
        this.promotion = promotion;
        this.listener = listener;
    }

    public TemplateDownloader(Context context, GetTemplateItemInfo info, int category, OnDownlaoderListener listener) {
        this(context, info, category, false, listener);
    }

    /**
     * Only raises a flag: a read already under way still completes, and the flag takes effect at
     * the next check in download or onDownloadFinished.
     */
    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        download();
    }

    private void download() {
        if (info == null) {
            handler.post(new InfoMissingRunnable(this));
            return;
        }
        // The package name field holds the download URL, which is also saved as the template's
        // url.
        String url = info.getPackagename();
        if (url == null || url.length() == 0) {
            handler.post(new UrlMissingRunnable(this));
            return;
        }
        // The start notice is posted before the cancel check, so a cancel made before the run is
        // reported after a start notice.
        handler.post(new DownloadStartRunnable(this));
        if (cancelled) {
            handler.post(new DownloadCancelledRunnable(this));
            return;
        }
        String fileName = info.getName();
        // The file name comes from the template info, so the resolved path is checked to lie
        // inside the template directory before anything is written.
        String filePath = Common.TEMPLATE_DIR + "/" + fileName;
        File file = new File(filePath);
        if (isInsideDir(Common.TEMPLATE_DIR, file) == false) {
            handler.post(new InfoMissingRunnable(this));
            return;
        }
        // An existing file with the right checksum skips the network; a mismatching one is deleted
        // inside isFileValid and fetched again.
        if (isFileValid(file) == false) {
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                URL urlSource = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) urlSource.openConnection();
                connection.connect();
                // Can be -1 when the server sends no length; progress is then computed as 0 and
                // never posted.
                int max = connection.getContentLength();
                inputStream = connection.getInputStream();
                outputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];

                long total = 0;
                int count = 0;
                int progress = 0;
                while ((count = inputStream.read(buffer)) != -1) {
                    // On cancel the partial file is removed and the loop left; the finally block
                    // still calls onDownloadFinished, which sees the flag and posts its own
                    // cancelled notice as well.
                    if (cancelled) {
                        handler.post(new DownloadAbortRunnable(this));
                        file.delete();
                        break;
                    }

                    total += count;
                    // Percent of bytes read: with max 2048 and total 1024 it is 50; a post happens
                    // only when this whole-number percent changes.
                    int p = max > 0 ? (int) ((total * 100) / max) : 0;
                    if (p != progress) {
                        progress = p;
                        handler.post(new DownloadProgressRunnable(this, progress));
                    }

                    outputStream.write(buffer, 0, count);
                }


            } catch (Exception e) {
                // Because the partial file is deleted on any failure, the MD5 check run from
                // finally cannot match it, so unless cancelled the attempt ends with a
                // check-failed report.
                file.delete();
                LogUtils.d(TAG, e.getMessage());
            } catch (Error error) {
                file.delete();
                LogUtils.d(TAG, error.getMessage());
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.flush();
                        outputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }

                } catch (IOException e) {
                    LogUtils.d(TAG, e.getMessage());
                }
                // the result is checked on every path, also after a failed or cancelled download
                onDownloadFinished(filePath, true);
            }
            return;
        }
        onDownloadFinished(filePath, false);
    }

    /**
     * Runs the remaining steps in order: MD5 check (only after a fresh download, since a reused
     * file already passed isFileValid), unzip, database save, success post, broadcast, then
     * removal of the package; the cancel flag is checked again before each costly step.
     */
    private void onDownloadFinished(String filePath, boolean downloaded) {
        if (cancelled) {
            handler.post(new CancelledFinishRunnable(this));
            return;
        }
        if (downloaded) {
            if (isMd5Matching(filePath) == false) {
                handler.post(new CheckFailedRunnable(this));
                return;
            }
        }
        if (cancelled) {
            handler.post(new CancelledAfterCheckRunnable(this));
            return;
        }
        if (unzipPackage(filePath) == false) {
            handler.post(new UnzipFailedRunnable(this));
            return;
        }
        if (cancelled) {
            handler.post(new CancelledAfterUnzipRunnable(this));
            return;
        }

        saveTemplateInfo();
        handler.post(new DownloadSuccessRunnable(this));
        sendDownloadedBroadcast();
        // The package is removed only after success; the early returns leave it on disk.
        deleteFile(filePath);
    }

    /**
     * Compares canonical paths, which resolve ".." and links; the base gets a trailing separator
     * so a sibling such as base plus "2" does not pass. For example, base /t with name ../x.zip
     * resolves to /x.zip and is rejected.
     */
    private static boolean isInsideDir(String baseDir, File file) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            LogUtils.d(TAG, e.getMessage());
            return false;
        }
    }

    /**
     * Unlike isMd5Matching, this deletes the file whenever it exists but cannot be hashed or does
     * not match, so the caller downloads it fresh.
     */
    private boolean isFileValid(File file) {
        if (file.exists() == false) {
            return false;
        }
        String code = null;
        try {
            code = MD5Utils.getFileMD5(file);
        } catch (Exception e) {
            LogUtils.d(TAG, e.getMessage());
            file.delete();
            return false;
        }
        if (code == null) {
            file.delete();
            return false;
        }
        // The expected checksum is lowercased before it is compared with the computed one.
        if (code.equals(info.getPackageMD5().toLowerCase())) {
            return true;
        }
        file.delete();
        return false;
    }

    private boolean isMd5Matching(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return false;
        }
        String code = null;
        try {
            code = MD5Utils.getFileMD5(filePath);
        } catch (Exception e) {
            LogUtils.d(TAG, e.getMessage());
            return false;
        }
        if (code == null) {
            return false;
        }
        if (code.equals(info.getPackageMD5().toLowerCase())) {
            return true;
        }
        return false;
    }

    /**
     * Each unpack gets a new folder named by the current time in milliseconds, so repeated
     * downloads land in separate folders.
     */
    private boolean unzipPackage(String filePath) {
        downloadTime = System.currentTimeMillis();
        localDir = Common.TEMPLATE_DIR + "/" + String.valueOf(downloadTime) + "/";
        File dir = new File(localDir);
        if (dir.exists() == false) {
            dir.mkdirs();
        }
        return FileUtils.unzip(filePath, localDir);
    }

    private void saveTemplateInfo() {
        TemplateInfo template = new TemplateInfo();
        template.setId(info.getId());
        template.setName(info.getName());
        template.setCategory(category);
        template.setLocalDir(localDir);
        template.setUrl(info.getPackagename());
        template.setThumbUrl(info.getThumburl());
        template.setBigThumbUrl(info.getBigthumburl());
        template.setDateDownloaded(downloadTime);
        template.setDatePublished(info.getPublishdate());
        template.setPromotion(promotion);
        // A newly downloaded template is marked as used, with the download time as its used date.
        template.setUsed(true);
        template.setDateUsed(downloadTime);
        MKDataHelper.saveTemplate(context.getContentResolver(), template);
    }

    /**
     * Receivers read the category from the "template_downloaded_category" extra; without a context
     * nothing is sent.
     */
    private void sendDownloadedBroadcast() {
        if (context != null) {
            Intent intent = new Intent();
            intent.setAction("com.velbevik.action.template.downloaded");
            intent.putExtra("template_downloaded_category", category);
            context.sendBroadcast(intent);
        }
    }

    private void deleteFile(String filePath) {
        if (filePath == null || filePath.length() == 0) {
            return;
        }
        File file = new File(filePath);
        file.delete();
    }

    /**
     * Status callbacks supplied by the caller and kept in the listener field; each receives the
     * template info being handled.
     */
    public interface OnDownlaoderListener {
        public void onDownloadStart(GetTemplateItemInfo info);

        public void onDownloadProgress(GetTemplateItemInfo info, int progress);

        public void onDownloadSuccess(GetTemplateItemInfo info);

        public void onDownloadFailed(GetTemplateItemInfo info);
    }

}

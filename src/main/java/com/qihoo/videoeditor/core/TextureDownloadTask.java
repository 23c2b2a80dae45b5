/*
 * Runs one sticker download in the background. The zip at the item's address is saved as <id>.zip
 * in the sticker root, the item's old folder is removed, and the zip is unpacked there. A readable
 * manifest is required before the item's time stamp is written as its version. The result is null
 * on success or the error type, and onPostExecute passes the remembered item with it to the
 * observer on the main thread.
 */
package com.qihoo.videoeditor.core;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.videoeditor.data.StickerViewDataItem;
import com.qihoo.videoeditor.observers.ITextureDownloadObserver;
import com.qihoo.videoeditor.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a sticker's zip, unpacks it into the sticker's folder and notes its version; the
 * observer learns the outcome (no answer: NetworkInvalid; a zip that does not unpack or has no
 * manifest: DataCorrupted).
 */
public class TextureDownloadTask extends AsyncTask<StickerViewDataItem, Void, ErrorType> {
    private final Context mContext;
    private final ITextureDownloadObserver mObserver;
    /**
     * Set from the first argument in doInBackground and read later in onPostExecute; only that
     * first item is handled.
     */
    private StickerViewDataItem mItem;

    public TextureDownloadTask(Context context, ITextureDownloadObserver observer) {
        mContext = context.getApplicationContext();
        mObserver = observer;
    }

    @Override
    protected ErrorType doInBackground(StickerViewDataItem... items) {
        mItem = items[0];
        File root = StickerConfigCache.getStickerRoot(mContext);
        File zip = new File(root, mItem.mId + ".zip");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(mItem.mZipUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            try {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return ErrorType.NetworkInvalid;
                }
                InputStream in = conn.getInputStream();
                try {
                    FileUtils.copyStream(in, new FileOutputStream(zip));
                } finally {
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            // A partly written zip is deleted so a failed download leaves no file behind.
            zip.delete();
            return ErrorType.NetworkInvalid;
        }
        File dir = new File(root, mItem.mId);
        try {
            FileUtils.deleteFile(dir);
            FileUtils.unzipException(zip.getAbsolutePath(), dir.getAbsolutePath());
            // An archive that unpacks without a readable manifest counts as corrupted. Its folder
            // is removed so findRecord keeps returning null for that id.
            if (StickerRecord.findRecord(mContext, mItem.mId) == null) {
                FileUtils.deleteFile(dir);
                return ErrorType.DataCorrupted;
            }
            StickerRecord.markDownloaded(mContext, mItem.mId, mItem.mTimestamp);
            return null;
        } catch (Exception e) {
            FileUtils.deleteFile(dir);
            return ErrorType.DataCorrupted;
        } finally {
            // Runs on every path out of this block, including the returns above, so the zip is
            // removed once unpacking was tried.
            zip.delete();
        }
    }

    @Override
    protected void onPostExecute(ErrorType error) {
        if (mObserver == null) {
            return;
        }
        if (error == null) {
            mObserver.onGetTextureSuccess(mItem);
        } else {
            mObserver.onGetTextureFailed(mItem, error);
        }
    }
}

package com.media.engine.effects.huajiao.mediatools.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a FaceU sticker set from its folder (its "config" through MTFaceUInfoManager) and decodes
 * the set's images from local files, keeping each decoded image until clear or release.
 */
public class MTImageManager {
    private final Context mContext;
    private ImageManagerListener mListener;
    private MTFaceUInfoManager mFaceUInfoManager;
    private final Map<String, MTImageInfo> mImages = new HashMap<String, MTImageInfo>();

    public MTImageManager(Context context) {
        mContext = context;
    }

    public void setImageManagerListener(ImageManagerListener listener) {
        mListener = listener;
    }

    /** Reads the sticker set in folder; returns MTFaceUInfoManager's code (0 when it loaded). */
    public int initWithFaceUGiftInfo(String folder) {
        clear();
        MTFaceUInfoManager manager = new MTFaceUInfoManager();
        int ret = manager.initWithLocalConfig(folder);
        if (ret != 0) {
            notifyError(ret, "faceu config invalid: " + folder);
            return ret;
        }
        mFaceUInfoManager = manager;
        return 0;
    }

    public MTFaceUInfoManager getFaceUInfoManager() {
        return mFaceUInfoManager;
    }

    /** The decoded image at path, or null (after telling the listener) when it cannot be decoded. */
    public MTImageInfo getImageFromLocal(String path) {
        MTImageInfo info = mImages.get(path);
        if (info == null) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                notifyError(-69636, "image decode failed: " + path);
                return null;
            }
            info = new MTImageInfo(path, bitmap);
            mImages.put(path, info);
        }
        return info;
    }

    public void clear() {
        for (MTImageInfo info : mImages.values()) {
            info.mBitmap.recycle();
        }
        mImages.clear();
        if (mFaceUInfoManager != null) {
            mFaceUInfoManager.release();
            mFaceUInfoManager = null;
        }
    }

    public void release() {
        clear();
        mListener = null;
    }

    private void notifyError(int error, String message) {
        if (mListener != null) {
            mListener.onError(error, message);
        }
    }

    /**
     * Told when MTImageManager cannot load a sticker set or one of its images.
     */
    public interface ImageManagerListener {
        void onError(int error, String errorStr);
    }

    /**
     * One decoded sticker image.
     */
    public static class MTImageInfo {
        public String mUrl;
        public Bitmap mBitmap;

        public MTImageInfo(String url, Bitmap bitmap) {
            mUrl = url;
            mBitmap = bitmap;
        }
    }
}

package com.arcsoft.camera.systemmgr;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.arcsoft.camera365.ArcGlobalDef;

import java.io.File;

/**
 * The photo store: whether external storage can take photos (checked by init, again when storage
 * is mounted) and the media-library entry of each saved photo.
 */
public class MediaManager {
	private static MediaManager instance;
	private final Context context;
	private boolean storageReady = false;

	private MediaManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized MediaManager getInstance(Context context) {
		if (instance == null) {
			instance = new MediaManager(context);
		}
		return instance;
	}

	public void init() {
		storageReady = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if (storageReady) {
			new File(ArcGlobalDef.primaryDir).mkdirs();
		}
	}

	public boolean isStorageReady() {
		return storageReady;
	}

	/** Adds the saved JPEG to the media library; returns its Uri, or null if it was not added. */
	public Uri addImage(String path, int orientation) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, path);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.Media.ORIENTATION, orientation);
		values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
		try {
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (RuntimeException e) {
			LogUtils.error("MediaManager ", "addImage " + e.getMessage());
			return null;
		}
	}

	public void release() {
		storageReady = false;
		synchronized (MediaManager.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}

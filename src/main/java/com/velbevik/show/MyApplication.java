/*
 * Application object that initializes the Config, UserConfig, CameraStore and SocketConfig
 * singletons with the application context. It then starts AppInitThread. It also holds
 * process-wide state that activities read and write through getters and setters: the current
 * action type, puzzle and article paths, detect-failure count, share and login flags, promotion
 * makeup info, and a copied bitmap. None of these fields are synchronized or volatile.
 */
package com.velbevik.show;

import android.app.Application;
import android.graphics.Bitmap;

import com.arcsoft.camera365.CameraStore;
import com.velbevik.show.college.SocketConfig;
import com.velbevik.show.server.data.PromotionMakeupInfo;

import java.io.File;

public class MyApplication extends Application {
	private final static String LOG_TAG = MyApplication.class.getSimpleName();

	private String mPathForPuzzle;
	private int mActionType = 0;
	private int mDetectFailedNum = 0;
	private boolean mIsWeixinShareSucceed = false;
	private boolean mIsWeixinLoginSucced = false;

	private String mPathForWriteArticle;

	private PromotionMakeupInfo mPromotionMakeupInfo = null;
	
	/**
	 * Public static and null until assigned from elsewhere.
	 */
	public static float[] Corekey = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// The singletons are initialized synchronously, before AppInitThread starts, so they are
		// ready when the background thread begins.
		Config.getInstance().init(this);
		UserConfig.getInstance().init(this);
		CameraStore.getInstance().init(this);
		SocketConfig.getInstance().setContext(this);

		init();
	}

	private void init() {
		AppInitThread init = new AppInitThread(this);
		init.start();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	private Bitmap mTempCache;

	/**
	 * Stores a mutable ARGB_8888 copy rather than the caller's bitmap, so the caller may recycle
	 * its own. Null clears the cache and returns true. If copying throws, including an Error such
	 * as running out of memory, it returns false and the previous cache is left unchanged.
	 */
	public boolean setTempCache(Bitmap source) {
		if (source == null)
			mTempCache = null;
		else
			try {
				mTempCache = source.copy(Bitmap.Config.ARGB_8888, true);
			} catch (Exception e) {
				return false;
			} catch (Error e) {
				return false;
			}
		return true;
	}

	public Bitmap getTempCache() {
		return mTempCache;
	}

	public String getPathForPuzzle() {
		return mPathForPuzzle;
	}

	public void setPathForPuzzle(String path) {
		this.mPathForPuzzle = path;
	}

	public String getPathForWriteArticle() {
		return mPathForWriteArticle;
	}

	public void setPathForWriteArticle(String path) {
		this.mPathForWriteArticle = path;
	}

	public int getActionType() {
		return mActionType;
	}

	public void setActionType(int type) {
		// ModelingPromotionActivity sets this to 8 before opening the camera.
		this.mActionType = type;
	}

	public int getDetectFailedNum() {
		return this.mDetectFailedNum;
	}

	public void setDetectFailedNum(int num) {
		this.mDetectFailedNum = num;
	}

	public boolean isWeixinShareSucceed() {
		return this.mIsWeixinShareSucceed;
	}

	public void setWeixinShareSucceed(boolean flag) {
		this.mIsWeixinShareSucceed = flag;
	}

	public boolean isWeixinLoginSucceed() {
		return this.mIsWeixinLoginSucced;
	}

	public void setWeinxinLoginSucceed(boolean flag) {
		this.mIsWeixinLoginSucced = flag;
	}

	public void setPromotionMakeupInfo(PromotionMakeupInfo info) {
		mPromotionMakeupInfo = info;
	}

	public PromotionMakeupInfo getPromotionMakeupInfo() {
		return mPromotionMakeupInfo;
	}

    /**
     * 初始化文件位置
     */
    final void initFolders() {
		// Creates each missing directory, with its parents, starting from APP_DIR; existing ones
		// are left as they are and mkdirs results are not checked.
		File file = new File(Common.APP_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}

		file = new File(Common.PHOTO_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}

		file = new File(Common.TEMP_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}

		file = new File(Common.CACHE_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}
		file = new File(Common.SERVER_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}

		file = new File(Common.TEMPLATE_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}

		file = new File(Common.DOWNLOAD_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}

		file = new File(Common.LOG_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}

		file = new File(Common.PROMOTION_THUMB_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}

		file = new File(Common.HAIR_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}

		file = new File(Common.MAKEUP_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}

		file = new File(Common.WORDTEMPLATE_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}

		file = new File(Common.FRAMETEMPLATE_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}

		file = new File(Common.HAIRTEMPLATE_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}
	}
}

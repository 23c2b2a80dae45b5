/*
 * Keeps the app's settings and flags in one private SharedPreferences file, reached through a
 * lazily created singleton that needs init with a Context before any preference accessor runs.
 * Most members are getter and setter pairs: each getter reads with a fixed default, and each
 * setter writes through its own editor and commits synchronously. Records from server data types
 * are saved by store methods that write the fields and reset that record's valid flag to false in
 * the same edit, so marking it valid is a separate later call. Content versions for hair, word,
 * frame and puzzle go through setters that raise new-version flags, which stay set until their own
 * setters clear them. A few values, such as version text, banners, an icon URL and the promotion
 * hair list, live only in instance fields and are never persisted.
 */
package com.velbevik.show;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.format.Time;

import com.velbevik.show.database.data.HairTemplateInfo;
import com.velbevik.show.server.data.ActionUrlInfo;
import com.velbevik.show.server.data.BackgroundInfo;
import com.velbevik.show.server.data.BannerInfo;
import com.velbevik.show.server.data.DownloadAppInfo;
import com.velbevik.show.server.data.DynamicAdInfo;
import com.velbevik.show.server.data.FavouriteInfo;
import com.velbevik.show.server.data.GroupIconInfo;
import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.server.data.PromotionInfo;
import com.velbevik.show.server.data.RecommendInfo;
import com.velbevik.show.utils.MD5Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用全局配置信息, 需要保存在SharedPreference中的
 */
public class Config {
	
	public static final int INVALID_ID = 0;
	
	/**
	 * Name of the file opened in init with MODE_PRIVATE. Every key below lives in this one file,
	 * so renaming it makes all settings read their defaults again.
	 */
	private static final String PREFERENCE_FILE = "setting";
	
	/**
	 * Shared instance created by the first getInstance call. Its preference handle stays null
	 * until init runs.
	 */
	private static Config sInstance;
	
	/**
	 * context
	 */
	private Context mContext;
	
	/**
	 * SharedPreferences
	 */
	private SharedPreferences mPreferences;
	
	/**
	 * 保存上次启动的版本号
	 */
	private static final String KEY_LAST_VERSION_CODE = "last_version_code";	
	
	/**
	 * Key for a first-entry flag that isFirstCollege reads with default true. Like the other key
	 * strings, its value must stay unchanged, or anything already saved under the old string can
	 * no longer be reached.
	 */
	private static final String KEY_IS_FIRST_COLLEGE = "first_college";
	
	/**
	 * 是否首次进入相机
	 */
	private static final String KEY_IS_FIRST_CAMERA = "first_camera";
	
	/**
	 * 是否首次进入美妆
	 */
	private static final String KEY_IS_FIRST_MEIZHUANG = "first_mz";
	
	/**
	 * 是否处于自动保存照片状态
	 */
	private static final String KEY_AUTO_SAVE = "auto_save";
	
	
	/**
	 * 是否使用系统相册
	 */
	private static final String KEY_SYSTEM_ALBUM = "system_album";
	
	/**
	 * 是否直接跳转摄像机拍照
	 */
	private static final String KEY_DIRECT_TO_CAMERA = "direct_to_camera";
	
	/**
	 * GMID
	 */
	private static final String KEY_GMID = "gmid";
	
	/**
	 * 版本更新版本号
	 */
	private static final String KEY_UPDATE_VERSION_CODE = "update_version_code";
	
	/**
	 * 系统设置项是否存在更新
	 */
	private static final String KEY_SETTING_NEW = "setting_new";
	
	/**
	 * 版本更新里是否存在新版本
	 */
	private static final String KEY_UPDATE_NEW = "update_new";
	
	/**
	 * Keys for the promotion record, written together by storePromotion. The first-show key is
	 * also written alone by setPromotionFirstShow.
	 */
	private static final String KEY_PROMOTION_VALID = "promotion_valid";
	private static final String KEY_PROMOTION_ID = "promotion_id";
	private static final String KEY_PROMOTION_ICON = "promotion_icon";
	private static final String KEY_PROMOTION_URL = "promotion_url";
	private static final String KEY_PROMOTION_FIRST_SHOW = "promotion_first_show";
	
	/**
	 * 是否首次动画
	 */
	private static final String KEY_IS_FIRST_ANIMATION = "is_first_animation";
	
	/**
	 * appbar是否显示
	 */
	private static final String KEY_IS_SHOW_APPBAR = "is_show_appbar";
	
	/**
	 * 是否显示女神学院
	 */
	private static final String KEY_IS_SHOW_GIRL_COLLEGE = "is_show_girl_college";
	
	/**
	 * 是否显示女神学院推广
	 */
	private static final String KEY_IS_SHOW_GIRL_PROMOTION = "is_show_girl_promotion";
	
	/**
	 * 女神学院推广版本号
	 */
	private static final String KEY_GIRL_PROMOTIONVER = "show_girl_promotionver";
	
	/**
	 * 新消息的个数,目前只有女神学院
	 */
	private static final String KEY_COLLEGE_NEW_MSG_NUM = "key_college_new_msg_num";
	
	/**
	 * Key for a string written by setNewFriendCid. It reads back as null until a value is saved.
	 */
	private static final String KEY_NEW_FRIEND_CID = "key_new_friend_cid";
	
	/**
	 * Keys for the download-app record. storeDownloadApp writes the URL, icon and package name and
	 * clears the valid flag, while the id and file path have their own setters.
	 */
	private static final String KEY_DOWNLOADAPP_VALID = "key_downloaapp_vaild";
	private static final String KEY_DOWNLOADAPP_URL = "key_downloadapp_url";
	private static final String KEY_DOWNLOADAPP_ICON = "key_downloadapp_icon";
	private static final String KEY_DOWNLOADAPP_TITLE = "key_downloadapp_title";
	private static final String KEY_DOWNLOADAPP_PACKAGENAME = "key_downloadapp_packagename";
	private static final String KEY_DOWNLOADAPP_ID = "key_downloadapp_id";
	private static final String KEY_DOWNLOADAPP_FILEPATH = "key_downloadapp_filepath";
	
	/**
	 * 女神学院是否显示new（红点）
	 */
	private static final String KEY_NEW_COLLEGE_ICON_VALID = "key_new_college_icon_valid";
	/**
	 * Icon URL paired with the valid flag above. The two are separate keys, so clearing the flag
	 * does not remove the URL.
	 */
	private static final String KEY_NEW_COLLEGE_ICON_URL = "key_new_college_icon_url";
			
	/**
	 * 是否首次进行美妆
	 */
	private static final String KEY_IS_FIRST_MAKEUP = "is_first_makeup";
	
	/**
	 * 非WIFI下是否加载图片
	 */
	private static final String KEY_IS_LOAD_IMAGE = "is_load_image_without_wifi";
	
	/**
	 * 是否已记录加载设置
	 */
	private static final String KEY_IS_RECORD_LOAD_SETTING = "is_record_load_setting";
	
	/**
	 * 是否自动播放视频
	 */
	private static final String KEY_IS_AUTO_PLAY_VIDEO = "is_auto_play_video";
	
	/**
	 * 是否首次进行美型
	 */
	private static final String KEY_IS_FIRST_ADJUST = "is_first_adjust";
	
	/**
	 * 是否显示美型示例
	 */
	private static final String KEY_IS_SHOW_ADJUST_FACE_SAMPLE = "is_show_adjust_face_sample";

	/**
	 * 上次展示消息的日期
	 */
	private static final String KEY_DATE_MESSAGE_SHOWN = "date_message_shown";
	
	/**
	 * 是否有新的美发模版
	 */
	private static final String KEY_IS_NEW_HAIR = "key_is_new_hair";
	
	/**
	 * 是否首次初始化文字模版数据
	 */
	private static final String KEY_IS_LOADED_ASSETS_WORD = "key_is_loaded_assets_word";
	
	/**
	 * 是否首次初始化LOMO边框数据
	 */
	private static final String KEY_IS_LOADED_ASSETS_FRAME = "key_is_loaded_assets_frame";
	
	/**
	 * 是否首次初始化拼图数据
	 */
	private static final String KEY_IS_LOADED_ASSETS_PUZZLE = "key_is_loaded_assets_puzzle";
	
	/**
	 * 是否首次进行撤销
	 */
	private static final String KEY_IS_FIRST_UNDO = "is_first_undo";
	
	/**
	 * 是否首次进行美发点位
	 */
	private static final String KEY_IS_FIRST_HAIR_EDIT = "is_first_hair_point";
	
	/**
	 * 是否首次进行美发移动
	 */
	private static final String KEY_IS_FIRST_HAIR_MOVE = "is_first_hair_move";
	
	/**
	 * 校验美发模版版本
	 */
	private static final String KEY_HAIR_VERSION = "key_hair_version";
	
	/**
	 * 模版的解锁信息
	 */
	private static final String KEY_HAIR_UNLOCK_URL = "key_hair_unlock_url";
	
	/**
	 * 是否加锁
	 */
	private static final String KEY_IS_HAIR_LOCKED = "key_is_hair_locked";
	
	/**
	 * 美发模版版本是否有更新
	 */
	private static final String KEY_IS_NEW_HAIR_VERSION = "key_is_new_hair_version";
	
	/**
	 * Stored page number. getHairTemplateDefaultPage falls back to 1 when nothing has been saved.
	 */
	private static final String KEY_HAIR_TEMPLATE_DEFAULT_PAGE = "key_hair_template_default_page";
	
	/**
	 * 美发推广版本
	 */
	private static final String KEY_HAIR_PROMOTION_VERSION = "key_hair_promotion_version";
	
	/**
	 * Raised by setHairPromotionVer when a larger promotion version arrives. Only
	 * setIsNewHairPromotionVer clears it.
	 */
	private static final String KEY_IS_NEW_HAIR_PROMOTION_VERSION = "key_is_new_hair_promotion_version";
	
	/**
	 * Icon URL for the hair entry, read back as null until setNewHairIconUrl stores one. Its show
	 * flag under the next key is independent.
	 */
	private static final String KEY_NEW_HAIR_ICON_URL = "key_new_hair_icon_url";
	
	private static final String KEY_IS_SHOW_NEW_HAIR_ICON = "key_is_show_new_hair_icon";
	
	/**
	 * 校验文字版本
	 */
	private static final String KEY_WORD_VERSION = "key_word_version";
	
	/**
	 * 是否第一次进入文字页面
	 */
	private static final String KEY_IS_NEW_WORD_VERSION = "key_is_new_word_version";
	
	/**
	 * 校验边框版本
	 */
	private static final String KEY_FRAME_VERSION = "key_frame_version";
	
	/**
	 * 是否第一次进入边框页面
	 */
	private static final String KEY_IS_NEW_FRAME_VERSION = "key_is_new_frame_version";
	
	/**
	 * 校验拼图版本
	 */
	private static final String KEY_PUZZLE_VERSION = "puzzle_version";
	
	/**
	 * 是否第一次进入拼图页面
	 */
	private static final String KEY_IS_NEW_PUZZLE_VERSION = "is_new_puzzle_version";
	
	/**
	 * Second flag that setPuzzleVer raises together with KEY_IS_NEW_PUZZLE_VERSION. Each flag has
	 * its own setter, so clearing one leaves the other set.
	 */
	private static final String KEY_IS_NEW_PUZZLE = "is_new_puzzle";
	
	/**
	 * Returns the same instance on every call after the first. Callers must still call init once
	 * before any method that touches preferences; otherwise mPreferences is null and those calls
	 * throw NullPointerException.
	 */
	public static Config getInstance() {
		if(sInstance == null) {
			sInstance = new Config();
		}
		return sInstance;
	}

	/**
	 * 进行初始化
	 */
	public void init(final Context context) {
		// The Context is kept for isFirstLaunch, which passes it to Common.getVersionCode.
		mContext = context;
		// Opens the private preferences file. Calling init again replaces the handle but reads the
		// same stored data, because the file name does not change.
		mPreferences = mContext.getSharedPreferences(PREFERENCE_FILE, Context.MODE_PRIVATE);
	}

	/**
	 * 结束
	 */
	public void uninit() {
		
	}
	
	/**
	 * Reads a one-time flag stored under "FIRSTIN-" plus the key, which is true when absent. With
	 * storeState true, the first call returns true and writes false, so needShow("tip", true)
	 * gives true once and false on every later call. With storeState false, the flag is only read
	 * and keeps returning true.
	 */
	public boolean needShow(final String key, final boolean storeState) {
		boolean state = mPreferences.getBoolean("FIRSTIN-" + key, true);
		if (state && storeState) {
			Editor editor = mPreferences.edit();
			editor.putBoolean("FIRSTIN-" + key, false);
			// apply updates the in-memory values at once and writes to disk in the background,
			// unlike the commit used elsewhere in this class. The next needShow call in the same
			// process therefore already sees false.
			editor.apply();
		}

		return state;
	}

	/**
	 * Writes the same prefixed key that needShow reads. Passing true makes the next needShow call
	 * return true again.
	 */
	public void setNeedShow(final String key, final boolean value) {
		Editor editor = mPreferences.edit();
		editor.putBoolean("FIRSTIN-" + key, value);
		editor.apply();
	}
	
	/**
	 * 判断是否为当前版本首次启动应用
	 */
	public boolean isFirstLaunch() {
		// Compares the running version code with the one saved at the last mismatch, which
		// defaults to 0. Example: saved 0 and current 25 returns true and saves 25, and the next
		// call returns false. Any difference counts, including a lower code. Because the call
		// saves the new code, only the first caller after a version change sees true.
		int currentVersionCode = Common.getVersionCode(mContext);
		int lastVersionCode = mPreferences.getInt(KEY_LAST_VERSION_CODE, 0);

		if (currentVersionCode != lastVersionCode) {
			// 保存当前应用版本号
			Editor editor = mPreferences.edit();
			editor.putInt(KEY_LAST_VERSION_CODE, currentVersionCode);
			// commit writes synchronously, so the new code is stored before true is returned.
			editor.commit();

			return true;
		}

		return false;
	}
	
	/**
	 * First-entry flags in this group default to true when never written. They stay true until the
	 * matching setter stores false.
	 */
	public boolean isFirstCollege() {
		return mPreferences.getBoolean(KEY_IS_FIRST_COLLEGE, true);
	}
	
	/**
	 * commit returns a success flag that these setters ignore. The write runs synchronously on the
	 * calling thread.
	 */
	public void setFirstCollege(boolean initStatus) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_IS_FIRST_COLLEGE, initStatus);
		editor.commit();
	}
	
	public boolean isFirstCamera() {
		return mPreferences.getBoolean(KEY_IS_FIRST_CAMERA, true);
	}
	
	public void setFirstCamera(boolean initStatus) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_IS_FIRST_CAMERA, initStatus);
		editor.commit();
	}
	
	public boolean isFirstMeiZhuang() {
		return mPreferences.getBoolean(KEY_IS_FIRST_MEIZHUANG, true);
	}
	
	public void setFirstMeiZhuang(boolean initStatus) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_IS_FIRST_MEIZHUANG, initStatus);
		editor.commit();
	}
	
	public boolean isFirstMakeup() {
		return mPreferences.getBoolean(KEY_IS_FIRST_MAKEUP, true);
	}
	
	public void setFirstMakeup(boolean initStatus) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_IS_FIRST_MAKEUP, initStatus);
		editor.commit();
	}
	
	public boolean isFirstAdjust() {
		return mPreferences.getBoolean(KEY_IS_FIRST_ADJUST, true);
	}
	
	public void setFirstAdjust(boolean initStatus) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_IS_FIRST_ADJUST, initStatus);
		editor.commit();
	}
	
	public boolean isFirstHairEdit() {
		return mPreferences.getBoolean(KEY_IS_FIRST_HAIR_EDIT, true);
	}
	
	public void setFirstHairEdit(boolean initStatus) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_IS_FIRST_HAIR_EDIT, initStatus);
		editor.commit();
	}
	
	public boolean isFirstHairMove() {
		return mPreferences.getBoolean(KEY_IS_FIRST_HAIR_MOVE, true);
	}
	
	public void setFirstHairMove(boolean initStatus) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_IS_FIRST_HAIR_MOVE, initStatus);
		editor.commit();
	}
	
	/**
	 * Defaults differ between settings. Auto save and direct-to-camera read false when unset,
	 * while system album reads true.
	 */
	public boolean isAutoSave() {
		return mPreferences.getBoolean(KEY_AUTO_SAVE, false);
	}
	
	public void setAutoSave(boolean autoStatus) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_AUTO_SAVE, autoStatus);
		editor.commit();
	}
	
	public boolean isSystemAlbum() {
		return mPreferences.getBoolean(KEY_SYSTEM_ALBUM, true);
	}
	
	public void setSystemAlbum(boolean isOpen) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_SYSTEM_ALBUM, isOpen);
		editor.commit();
	}
	
	public boolean isDirectToCamera() {
		return mPreferences.getBoolean(KEY_DIRECT_TO_CAMERA, false);
	}
	
	public void setDirectToCamera(boolean direct) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_DIRECT_TO_CAMERA, direct);
		editor.commit();
	}
	
	/**
	 * Defaults to true, so the sample counts as shown until setShowAdjustFaceSample(false) is
	 * stored.
	 */
	public boolean isShowAdjustFaceSample() {
		return mPreferences.getBoolean(KEY_IS_SHOW_ADJUST_FACE_SAMPLE, true);
	}
	
	public void setShowAdjustFaceSample(boolean isShow) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_IS_SHOW_ADJUST_FACE_SAMPLE, isShow);
		editor.commit();
	}
	
	public boolean isFirstUndo() {
		return mPreferences.getBoolean(KEY_IS_FIRST_UNDO, true);
	}
	
	public void setFirstUndo(boolean initStatus) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_IS_FIRST_UNDO, initStatus);
		editor.commit();
	}
	
	public void setGmid(String gmid) {
		Editor editor = mPreferences.edit();
		editor.putString(KEY_GMID, gmid);
		editor.commit();
	}
	
	/**
	 * Returns null until setGmid has stored a value.
	 */
	public String getGmid() {
		return mPreferences.getString(KEY_GMID, null);
	}
	
	public void setUpdateVersionCode(String updateVersionCode) {
		Editor editor = mPreferences.edit();
		editor.putString(KEY_UPDATE_VERSION_CODE, updateVersionCode);
		editor.commit();
	}
	
	/**
	 * Returns the stored update version string, or "1.0.0" when none was saved. The value is kept
	 * as text and never parsed here.
	 */
	public String getUpdateVersionCode() {
		return mPreferences.getString(KEY_UPDATE_VERSION_CODE, "1.0.0");
	}
	
	public void setSettingNew(boolean isNew) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_SETTING_NEW, isNew);
		editor.commit();
	}
	
	/**
	 * The setting and update new flags both default to false.
	 */
	public boolean isSettingNew() {
		return mPreferences.getBoolean(KEY_SETTING_NEW, false);
	}
	
	public void setUpdateNew(boolean isNew) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_UPDATE_NEW, isNew);
		editor.commit();
	}
	
	public boolean isUpdateNew() {
		return mPreferences.getBoolean(KEY_UPDATE_NEW, false);
	}
	
	/**
	 * Valid flags for stored records default to false. A record therefore never counts as valid
	 * until its valid setter stores true after the record has been stored.
	 */
	public boolean getPromotionValid() {
		return mPreferences.getBoolean(KEY_PROMOTION_VALID, false);
	}
	
	public void setPromotionValid(boolean valid) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_PROMOTION_VALID, valid);
		editor.commit();
	}
	
	public boolean getDownloadAppValid() {
		return mPreferences.getBoolean(KEY_DOWNLOADAPP_VALID, false);
	}
	
	public void setDownloadAppValid(boolean valid) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_DOWNLOADAPP_VALID, valid);
		editor.commit();
	}
	
	/**
	 * Writes the URL, icon and package name from info in one edit and resets the valid flag to
	 * false in the same commit. A freshly stored record reads as not valid until
	 * setDownloadAppValid(true) is called. info must not be null.
	 */
	public void storeDownloadApp(DownloadAppInfo info) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_DOWNLOADAPP_VALID, false);
		editor.putString(KEY_DOWNLOADAPP_URL, info.getUrl());
		editor.putString(KEY_DOWNLOADAPP_ICON, info.getIcon());
		editor.putString(KEY_DOWNLOADAPP_PACKAGENAME, info.getPackagename());
		editor.commit();
	}
	
	/**
	 * These record getters return null until storeDownloadApp or the matching setter has written a
	 * value.
	 */
	public String getDownloadAppUrl() {
		return mPreferences.getString(KEY_DOWNLOADAPP_URL, null);
	}
	
	public String getDownloadAppIcon() {
		return mPreferences.getString(KEY_DOWNLOADAPP_ICON, null);
	}
	
	public String getDownloadAppTitle() {
		return mPreferences.getString(KEY_DOWNLOADAPP_TITLE, null);
	}
	
	public String getDownloadAppPackageName() {
		return mPreferences.getString(KEY_DOWNLOADAPP_PACKAGENAME, null);
	}
	
	public void setDownloadAppId(long id) {
		Editor editor = mPreferences.edit();
		editor.putLong(KEY_DOWNLOADAPP_ID, id);
		editor.commit();
	}
	
	/**
	 * Returns the stored id boxed as a Long, or -1 when none was saved.
	 */
	public Long getDownloadAppId() {
		return mPreferences.getLong(KEY_DOWNLOADAPP_ID, -1);
	}
	
	public void setDownloadAppFilePath(String filepath) {
		Editor editor = mPreferences.edit();
		editor.putString(KEY_DOWNLOADAPP_FILEPATH, filepath);
		editor.commit();
	}
	
	public String getDownloadAppFilePath() {
		return mPreferences.getString(KEY_DOWNLOADAPP_FILEPATH, null);
	}
	
	/**
	 * Returns -1 when no promotion has been stored.
	 */
	public int getPromotionId() {
		return mPreferences.getInt(KEY_PROMOTION_ID, -1);
	}
	
	/**
	 * Reads false until storePromotion sets it to true. setPromotionFirstShow lets a caller clear
	 * it after the first display.
	 */
	public boolean isPromotionFisrtShow() {
		return mPreferences.getBoolean(KEY_PROMOTION_FIRST_SHOW, false);
	}
	
	public void setPromotionFirstShow(boolean firstShow) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_PROMOTION_FIRST_SHOW, firstShow);
		editor.commit();
	}
	
	/**
	 * Icon and URL read null until storePromotion has run.
	 */
	public String getPromotionIcon() {
		return mPreferences.getString(KEY_PROMOTION_ICON, null);
	}
	
	public String getPromotionUrl() {
		return mPreferences.getString(KEY_PROMOTION_URL, null);
	}
	
	/**
	 * Saves the id, icon and URL, clears the valid flag and raises the first-show flag in one
	 * commit, so readers never see a new id beside an old icon. Call setPromotionValid(true)
	 * afterwards to mark the record usable.
	 */
	public void storePromotion(PromotionInfo info) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_PROMOTION_VALID, false);
		editor.putInt(KEY_PROMOTION_ID, info.getId());
		editor.putString(KEY_PROMOTION_ICON, info.getIcon());
		editor.putString(KEY_PROMOTION_URL, info.getUrl());
		editor.putBoolean(KEY_PROMOTION_FIRST_SHOW, true);
		editor.commit();
	}
	
	public void setIsFirstAnimation(boolean isFirstAnimation) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_IS_FIRST_ANIMATION, isFirstAnimation);
		editor.commit();
	}
	
	/**
	 * Defaults to true until setIsFirstAnimation(false) is stored.
	 */
	public boolean isFirstAnimation() {
		return mPreferences.getBoolean(KEY_IS_FIRST_ANIMATION, true);
	}
	
	public void setIsShowAppbar(boolean isShowAppbar) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_IS_SHOW_APPBAR, isShowAppbar);
		editor.commit();
	}
	
	/**
	 * The appbar and college display flags both default to false.
	 */
	public boolean isShowAppbar() {
		return mPreferences.getBoolean(KEY_IS_SHOW_APPBAR, false);
	}
	
	public void setIsShowGirlCollege(boolean isShowGirlCollege) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_IS_SHOW_GIRL_COLLEGE, isShowGirlCollege);
		editor.commit();
	}
	
	public boolean isShowGirlCollege() {
		return mPreferences.getBoolean(KEY_IS_SHOW_GIRL_COLLEGE, false);
	}
	
	/**
	 * Any version that differs from the stored one (0 when unset) is saved and raises the
	 * show-promotion flag. This test is inequality, unlike the strictly-greater test in the hair,
	 * word, frame and puzzle setters, so stored 3 with incoming 2 still writes 2 and sets the
	 * flag. An equal version commits an empty edit and leaves the flag as it was.
	 */
	public void setGirlpromotionver(int girlpromotionver) {
		Editor editor = mPreferences.edit();
		
		//如果版本号有更新
		if(girlpromotionver != mPreferences.getInt(KEY_GIRL_PROMOTIONVER, 0)) {
			editor.putInt(KEY_GIRL_PROMOTIONVER, girlpromotionver);
			editor.putBoolean(KEY_IS_SHOW_GIRL_PROMOTION, true);
		}
		editor.commit();
	}
	
	public int getGirlpromotionver() {
		return mPreferences.getInt(KEY_GIRL_PROMOTIONVER, 0);
	}
	
	/**
	 * Defaults to false until setGirlpromotionver sees a changed version or the setter below
	 * stores true.
	 */
	public boolean getIsShowGirlPromotion() {
		return mPreferences.getBoolean(KEY_IS_SHOW_GIRL_PROMOTION, false);
	}
	
	public void setIsShowGirlPromotion(boolean isShowGirlPromotion) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_IS_SHOW_GIRL_PROMOTION, isShowGirlPromotion);
		editor.commit();
	}
	
	/**
	 * Returns 0 when no count has been stored.
	 */
	public int getCollegeNewMsgNum() {
		return mPreferences.getInt(KEY_COLLEGE_NEW_MSG_NUM, 0);
	}
	
	public void setCollegeNewMsgNum(int collegeNewMsgNum) {
		Editor editor = mPreferences.edit();
		editor.putInt(KEY_COLLEGE_NEW_MSG_NUM, collegeNewMsgNum);
		editor.commit();
	}
	
	/**
	 * Only a version strictly greater than the stored one (0 when unset) is saved and raises the
	 * new flag. Example: with 5 stored, passing 5 changes nothing, and passing 6 stores 6 and sets
	 * the flag. On a fresh install, a value of 0 or below never does anything.
	 */
	public void setHairPromotionVer(int hairPromotionVer) {
		Editor editor = mPreferences.edit();
		if(hairPromotionVer > mPreferences.getInt(KEY_HAIR_PROMOTION_VERSION, 0)) {
			editor.putInt(KEY_HAIR_PROMOTION_VERSION, hairPromotionVer);
			editor.putBoolean(KEY_IS_NEW_HAIR_PROMOTION_VERSION, true);
		} 
		
		editor.commit();
	}
	
	public boolean getIsNewHairPromotionVer() {
		return mPreferences.getBoolean(KEY_IS_NEW_HAIR_PROMOTION_VERSION, false);
	}
	
	public void setIsNewHairPromotionVer(boolean isNewHairPromotionVer) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_IS_NEW_HAIR_PROMOTION_VERSION, isNewHairPromotionVer);
		editor.commit();
	}
	
	public void setNewHairIconUrl(String newHairIconUrl) {
		Editor editor = mPreferences.edit();
		editor.putString(KEY_NEW_HAIR_ICON_URL, newHairIconUrl);
		editor.commit();
	}
	
	public String getNewHairIconUrl() {
		return mPreferences.getString(KEY_NEW_HAIR_ICON_URL, null);
	}
	
	public void setIsShowNewHairIcon(boolean isNewHairIcon) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_IS_SHOW_NEW_HAIR_ICON, isNewHairIcon);
		editor.commit();
	}
	
	public boolean getIsShowNewHairIcon() {
		return mPreferences.getBoolean(KEY_IS_SHOW_NEW_HAIR_ICON, false);
	}
	
	/**
	 * Follows the same strictly-greater rule as setHairPromotionVer. A newer version raises two
	 * flags, the version flag and the new-hair flag, and each is then cleared by its own setter.
	 */
	public void setHairVer(int ver) {
		Editor editor = mPreferences.edit();
		if(ver > mPreferences.getInt(KEY_HAIR_VERSION, 0)) {
			editor.putInt(KEY_HAIR_VERSION, ver);
			editor.putBoolean(KEY_IS_NEW_HAIR_VERSION, true);
			editor.putBoolean(KEY_IS_NEW_HAIR, true);
		} 
		
		editor.commit();
	}
	
	public boolean getIsNewHairVer() {
		return mPreferences.getBoolean(KEY_IS_NEW_HAIR_VERSION, false);
	}
	
	public void setIsNewHairVer(boolean isNewHairVer) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_IS_NEW_HAIR_VERSION, isNewHairVer);
		editor.commit();
	}
	
	public boolean getIsNewHair() {
		return mPreferences.getBoolean(KEY_IS_NEW_HAIR, false);
	}
	
	public void setIsNewHair(boolean isNewHair) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_IS_NEW_HAIR, isNewHair);
		editor.commit();
	}
	
	public void setHairunlockurl(String hairunlockurl) {
		Editor editor = mPreferences.edit();
		editor.putString(KEY_HAIR_UNLOCK_URL, hairunlockurl);
		editor.commit();
	}
	
	/**
	 * Returns null until setHairunlockurl stores a URL.
	 */
	public String getHairunlockurl() {
		return mPreferences.getString(KEY_HAIR_UNLOCK_URL, null);
	}
	
	public void setHairIsLocked(boolean isLocked) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_IS_HAIR_LOCKED, isLocked);
		editor.commit();
	}
	
	/**
	 * Defaults to true, so the template counts as locked until setHairIsLocked(false) is stored.
	 */
	public boolean getHairIsLocked() {
		return mPreferences.getBoolean(KEY_IS_HAIR_LOCKED, true);
	}
	
	/**
	 * Strictly-greater rule: with 0 stored, incoming 1 stores 1 and raises the word flag. An equal
	 * or smaller value only commits an empty edit.
	 */
	public void setWordVer(int ver) {
		Editor editor = mPreferences.edit();
		if(ver > mPreferences.getInt(KEY_WORD_VERSION, 0)) {
			editor.putInt(KEY_WORD_VERSION, ver);
			editor.putBoolean(KEY_IS_NEW_WORD_VERSION, true);
		} 
		
		editor.commit();
	}
	
	public boolean getIsNewWordVer() {
		return mPreferences.getBoolean(KEY_IS_NEW_WORD_VERSION, false);
	}
	
	public void setIsNewWordVer(boolean isNewWordVer) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_IS_NEW_WORD_VERSION, isNewWordVer);
		editor.commit();
	}
	
	/**
	 * Applies the same strictly-greater rule as setWordVer to the frame version and its flag.
	 */
	public void setFrameVer(int ver) {
		Editor editor = mPreferences.edit();
		if(ver > mPreferences.getInt(KEY_FRAME_VERSION, 0)) {
			editor.putInt(KEY_FRAME_VERSION, ver);
			editor.putBoolean(KEY_IS_NEW_FRAME_VERSION, true);
		} 
		
		editor.commit();
	}
	
	public boolean getIsNewFrameVer() {
		return mPreferences.getBoolean(KEY_IS_NEW_FRAME_VERSION, false);
	}
	
	public void setIsNewFrameVer(boolean isNewFrameVer) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_IS_NEW_FRAME_VERSION, isNewFrameVer);
		editor.commit();
	}
	
	/**
	 * Strictly-greater rule again, and a newer puzzle version sets both puzzle flags at once.
	 * Example: with 2 stored, incoming 3 stores 3 and sets both flags, and getPuzzleVer then
	 * returns 3.
	 */
	public void setPuzzleVer(int ver) {
		Editor editor = mPreferences.edit();
		if(ver > mPreferences.getInt(KEY_PUZZLE_VERSION, 0)) {
			editor.putInt(KEY_PUZZLE_VERSION, ver);
			editor.putBoolean(KEY_IS_NEW_PUZZLE_VERSION, true);
			editor.putBoolean(KEY_IS_NEW_PUZZLE, true);
		} 
		
		editor.commit();
	}
	
	/**
	 * Returns 0 when no puzzle version has been saved.
	 */
	public int getPuzzleVer() {
		return mPreferences.getInt(KEY_PUZZLE_VERSION, 0);
	}
	
	public boolean getIsNewPuzzleVer() {
		return mPreferences.getBoolean(KEY_IS_NEW_PUZZLE_VERSION, false);
	}
	
	public void setIsNewPuzzleVer(boolean isNewPuzzleVer) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_IS_NEW_PUZZLE_VERSION, isNewPuzzleVer);
		editor.commit();
	}
	
	public boolean getIsNewPuzzle() {
		return mPreferences.getBoolean(KEY_IS_NEW_PUZZLE, false);
	}
	
	public void setIsNewPuzzle(boolean isNewPuzzle) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_IS_NEW_PUZZLE, isNewPuzzle);
		editor.commit();
	}
	
	/**
	 * Keys for the action record saved by storeAction. The function list is kept as one
	 * comma-joined string under KEY_ACTION_FORFUNCTIONS.
	 */
	private static final String KEY_ACTION_VALID = "action_valid";
	
	private static final String KEY_ACTION_PICTUREURL = "action_pictureurl";
	
	private static final String KEY_ACTION_URL = "action_url";
	
	private static final String KEY_ACTION_FORFUNCTIONS = "action_forfunctions";
	
	public void setActionValid(boolean valid) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_ACTION_VALID, valid);
		editor.commit();
	}
	
	public boolean getActionValid() {
		return mPreferences.getBoolean(KEY_ACTION_VALID, false);
	}
	
	/**
	 * The picture URL and the URL both read null until storeAction has run.
	 */
	public String getActionPictureUrl() {
		return mPreferences.getString(KEY_ACTION_PICTUREURL, null);
	}
	
	public String getActionUrl() {
		return mPreferences.getString(KEY_ACTION_URL, null);
	}
	
	/**
	 * Joins the list with commas and no trailing comma, so ["a","b"] becomes "a,b". A null or
	 * empty list stores the empty string. Elements are not escaped, so an element that contains a
	 * comma reads back as two elements.
	 */
	public void setActionFunctions(List<String> functions) {
		String key = new String();
		if(functions != null) {
			for(int i = 0; i < functions.size(); ++i) {
				key += functions.get(i);
				if(i != functions.size() - 1) {
					key += ",";
				}
			}
		}
		
		Editor editor = mPreferences.edit();
		editor.putString(KEY_ACTION_FORFUNCTIONS, key);
		editor.commit();
	}
	
	/**
	 * Splits the stored string on commas into a new list. A missing or empty value yields an empty
	 * list rather than null. String.split drops trailing empty pieces, so "a,," gives [a], while
	 * "a,,b" keeps the empty middle element.
	 */
	public List<String> getActionFunctions() {
		List<String> list = new ArrayList<String>();
		String key = mPreferences.getString(KEY_ACTION_FORFUNCTIONS, null);
		if(key != null && key.length() != 0) {
			String[] values = key.split(",");
			for(int i = 0; i < values.length; ++i) {
				list.add(values[i]);
			}
		}
		
		return list;
	}
	
	/**
	 * Writes the picture URL and URL with the valid flag cleared in one commit, then saves the
	 * function list through setActionFunctions as a second commit, so the two parts are not
	 * written atomically together. info must not be null, and a null function list is stored as
	 * empty.
	 */
	public void storeAction(ActionUrlInfo info) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_ACTION_VALID, false);
		editor.putString(KEY_ACTION_PICTUREURL, info.getPictureurl());
		editor.putString(KEY_ACTION_URL, info.getUrl());
		editor.commit();
		
		setActionFunctions(info.getForfunctions());
	}
	
	/**
	 * A single valid flag with no record attached. It defaults to false.
	 */
	private static final String KEY_FUNCTION_VALID = "function_valid";
	
	public void setFunctionValid(boolean valid) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_FUNCTION_VALID, valid);
		editor.commit();
	}
	
	public boolean getFunctionValid() {
		return mPreferences.getBoolean(KEY_FUNCTION_VALID, false);
	}
	
	/**
	 * Keys for the background record. storeBackground clears the valid flag whenever it writes a
	 * new URL.
	 */
	private static final String KEY_BACKGROUND_VALID = "background_valid";
	private static final String KEY_BACKGROUND_URL = "background_url";
	
	public void setBackgroundValid(boolean valid) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_BACKGROUND_VALID, valid);
		editor.commit();
	}
	
	public boolean getBackgroundValid() {
		return mPreferences.getBoolean(KEY_BACKGROUND_VALID, false);
	}
	
	/**
	 * Returns null until storeBackground has saved a URL.
	 */
	public String getBackgroundUrl() {
		return mPreferences.getString(KEY_BACKGROUND_URL, null);
	}
	
	/**
	 * Saves the URL and clears the valid flag in the same commit, like the other store methods.
	 */
	public void storeBackground(BackgroundInfo info) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_BACKGROUND_VALID, false);
		editor.putString(KEY_BACKGROUND_URL, info.getUrl());
		editor.commit();
	}
	
	// 分组图标
	private static final String KEY_FACELIFT_GROUP_ICON_VALID = "facelift_group_icon_valid";
	/**
	 * Valid flags for the group icons. setGroupIconValid and getGroupIconValid select among them
	 * by gid.
	 */
	private static final String KEY_HAIR_GROUP_ICON_VALID = "hair_group_icon_valid";
	private static final String KEY_MAKEUP_GROUP_ICON_VALID = "makeup_group_icon_valid";
	private static final String KEY_PHOTO_GROUP_ICON_VALID = "photo_group_icon_valid";
	private static final String KEY_SKIN_GROUP_ICON_VALID = "skin_group_icon_valid";
	
	/**
	 * Has the same effect as setShareBannerValid(false). The key it uses is a static constant
	 * declared below, which Java allows to be referenced from inside a method.
	 */
	public void resetShareBannerValid() {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_SHARE_BANNER_ICON_VALID, false);
		editor.commit();
	}
	
	private static final String KEY_SHARE_BANNER_ICON_VALID = "share_banner_icon_valid";
	
	public void setShareBannerValid(boolean valid) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_SHARE_BANNER_ICON_VALID, valid);
		editor.commit();
	}
	
	/**
	 * Defaults to false until setShareBannerValid(true) is stored.
	 */
	public boolean getShareBannerViewValid() {
		return mPreferences.getBoolean(KEY_SHARE_BANNER_ICON_VALID, false);
	}
	
	/**
	 * Clears all five group icon valid flags in a single commit. The stored icon URLs are left
	 * unchanged.
	 */
	public void resetGroupIconValid() {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_PHOTO_GROUP_ICON_VALID, false);
		editor.putBoolean(KEY_MAKEUP_GROUP_ICON_VALID, false);
		editor.putBoolean(KEY_SKIN_GROUP_ICON_VALID, false);
		editor.putBoolean(KEY_FACELIFT_GROUP_ICON_VALID, false);
		editor.putBoolean(KEY_HAIR_GROUP_ICON_VALID, false);
		editor.commit();
	}
	
	// 分组id: 202照片, 203美妆, 204美肤, 205美型, 206美发
	public void setGroupIconValid(int gid, boolean valid) {

		// Maps gid to one of the five flag keys. A gid outside 202 to 206 matches no case, so
		// nothing is written and the commit is empty.
		Editor editor = mPreferences.edit();
		switch(gid) {
		case 202:
			editor.putBoolean(KEY_PHOTO_GROUP_ICON_VALID, valid);
			break;
		case 203:
			editor.putBoolean(KEY_MAKEUP_GROUP_ICON_VALID, valid);
			break;
		case 204:
			editor.putBoolean(KEY_SKIN_GROUP_ICON_VALID, valid);
			break;
		case 205:
			editor.putBoolean(KEY_FACELIFT_GROUP_ICON_VALID, valid);
			break;
		case 206:
			editor.putBoolean(KEY_HAIR_GROUP_ICON_VALID, valid);
			break;
		}
		
		editor.commit();
	}
	
	/**
	 * Returns false both for an unknown gid and for a flag that was never set, so a caller cannot
	 * tell the two apart.
	 */
	public boolean getGroupIconValid(int gid) {
		boolean isValid = false;
		switch(gid) {
		case 202:
			isValid = mPreferences.getBoolean(KEY_PHOTO_GROUP_ICON_VALID, false);
			break;
		case 203:
			isValid = mPreferences.getBoolean(KEY_MAKEUP_GROUP_ICON_VALID, false);
			break;
		case 204:
			isValid = mPreferences.getBoolean(KEY_SKIN_GROUP_ICON_VALID, false);
			break;
		case 205:
			isValid = mPreferences.getBoolean(KEY_FACELIFT_GROUP_ICON_VALID, false);
			break;
		case 206:
			isValid = mPreferences.getBoolean(KEY_HAIR_GROUP_ICON_VALID, false);
			break;
		}
		
		return isValid;
	}
	
	/**
	 * One URL key per group. storeGroupIcon and getGroupIcon map gid to these keys with the same
	 * five cases as the valid flags.
	 */
	private static final String KEY_PHOTO_GROUP_ICON = "photo_group_icon";
	private static final String KEY_MAKEUP_GROUP_ICON = "makeup_group_icon";
	private static final String KEY_SKIN_GROUP_ICON = "skin_group_icon";
	private static final String KEY_FACELIFT_GROUP_ICON = "facelift_group_icon";
	private static final String KEY_HAIR_GROUP_ICON = "hair_group_icon";
	
	/**
	 * Writes the URL for every known gid in one commit. A null or empty list returns before any
	 * editor is opened, and entries with an unknown gid are skipped. If two entries share a gid,
	 * the later one wins because it overwrites the same key in the editor. Groups missing from the
	 * list keep their old URL, and a null entry throws NullPointerException.
	 */
	public void storeGroupIcon(List<GroupIconInfo> groupIcons) {
		if(groupIcons == null || groupIcons.isEmpty()) {
			return;
		}
		
		Editor editor = mPreferences.edit();
		for(int i = 0; i < groupIcons.size(); ++i) {
			GroupIconInfo info = groupIcons.get(i);
			
			switch(info.getGid()) {
			case 202:
				editor.putString(KEY_PHOTO_GROUP_ICON, info.getUrl());
				break;
			case 203:
				editor.putString(KEY_MAKEUP_GROUP_ICON, info.getUrl());
				break;
			case 204:
				editor.putString(KEY_SKIN_GROUP_ICON, info.getUrl());
				break;
			case 205:
				editor.putString(KEY_FACELIFT_GROUP_ICON, info.getUrl());
				break;
			case 206:
				editor.putString(KEY_HAIR_GROUP_ICON, info.getUrl());
				break;
			}
		}
		
		editor.commit();
	}
	
	/**
	 * Returns null for an unknown gid or when no URL has been stored for that group.
	 */
	public String getGroupIcon(int gid) {
		String icon = null;
		
		switch(gid) {
		case 202:
			icon = mPreferences.getString(KEY_PHOTO_GROUP_ICON, null);
			break;
		case 203:
			icon = mPreferences.getString(KEY_MAKEUP_GROUP_ICON, null);
			break;
		case 204:
			icon = mPreferences.getString(KEY_SKIN_GROUP_ICON, null);
			break;
		case 205:
			icon = mPreferences.getString(KEY_FACELIFT_GROUP_ICON, null);
			break;
		case 206:
			icon = mPreferences.getString(KEY_HAIR_GROUP_ICON, null);
			break;
		}
		
		return icon;
	}
	
	/**
	 * Keys for the record saved by storeModule. KEY_MODULE_NEW is written only by setModuleNew and
	 * is never touched by storeModule.
	 */
	private static final String KEY_MODULE_VALID = "module_valid";
	private static final String KEY_MODULE_TITLE = "module_title";
	private static final String KEY_MODULE_URL = "module_url";
	private static final String KEY_MODULE_ICON = "module_icon";
	private static final String KEY_MODULE_REDIRECT = "module_redirect";
	private static final String KEY_MODULE_NEW = "module_new";
	
	//更多模块
	public void setModuleValid(boolean valid) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_MODULE_VALID, valid);
		editor.commit();
	}
	
	public boolean getModuleValid() {
		return mPreferences.getBoolean(KEY_MODULE_VALID, false);
	}
	
	/**
	 * Text getters return null and getModuleRedirect returns -1 until storeModule has run.
	 */
	public String getModuleTitle() {
		return mPreferences.getString(KEY_MODULE_TITLE, null);
	}
	
	public String getModuleUrl() {
		return mPreferences.getString(KEY_MODULE_URL, null);
	}
	
	public String getModuleIcon() {
		return mPreferences.getString(KEY_MODULE_ICON, null);
	}
	
	public int getModuleRedirect() {
		return mPreferences.getInt(KEY_MODULE_REDIRECT, -1);
	}
	
	public void setModuleNew(boolean isNew) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_MODULE_NEW, isNew);
		editor.commit();
	}
	
	public boolean getModuleNew() {
		return mPreferences.getBoolean(KEY_MODULE_NEW, false);
	}
	
	/**
	 * Writes the title, URL, icon and redirect and clears the valid flag in one commit. The new
	 * flag keeps its current value.
	 */
	public void storeModule(DynamicAdInfo info) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_MODULE_VALID, false);
		editor.putString(KEY_MODULE_TITLE, info.getTitle());
		editor.putString(KEY_MODULE_URL, info.getUrl());
		editor.putString(KEY_MODULE_ICON, info.getIcon());
		editor.putInt(KEY_MODULE_REDIRECT, info.getRedirect());
		editor.commit();
		
	}
	
	
	//assets中的文字、边框、拼图数据是否已加载
	public void setLoadAssetsWord(boolean isLoadAssetsWord) {
		// The three asset-loaded flags default to false, so each reads as not loaded until its
		// setter stores true.
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_IS_LOADED_ASSETS_WORD, isLoadAssetsWord);
		editor.commit();
	}
	
	public boolean getIsLoadAssetsWord() {
		return mPreferences.getBoolean(KEY_IS_LOADED_ASSETS_WORD, false);
	}
	
	public void setLoadAssetsFrame(boolean isLoadAssetsFrame) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_IS_LOADED_ASSETS_FRAME, isLoadAssetsFrame);
		editor.commit();
	}
	
	public boolean getIsLoadAssetsFrame() {
		return mPreferences.getBoolean(KEY_IS_LOADED_ASSETS_FRAME, false);
	}
	
	public void setLoadAssetsPuzzle(boolean isLoadAssetsPuzzle) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_IS_LOADED_ASSETS_PUZZLE, isLoadAssetsPuzzle);
		editor.commit();
	}
	
	public boolean getIsLoadAssetsPuzzle() {
		return mPreferences.getBoolean(KEY_IS_LOADED_ASSETS_PUZZLE, false);
	}
	
	/**
	 * Keys for the favourite record. The new flag is separate from storeFavourite and has its own
	 * setter.
	 */
	private static final String KEY_FAVOURITE_VALID = "favourite_valid";
	private static final String KEY_FAVOURITE_TITLE = "favourite_title";
	private static final String KEY_FAVOURITE_URL = "favourite_url";
	private static final String KEY_FAVOURITE_ICON = "favourite_icon";
	private static final String KEY_FAVOURITE_REDIRECT = "favourite_redirect";
	private static final String KEY_FAVOURITE_NEW = "favourite_new";
	private static final String KEY_FAVOURITE_DESCRIPTION = "favourite_description";

	public void setFavouriteValid(boolean valid) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_FAVOURITE_VALID, valid);
		editor.commit();
	}
	
	public boolean getFavouriteValid() {
		return mPreferences.getBoolean(KEY_FAVOURITE_VALID, false);
	}
	
	/**
	 * Text getters return null and getFavouriteRedirect returns -1 until storeFavourite has run.
	 */
	public String getFavouriteTitle() {
		return mPreferences.getString(KEY_FAVOURITE_TITLE, null);
	}
	
	public String getFavouriteUrl() {
		return mPreferences.getString(KEY_FAVOURITE_URL, null);
	}
	
	public String getFavouriteIcon() {
		return mPreferences.getString(KEY_FAVOURITE_ICON, null);
	}
	
	public int getFavouriteRedirect() {
		return mPreferences.getInt(KEY_FAVOURITE_REDIRECT, -1);
	}
	
	public void setFavouriteNew(boolean isNew) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_FAVOURITE_NEW, isNew);
		editor.commit();
	}
	
	public boolean getFavouriteNew() {
		return mPreferences.getBoolean(KEY_FAVOURITE_NEW, false);
	}
	
	public String getFavouriteDescription() {
		return mPreferences.getString(KEY_FAVOURITE_DESCRIPTION, null);
	}
	
	/**
	 * Saves the title, URL, icon, redirect and description with the valid flag cleared in one
	 * commit. The new flag is left as it was.
	 */
	public void storeFavourite(FavouriteInfo info) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_FAVOURITE_VALID, false);
		editor.putString(KEY_FAVOURITE_TITLE, info.getTitle());
		editor.putString(KEY_FAVOURITE_URL, info.getUrl());
		editor.putString(KEY_FAVOURITE_ICON, info.getIcon());
		editor.putInt(KEY_FAVOURITE_REDIRECT, info.getRedirect());
		editor.putString(KEY_FAVOURITE_DESCRIPTION, info.getDescription());
		editor.commit();
	}
	
	/**
	 * Keys for the recommend record, laid out the same way as the favourite keys.
	 */
	private static final String KEY_RECOMMEND_VALID = "recommend_valid";
	private static final String KEY_RECOMMEND_TITLE = "recommend_title";
	private static final String KEY_RECOMMEND_URL = "recommend_url";
	private static final String KEY_RECOMMEND_ICON = "recommend_icon";
	private static final String KEY_RECOMMEND_REDIRECT = "recommend_redirect";
	private static final String KEY_RECOMMEND_NEW = "recommend_new";
	private static final String KEY_RECOMMEND_DESCRIPTION = "recommend_description";

	public void setRecommendValid(boolean valid) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_RECOMMEND_VALID, valid);
		editor.commit();
	}
	
	public boolean getRecommendValid() {
		return mPreferences.getBoolean(KEY_RECOMMEND_VALID, false);
	}
	
	/**
	 * Text getters return null and getRecommendRedirect returns -1 until storeRecommend has run.
	 */
	public String getRecommendTitle() {
		return mPreferences.getString(KEY_RECOMMEND_TITLE, null);
	}
	
	public String getRecommendUrl() {
		return mPreferences.getString(KEY_RECOMMEND_URL, null);
	}
	
	public String getRecommendIcon() {
		return mPreferences.getString(KEY_RECOMMEND_ICON, null);
	}
	
	public int getRecommendRedirect() {
		return mPreferences.getInt(KEY_RECOMMEND_REDIRECT, -1);
	}
	
	public void setRecommendNew(boolean isNew) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_RECOMMEND_NEW, isNew);
		editor.commit();
	}
	
	public boolean getRecommendNew() {
		return mPreferences.getBoolean(KEY_RECOMMEND_NEW, false);
	}
	
	public String getRecommendDescription() {
		return mPreferences.getString(KEY_RECOMMEND_DESCRIPTION, null);
	}
	
	/**
	 * Saves the title, URL, icon, redirect and description with the valid flag cleared in one
	 * commit. The new flag is left unchanged.
	 */
	public void storeRecommend(RecommendInfo info) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_RECOMMEND_VALID, false);
		editor.putString(KEY_RECOMMEND_TITLE, info.getTitle());
		editor.putString(KEY_RECOMMEND_URL, info.getUrl());
		editor.putString(KEY_RECOMMEND_ICON, info.getIcon());
		editor.putInt(KEY_RECOMMEND_REDIRECT, info.getRedirect());
		editor.putString(KEY_RECOMMEND_DESCRIPTION, info.getDescription());
		editor.commit();
	}
	
	/**
	 * 是否显示快剪产品NEW标记
	 */
	private static final String KEY_SHOW_SNIPTIP_NEW = "should_show_sniptip_new";
	
	/**
	 * The show-new flags default to false.
	 */
	public boolean shouldShowSnipNew() {
		return mPreferences.getBoolean(KEY_SHOW_SNIPTIP_NEW, false);
	}
	
	public void setShowSnipNew(boolean shouldShow) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_SHOW_SNIPTIP_NEW, shouldShow);
		editor.commit();
	}
	
	/**
	 * 是否显示群站产品NEW标记
	 */
	private static final String KEY_SHOW_FAVOURITE_NEW = "should_show_favourite_new";
	
	public boolean shouldShowFavouriteNew() {
		return mPreferences.getBoolean(KEY_SHOW_FAVOURITE_NEW, false);
	}
	
	public void setShowFavouriteNew(boolean shouldShow) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_SHOW_FAVOURITE_NEW, shouldShow);
		editor.commit();
	}
	
	/**
	 * 是否显示推荐产品NEW标记
	 */
	private static final String KEY_SHOW_RECOMMEND_NEW = "should_show_recommend_new";
	
	public void setShowRecommendNew(boolean shouldShow) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_SHOW_RECOMMEND_NEW, shouldShow);
		editor.commit();
	}
	
	private static final String KEY_INIT_LOCAL_HAIR = "init_local_hair_new";
	
	/**
	 * Reads false until setInitLocalHair(true) is stored.
	 */
	public boolean hasInitLocalHair() {
		return mPreferences.getBoolean(KEY_INIT_LOCAL_HAIR, false);
	}
	
	public void setInitLocalHair(boolean initLocalHair) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_INIT_LOCAL_HAIR, initLocalHair);
		editor.commit();
	}
	
	private static final String KEY_NEED_SHOW_CLAUSE = "need_show_clause";
	
	/**
	 * Defaults to true, so the clause counts as needing display until setNeedShowClause(false) is
	 * stored.
	 */
	public boolean needShowClause() {
		return mPreferences.getBoolean(KEY_NEED_SHOW_CLAUSE, true);
	}
	
	public void setNeedShowClause(boolean needShowClause) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_NEED_SHOW_CLAUSE, needShowClause);
		editor.commit();
	}
	
	/**
	 * Stores today as yyyyMMdd (month and day zero-padded, so that no two days give the same
	 * string). Compare stored values only with strings built the same way.
	 */
	public void setDateMessageShown() {
		// new Time() uses the device's default time zone, so setToNow records the local calendar
		// day.
		Time time = new Time();
		time.setToNow();
		String date = time.format("%Y%m%d");
		
		Editor editor = mPreferences.edit();
		editor.putString(KEY_DATE_MESSAGE_SHOWN, date);
		editor.commit();
	}
	
	/**
	 * Returns null until setDateMessageShown has run once.
	 */
	public String getDateMessageShown() {
		return mPreferences.getString(KEY_DATE_MESSAGE_SHOWN, null);
	}

	/**
	 * Fields from here on are held only in memory on the singleton and never written to
	 * preferences. They take their initial values again whenever a new instance is created.
	 */
	private String version;
	private String versionUrl;
	/**
	 * Starts true for each new instance. A call to setShowVideoDialog(false) lasts only for the
	 * life of that instance.
	 */
	private boolean mIsShowVideoDialog = true;
	private boolean mIsHairPromotionDownloaded = false;
	
	/**
	 * 当前版本显示信息
	 */
	public String getVersion() {
		// Returns whatever setVersion last stored on this instance, or null before that.
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersionUrl() {
		return versionUrl;
	}

	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}

	public void setHairTemplateDefaultPage(int page) {
		Editor editor = mPreferences.edit();
		editor.putInt(KEY_HAIR_TEMPLATE_DEFAULT_PAGE, page);
		editor.commit();
	}
	
	/**
	 * Falls back to page 1 when no page has been saved.
	 */
	public int getHairTemplateDefaultPage() {
		return mPreferences.getInt(KEY_HAIR_TEMPLATE_DEFAULT_PAGE, 1);
	}
	
	
	public void setLoadImage(boolean load) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_IS_LOAD_IMAGE, load);
		editor.commit();
	}
	
	/**
	 * Defaults to true, as auto play video does, while the record-load-setting flag defaults to
	 * false.
	 */
	public boolean isLoadImage() {
		return mPreferences.getBoolean(KEY_IS_LOAD_IMAGE, true);
	}
	
	public void setRecordLoadSetting(boolean record) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_IS_RECORD_LOAD_SETTING, record);
		editor.commit();
	}
	
	public boolean isRecordLoadSetting() {
		return mPreferences.getBoolean(KEY_IS_RECORD_LOAD_SETTING, false);
	}
	
	public void setAutoPlayVideo(boolean play) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_IS_AUTO_PLAY_VIDEO, play);
		editor.commit();
	}
	
	public boolean isAutoPlayVideo() {
		return mPreferences.getBoolean(KEY_IS_AUTO_PLAY_VIDEO, true);
	}
	
	public boolean isShowVideoDialog() {
		return mIsShowVideoDialog;
	}
	
	public void setShowVideoDialog(boolean show) {
		mIsShowVideoDialog = show;
	}
	
	
	public void setNewCollegeIconUrl(String url) {
		Editor editor = mPreferences.edit();
		editor.putString(KEY_NEW_COLLEGE_ICON_URL, url);
		editor.commit();
	}
	
	/**
	 * The icon URL and valid flag are independent keys, so each keeps its value when the other
	 * changes.
	 */
	public String getNewCollegeIconUrl() {
		return mPreferences.getString(KEY_NEW_COLLEGE_ICON_URL, null);
	}
	
	public void setNewCollegeIconValid(boolean valid) {
		Editor editor = mPreferences.edit();
		editor.putBoolean(KEY_NEW_COLLEGE_ICON_VALID, valid);
		editor.commit();
	}
	
	public boolean getNewCollegeIconValid() {
		return mPreferences.getBoolean(KEY_NEW_COLLEGE_ICON_VALID, false);
	}
	
	/**
	 * Starts false for each new instance and is not persisted.
	 */
	public boolean isHairPromotionDownloaded() {
		return mIsHairPromotionDownloaded;
	}
	
	public void setIsHairPromotionDownloaded(boolean isHairPromotionDownloaded) {
		mIsHairPromotionDownloaded = isHairPromotionDownloaded;
	}
	
	public void setNewFriendCid(String cid) {
		Editor editor = mPreferences.edit();
		editor.putString(KEY_NEW_FRIEND_CID, cid);
		editor.commit();
	}
	
	public String getNewFriendCid() {
		return mPreferences.getString(KEY_NEW_FRIEND_CID, null);
	}
	
	/**
	 * Built by updatePromotionHairs. The same list object is cleared and refilled on each update
	 * and handed out directly by getPromotionHairs.
	 */
	private List<HairTemplateInfo> mPromotionHairs = new ArrayList<HairTemplateInfo>();
	
	/**
	 * Rebuilds the in-memory list from items, converting each non-null item field by field into a
	 * HairTemplateInfo. The list is cleared first, so an empty items list leaves it empty. A null
	 * items list throws NullPointerException after the clear, and so does an item whose package
	 * name is null.
	 */
	public void updatePromotionHairs(List<HairTemplateItemInfo> items) {
		mPromotionHairs.clear();
		
		for(int i = 0; i < items.size(); ++i) {
			HairTemplateItemInfo info = items.get(i);
			// Null entries are skipped, so the result can be shorter than items.
			if(info == null) {
				continue;
			}
			
			HairTemplateInfo hairInfo = new HairTemplateInfo();
			// The local directory is HAIRTEMPLATE_DIR, a slash, the MD5Utils.getMD5 result for the
			// package name's bytes and a trailing slash. The bytes use the platform default
			// charset.
			hairInfo.setLocalDir(Common.HAIRTEMPLATE_DIR + "/" + MD5Utils.getMD5(info.getPackagename().getBytes()) + "/");
			hairInfo.setPromotionid(info.getPromotionid());
			hairInfo.setPromotionthumburl(info.getPromotionthumburl());
			hairInfo.setShareurl(info.getShareurl());
			hairInfo.setTitle(info.getTitle());
			hairInfo.setDescription(info.getDescription());
			hairInfo.setHairurl(info.getHairurl());
			hairInfo.setMakeupurl(info.getMakeupurl());
			hairInfo.setId(info.getId());
			hairInfo.setName(info.getName());
			hairInfo.setIconUrl(info.getIconurl());
			hairInfo.setThumbUrl(info.getThumburl());
			hairInfo.setBigThumbUrl(info.getBigthumburl());
			// The package name fills the url field and getPackageMD5 fills urlMD5, separately from
			// the hash computed for the local directory above.
			hairInfo.setUrl(info.getPackagename());
			hairInfo.setUrlMD5(info.getPackageMD5());
			// Integer flags become true only when exactly 1. A value of 0, 2 or anything else maps
			// to false.
			hairInfo.setPromotion(info.getIsPromotion() == 1);
			hairInfo.setCanChangeColor(info.getIsChangeColor() == 1);
			mPromotionHairs.add(hairInfo);
		}
	}
	
	/**
	 * Returns the internal list itself, so callers see later rebuilds, and any change they make
	 * alters the list held by Config.
	 */
	public List<HairTemplateInfo> getPromotionHairs() {
		return mPromotionHairs;
	}

	/**
	 * 轮播图片
	 */
	private List<BannerInfo> mBanners;
	
	/**
	 * Returns the list that setBanners last stored, or null if it was never called. The reference
	 * is kept as given, not copied.
	 */
	public List<BannerInfo> getBanners() {
		return mBanners;
	}
	
	public void setBanners(List<BannerInfo> banners) {
		mBanners = banners;
	}

	private String mIconUrl;
	
	/**
	 * Held only in memory and null until setIconUrl is called.
	 */
	public String getIconUrl() {
		return mIconUrl;
	}
	
	public void setIconUrl(String url) {
		mIconUrl = url;
	}
	
}

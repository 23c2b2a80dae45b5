/*
 * Process-wide wrapper around one private SharedPreferences file. setValue buffers values in
 * memory, and they reach disk only when save is called. containsKey and getValue read the file
 * directly, so buffered values are not seen before save. deleteValue writes at once.
 */
package com.qihoo.videoeditor.configs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences的WRAPPER类，单例
 */
public class PrefKeys {

	/**
	 * SharedPreferences文件名称
	 */
	public static final String PREF_VR_LIVE = "pref_video_editor";
    /**
     * Preference key under which the semicolon-separated device blacklist is kept; Features reads
     * it.
     */
    public static final String KEY_BLACKLIST = "691D9AC0-1D18-4B90-BAA1-10546E68B6F2";

	/**
	 * Created lazily by the first getKeys call; later calls reuse it and ignore their context.
	 */
	private static PrefKeys sSelf;

	private SharedPreferences mPreferences;

	/**
	 * Pending writes, keyed by preference key; they are cleared after each save.
	 */
	private Map<String, Object> mMap = null;

	/**
	 * 构造函数
	 */
	private PrefKeys(Context context) {
		mMap = new HashMap<String, Object>();
		mPreferences = context.getSharedPreferences(PREF_VR_LIVE, Context.MODE_PRIVATE);
	}

    /**
     * 获取对象
     * 
     * @return PrefKeys
     */
	public static PrefKeys getKeys(Context context) {
		if (sSelf == null) {
			sSelf = new PrefKeys(context);
		}
		return sSelf;
	}

    /**
     * 设置值
     * 
     * @param key 属性key
     * @param value 属性value
     */
    public void setValue(String key, Object value) {
        // The last value set for a key before save is the one that gets written.
        if (mMap.containsKey(key)) { // 覆盖原有的KEY值
            mMap.remove(key);
        }
        mMap.put(key, value);
    }

    /**
     * key是否存在
     * 
     * @param key 属性key
     */
    public boolean containsKey(String key) {
        // Checks only the committed file; a key that was only setValue'd is not found until save.
        return mPreferences.contains(key);
    }

    /**
     * 返回值
     * 
     * @param key 属性key
     * @return String value
     */
    public String getValue(String key) {
        // Returns an empty string when the key is absent.
        return mPreferences.getString(key, "");
    }

	/**
	 * 删除指定的KEY值的属性
	 * 
	 * @param key
	 *            属性key
	 */
	public void deleteValue(String key) {
		Editor editor = mPreferences.edit();
		// Commits at once. A pending setValue for the same key is unaffected and will write the
		// key back on the next save.
		if (containsKey(key)) {
			editor.remove(key);
		}
		editor.commit();
	}

    /**
     * 保存SharedPreferences文件
     */
    public void save() {
        Editor editor = mPreferences.edit();
        for (String key : mMap.keySet()) {
            // Every buffered value must be a String, or this cast throws ClassCastException and
            // nothing is committed.
            editor.putString(key, (String) mMap.get(key));
        }
        // commit writes synchronously before the buffer is cleared.
        editor.commit();
        mMap.clear();
    }
}

/*
 * Persists a Weibo login token in one SharedPreferences file. writeAccessToken stores three fields
 * from a b_2, readAccessToken rebuilds a b_2 from them, and clear empties the file. AuthListener
 * and WeiboBaseActivity write a token after login, and WeiboBaseActivity reads it before sending a
 * share.
 */
package com.qihoo.share.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.a.b_2;

/**
 * 该类用于保存、读取和清除微博授权 Token。
 *
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com.qihoo.share";
    
    private static final String KEY_UID           = "uid";
    private static final String KEY_ACCESS_TOKEN  = "access_token";
    private static final String KEY_EXPIRES_IN    = "expires_in";
    
    /**
     * 保存 Token 对象到 SharedPreferences。
     * 
     * @param context 应用程序上下文环境
     * @param token   Token 对象
     */
    public static void writeAccessToken(Context context, b_2 token) {
        if (null == context || null == token) {
            return;
        }
        
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, 
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // b() is stored under uid, c() under access_token and e() under expires_in;
        // readAccessToken must restore them through the matching setters. commit() writes
        // synchronously before returning.
        editor.putString(KEY_UID, token.b());
        editor.putString(KEY_ACCESS_TOKEN, token.c());
        editor.putLong(KEY_EXPIRES_IN, token.e());
        editor.commit();
    }

    /**
     * 从 SharedPreferences 读取 Token 信息。
     * 
     * @param context 应用程序上下文环境
     * 
     * @return 返回 Token 对象
     */
    public static b_2 readAccessToken(Context context) {
    	// Null is returned only for a null context. With nothing stored, the result is a new b_2
    	// filled with "" for uid and token and 0 for expiry.
    	b_2 token = null;
        if (null == context) {
            return token;
        }
        
        token = new b_2();
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, 
                Context.MODE_APPEND);
        token.a(pref.getString(KEY_UID, ""));
        token.b(pref.getString(KEY_ACCESS_TOKEN, ""));
        token.a(pref.getLong(KEY_EXPIRES_IN, 0));
        return token;
    }

    /**
     * 清空 SharedPreferences 中 Token信息。
     * 
     * @param context 应用程序上下文环境
     */
    public static void clear(Context context) {
        if (null == context) {
            return;
        }
        
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, 
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // clear() removes every key in this preferences file, not only the three token keys.
        editor.clear();
        editor.commit();
    }
}

/*
 * Static helpers read the user's id, token, signature and credentials text, plus a youke uid, from
 * the PrefKeys store obtained with the GlobalContext context. The youke uid is made on first
 * demand: getYoukeUid falls back to createYoukeUid, which builds an 18-character id from the clock
 * and a CRC32 of Utils.getM2. It then stores that id through setYoukeUid, so later reads return
 * the same id.
 */
package com.brimevel.usersdk.user;

import android.text.TextUtils;

import com.brimevel.usersdk.utils.Utils;
import com.qihoo.videoeditor.configs.PrefKeys;
import com.qihoo.videoeditor.utils.GlobalContext;

import java.util.zip.CRC32;

public class UserUtils {
	public static final String USER_ID = "uid";
	public static final String USER_TOKEN = "token";

	public static final String USER_YOUKE_UID = "youkeuid";//游客ID

	public static final String USER_SIGNTURE = "signature";//用户签名
	public static final String USER_CREDENTIALS = "credentials";//认证说明

	
	private static UserUtils mUserUtils;

	public static synchronized UserUtils getInstance(){
		if (mUserUtils == null) {
			mUserUtils = new UserUtils();
		}
		return mUserUtils;
	}

	public static String getUserSignture() {
		return PrefKeys.getKeys(GlobalContext.getContext()).getValue(USER_SIGNTURE);
	}

	public static String getUserVerifiedDes() {
		String info = PrefKeys.getKeys(GlobalContext.getContext()).getValue(USER_CREDENTIALS);
		// Credentials text wins; only when it is empty does the signature stand in.
		if (TextUtils.isEmpty(info)) {
			info = PrefKeys.getKeys(GlobalContext.getContext()).getValue(USER_SIGNTURE);
		}
		return info;
	}

	public static String getYoukeUid(){
		String uid = PrefKeys.getKeys(GlobalContext.getContext()).getValue(USER_YOUKE_UID);//游客ID
		if (TextUtils.isEmpty(uid)) {
			uid = createYoukeUid();
		}
		return uid;
	}
	
	public static String createYoukeUid(){
		long currentTimeMillis = System.currentTimeMillis();
		// Keeps the low eight decimal digits of the epoch milliseconds, e.g. 1700000012345 gives
		// 12345; leading zeros drop, so this part has 1 to 8 digits.
		long currentTime = currentTimeMillis % 100000000;
		String deviceId = Utils.getM2();
		CRC32 crc32 = new CRC32();
		crc32.update(deviceId.getBytes());
		long deviceIdCrc32Value = crc32.getValue();
		
		StringBuilder builder = new StringBuilder();
		builder.append(String.valueOf(currentTime));
		builder.append(String.valueOf(deviceIdCrc32Value));
		String uid = builder.toString();
		int leng = uid.length();
		// The result is exactly 18 characters: longer strings are cut and shorter ones
		// right-padded with '0', e.g. time 12345 plus CRC 987654321 is 14 characters and gets four
		// zeros.
		if (leng > 18) {
			uid = uid.substring(0, 18);
		} else if(leng < 18){
			int reduce = 18 - leng;
			for (int i = 0; i < reduce; i++) {
				uid = uid + "0";
			}
		}
		
		setYoukeUid(uid);
		return uid;
	}
	
	public static void setYoukeUid(String uid){
		if (!TextUtils.isEmpty(uid)) {
			PrefKeys.getKeys(GlobalContext.getContext()).setValue(USER_YOUKE_UID, uid);
			PrefKeys.getKeys(GlobalContext.getContext()).save();
		}
	}
	
	public static String getUserId() {
		return PrefKeys.getKeys(GlobalContext.getContext()).getValue(USER_ID);
	}

	public static String getUserToken() {
		return PrefKeys.getKeys(GlobalContext.getContext()).getValue(USER_TOKEN);
	}

}

/*
 * Caches the general Lua library under the lib MD5 and lib info preference entries. The local copy
 * counts as valid only when the stored MD5 equals the configured one and every recorded file still
 * hashes to its recorded value.
 */
package com.qihoo.xstmcrack.manager;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.xstmcrack.utils.CrackLog;

public class BaseLuaLibManager extends AbsLuaLibManager {
	
	private static final String CLASS_NAME = "BaseLuaLibManager";
	
	public BaseLuaLibManager(Context context, String url, String md5) {
		super(context, url, md5);
	}

	@Override
	protected boolean isValidForLocal() {
		CrackLog.debug(CLASS_NAME, "isValidForLocal", "begin....");
		boolean isValid = false;
		final String libMd5 = mPreferences.getLibMd5();
		if(TextUtils.isEmpty(libMd5)) {
			CrackLog.warn(CLASS_NAME, "isValidForLocal", "local libMd5 is empty.");
		}else {
			// A different configured MD5 forces a download even when the files on disk are intact.
			if(libMd5.equals(mMd5)) {
				String str = mPreferences.getLibInfo();
				isValid = checkLoaclLuaFile(str);
			}else {
				CrackLog.warn(CLASS_NAME, "isValidForLocal", "libMd5 is availd.");
			}
		}
		CrackLog.debug(CLASS_NAME, "isValidForLocal", "result = " + isValid);
		CrackLog.debug(CLASS_NAME, "isValidForLocal", "end....");
		return isValid;
	}
	
	@Override
	public boolean loadLib() {
		boolean loadResult = super.loadLib();
		// Preferences are rewritten only when this call downloaded and wrote at least one file; a
		// skipped or failed download leaves the earlier records in place.
		if(mSb.length()>0) {
			writePreferences();
		}
		return loadResult;
	}
	
	private void writePreferences() {
		CrackLog.debug(CLASS_NAME, "writePreferences", "begin....");
		mPreferences.putLibMd5(mMd5);
		mPreferences.putLibInfo(mSb.toString());
		CrackLog.debug(CLASS_NAME, "writePreferences", "end....");
	}

}

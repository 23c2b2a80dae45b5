/*
 * Caches the robot Lua scripts under their own robot MD5 and robot info preference entries,
 * separate from the general library. Validity and persistence follow the same rules as the other
 * managers, keyed to these entries.
 */
package com.qihoo.xstmcrack.manager;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.xstmcrack.utils.CrackLog;

public class RobotLuaLibManager extends AbsLuaLibManager {

	private static final String CLASS_NAME = "RobotLuaLibManager";
	
	public RobotLuaLibManager(Context context, String url, String md5) {
		super(context, url, md5);
	}
	
	@Override
	protected boolean isValidForLocal() {
		CrackLog.debug(CLASS_NAME, "isValidForLocal", "begin....");
		boolean isValid = false;
		final String robotMd5 = mPreferences.getRobotMd5();
		if(TextUtils.isEmpty(robotMd5)) {
			CrackLog.warn(CLASS_NAME, "isValidForLocal", "robotMd5 is empty.");
		}else {
			// The stored robot MD5 must equal the configured MD5 before the recorded files are
			// re-hashed; otherwise a download is forced.
			if(robotMd5.equals(mMd5)) {
				String str = mPreferences.getRobotInfo();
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
		boolean loadResult =  super.loadLib();
		// Records are written back only after a download that produced at least one file, so an
		// accepted cache keeps the existing entries.
		if(mSb.length()>0) {
			writePreferences();
		}
		return loadResult;
	}
	
	private void writePreferences() {
		CrackLog.debug(CLASS_NAME, "writePreferences", "begin....");
		mPreferences.putRobotMd5(mMd5);
		mPreferences.putRobotInfo(mSb.toString());
		CrackLog.debug(CLASS_NAME, "writePreferences", "end....");
	}
}

/*
 * Caches Lua scripts for one site, with the MD5 and file records stored in preferences keyed by
 * the site string. Managers built for different sites keep separate records, so each site is
 * validated and refreshed on its own.
 */
package com.qihoo.xstmcrack.manager;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.xstmcrack.utils.CrackLog;

public class SiteLuaLibManager extends AbsLuaLibManager {
	
	private final static String CLASS_NAME = "SiteLuaLibManager";
	
	/**
	 * Key for this manager's preference entries; it is passed unchanged to every site MD5 and site
	 * info read and write.
	 */
	private String mSite;

	public SiteLuaLibManager(Context context, String url, String md5, final String site) {
		super(context, url, md5);
		mSite =  site;
	}
	
	@Override
	protected boolean isValidForLocal() {
		CrackLog.debug(CLASS_NAME, "isValidForLocal", "begin....");
		boolean isValid = false;
		final String siteMd5 = mPreferences.getLibSiteMd5(mSite);
		if(TextUtils.isEmpty(siteMd5)) {
			CrackLog.warn(CLASS_NAME, "isValidForLocal", "local siteMd5 is empty.");
		}else {
			// Only a stored site MD5 equal to the configured one leads to re-hashing the recorded
			// files; a mismatch is logged with both values.
			if(siteMd5.equals(mMd5)) {
				String str = mPreferences.getLibSiteInfo(mSite);
				isValid = checkLoaclLuaFile(str);
			}else {
				CrackLog.warn(CLASS_NAME, "isValidForLocal", "md5 is availd. mMd5 = " + mMd5 + ", siteMd5 = " + siteMd5);
			}
		}
		CrackLog.debug(CLASS_NAME, "isValidForLocal", "result = " + isValid);
		CrackLog.debug(CLASS_NAME, "isValidForLocal", "end....");
		return isValid;
	}
	
	@Override
	public boolean loadLib() {
		boolean loadResult = super.loadLib();
		// The site's MD5 and records are replaced only when this call wrote at least one
		// downloaded file.
		if(mSb.length()>0) {
			writePreferences();
		}
		return loadResult;
	}
	
	private void writePreferences() {
		CrackLog.debug(CLASS_NAME, "writePreferences", "begin....");
		mPreferences.putLibSiteMd5(mSite, mMd5);
		mPreferences.putLibSiteInfo(mSite, mSb.toString());
		CrackLog.debug(CLASS_NAME, "writePreferences", "end....");
	}
}

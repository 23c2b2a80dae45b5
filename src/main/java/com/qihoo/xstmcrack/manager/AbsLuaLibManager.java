/*
 * Keeps a set of Lua script files in the app's private files directory in step with a configured
 * URL and MD5. loadLib first asks the subclass whether the locally recorded files are still valid.
 * If they are not, it downloads one combined payload through LuaRequest and splits it into
 * entries. parseLua writes each entry to its own .lua file and appends a "path:md5," record for it
 * to mSb. checkLoaclLuaFile reads records in that same format back and re-hashes each file, and
 * subclasses persist mSb after loadLib returns.
 */
package com.qihoo.xstmcrack.manager;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.xstmcrack.httpservices.LuaRequest;
import com.qihoo.xstmcrack.localparse.preferences.LocalParsePreferences;
import com.qihoo.xstmcrack.utils.CrackLog;
import com.qihoo.xstmcrack.utils.FileUtil;
import com.qihoo.xstmcrack.utils.Md5Util;

import java.io.File;
import java.io.IOException;

/**
 * lua包管理类
 * 子类必须实现的方法：isValidForLocal()
 * 基本流程：读取本地缓存 -> 有效？-省略请求。无效？-联网请求lua文件并保存到本地.
 * 			子类仅在有效文件记录大于0时更新sharedPreference-writePreferences()
 */
public abstract class AbsLuaLibManager {

	private final static String CLASS_NAME = "AbsLuaLibManager";
	/**参数配置的url和md5*/
	protected String mUrl, mMd5;
	/**本地保存lua库的地址*/
	protected final String mAppDirectory;
	/**上下文*/
	protected Context mContext;
	/**解析后的lua文件信息*/
	protected StringBuilder mSb = null;
	/**preference的管理对象*/
	LocalParsePreferences mPreferences = null;



	/**
	 * 默认构造函数，lua文件保存在app的files目录下
	 * @param context
	 */
	@SuppressWarnings("deprecation")
	public AbsLuaLibManager(Context context, String url, String md5) {
		mUrl = url;
		mMd5 = md5;
		mContext = context;
		mAppDirectory = mContext.getFilesDir().getAbsolutePath(); //在app/files里生成子目录
		mSb = new StringBuilder();
		mPreferences = LocalParsePreferences.getInstance(mContext);
	}

	/**
	 * 子类继承此方法判断是否需要再次请求
	 * @return
	 */
	protected abstract boolean isValidForLocal();

	/**
	 * lua文件加载入口
	 * @return
	 */
	public boolean loadLib() {
		CrackLog.debug(CLASS_NAME, "loadLib", "begin.....");
		boolean isSuccess = false;

		/**
		 * 1. isValidForLocal, 校验本地缓存
		 * 2. 校验失败，请求更新
		 * 3. 加载文件	
		 */

		if(isValidForLocal()) {
			isSuccess = true;
			CrackLog.debug(CLASS_NAME, "loadLib", "local file is valid.");
		}else {
			CrackLog.debug(CLASS_NAME, "loadLib", "will call LuaBaseRequest");
			//子类会在本方法内更新，用对应的MD5更新preference
			LuaRequest baseRequest = new LuaRequest(mContext, mUrl, mMd5);
			String result = baseRequest.request();
			// A null or empty response fails the load without calling parseLua.
			if(TextUtils.isEmpty(result)) {
				isSuccess = false;
			}else {
				isSuccess = parseLua(result);
			}
		}

		CrackLog.debug(CLASS_NAME, "loadLib", "end.....");
		return isSuccess;
	}

	/**
	 * 解析lua文件，逐个写入本地并记录文件信息
	 * @param luaInfo
	 * @return
	 */
	@SuppressWarnings("unused")
	protected boolean parseLua(String luaInfo) {
		CrackLog.debug(CLASS_NAME, "parseLua", "begin.....");
		boolean isSuccess = false;

		if(!TextUtils.isEmpty(luaInfo)) {
			try {
				// Drops the first four characters and the last one of the payload, then treats
				// each comma-separated piece as one file entry.
				luaInfo = luaInfo.substring(4, luaInfo.length() - 1);

				String[] newString = luaInfo.split("\\,");
				for(String str : newString) {
					if(!TextUtils.isEmpty(str)) {
						String fileRecord = parseFileInfo(str);
						// An entry rejected by the directory check adds no record but does not
						// fail the parse, so isSuccess can be true even when no file was written.
						if(!TextUtils.isEmpty(fileRecord)) {
							mSb.append(fileRecord).append(",");
						}
					}else {
						CrackLog.warn(CLASS_NAME, "parseLua", "string is empty.");
					}
				}
				isSuccess = true;
			} catch (IllegalArgumentException e) {
				CrackLog.error(CLASS_NAME, "parseLua", e);
			}
			CrackLog.debug(CLASS_NAME, "parseLua", "isSuccess = " + isSuccess);
			CrackLog.debug(CLASS_NAME, "parseLua", "end.....");
		}
		return isSuccess;
	}

	/**
	 * 获取名字和lua文件内容，写入文件，返回"文件路径:md5"
	 * @param fileInfo
	 */
	private String parseFileInfo(String fileInfo) {
		CrackLog.debug(CLASS_NAME, "parseFileInfo", "begin.....");
		if(TextUtils.isEmpty(fileInfo)) throw new IllegalArgumentException();

		int index = fileInfo.indexOf("=");

		// For an entry such as a_b="x", '=' is at index 3, so the key is "a_b"; the value skips
		// one character after '=' and drops the last one, leaving x.
		String key = fileInfo.substring(0, index);
		String value = fileInfo.substring(index + 2, fileInfo.length() - 1);

		//转换文件名
		StringBuilder buf = new StringBuilder(mAppDirectory).append(File.separator);
		// Underscores become directory levels, so key "a_b" is written to <files>/a/b.lua.
		key = key.replace("_", File.separator);
		buf.append(key).append(".lua");
		String fileName = buf.toString();
		// A key with ".." segments, such as ".._.._x", resolves outside the files directory and is
		// skipped before anything is written.
		if(!isInsideAppDirectory(fileName)) {
			CrackLog.warn(CLASS_NAME, "parseFileInfo", "file is outside app directory, fileName = " + fileName);
			return null;
		}
		FileUtil.witeToFile(fileName, value);

		// The record stores the MD5 of the file as read back from disk, which is the value
		// checkLoaclLuaFile later compares against.
		fileInfo = new StringBuilder(fileName).append(":").append(Md5Util.Md5ForFile(fileName)).toString();
		CrackLog.debug(CLASS_NAME, "parseFileInfo", "end.....");
		return fileInfo;
	}

	private boolean isInsideAppDirectory(String fileName) {
		try {
			// The trailing separator stops a sibling directory such as ".../files2" from passing
			// the prefix test, and canonical paths resolve ".." and links first.
			String base = new File(mAppDirectory).getCanonicalPath() + File.separator;
			return new File(fileName).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			CrackLog.error(CLASS_NAME, "isInsideAppDirectory", e);
			return false;
		}
	}

	/**
	 * 检查本地lua文件是否有效
	 * @return
	 */
	protected boolean checkLoaclLuaFile(String str) {
		CrackLog.warn(CLASS_NAME, "checkLoaclLuaFile", "begin.....");
		boolean isValid = false;
		if(!TextUtils.isEmpty(str)) {
			// String.split drops trailing empty strings, so the trailing comma that mSb leaves
			// produces no empty record.
			String[] files = str.split("\\,");		
			for(String file : files) {
				String[] temp = file.split("\\:");
				String fileName = temp[0];
				String md5Value = temp[1];

				String currentFileMd5 = Md5Util.Md5ForFile(fileName);
				// The first missing or mismatched MD5 ends the check with false; every file must
				// match for true, and an empty record string is also false.
				if(TextUtils.isEmpty(md5Value) || !md5Value.equals(currentFileMd5)) {
					isValid = false;
					CrackLog.warn(CLASS_NAME, "checkLoaclLuaFile", "current check fail, fileName = " 
							+ fileName + ", md5Value = " + md5Value + ", currentFileMd5 = " + currentFileMd5);
					return isValid;
				}
				CrackLog.warn(CLASS_NAME, "checkLoaclLuaFile", fileName + " is ok");
			}

			isValid = true;
			CrackLog.warn(CLASS_NAME, "checkLoaclLuaFile", "isValid = " + isValid);
			CrackLog.warn(CLASS_NAME, "checkLoaclLuaFile", "end.....");
		}else {
			CrackLog.warn(CLASS_NAME, "checkLoaclLuaFile", "str is empty.");
		}
		return isValid;
	}
}

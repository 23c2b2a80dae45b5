/*
 * A plain holder for one template row. MakeupTemplateDBAdapter.fromCursor fills it through the
 * setters, and callers read it back through the matching getters. The class does no validation or
 * conversion.
 */
package com.velbevik.show.database.data;

/**
 * One row of the makeup template table: a downloaded makeup template and where it was unpacked.
 */
public class MakeupTemplateInfo {

	private int id;
	private int mType;
	private String localDir;
	private String mPackageName;
	private String url;
	private String mName;
	/**
	 * Kept as the raw int from the islock column; no meaning is attached to its values here.
	 */
	private int mIsLock;
	/**
	 * Stays 0 when the column is absent or NULL, because fromCursor then skips setDateDownloaded.
	 */
	private long dateDownloaded = 0;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getmType() {
		return mType;
	}

	public void setmType(int type) {
		this.mType = type;
	}

	public String getLocalDir() {
		return localDir;
	}

	public void setLocalDir(String localDir) {
		this.localDir = localDir;
	}

	public String getmPackageName() {
		return mPackageName;
	}

	public void setmPackageName(String packageName) {
		this.mPackageName = packageName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getmName() {
		return mName;
	}

	public void setmName(String name) {
		this.mName = name;
	}

	public int getmIsLock() {
		return mIsLock;
	}

	public void setmIsLock(int isLock) {
		this.mIsLock = isLock;
	}

	public long getDateDownloaded() {
		return dateDownloaded;
	}

	public void setDateDownloaded(long dateDownloaded) {
		this.dateDownloaded = dateDownloaded;
	}
}

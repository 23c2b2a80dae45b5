package com.velbevik.show.server.data;

/**
 * The results of one round of posting to several SNS platforms: which platforms were chosen,
 * which have answered, and each answer's message.
 */
public class ShareToRes {

	public final String[] mNames;
	public final boolean[] mChoose;
	public final boolean[] mIsGetRes;
	public final String[] mResulets;

	public ShareToRes(String[] names) {
		mNames = names;
		mChoose = new boolean[names.length];
		mIsGetRes = new boolean[names.length];
		mResulets = new String[names.length];
	}

	/** True once every chosen platform has answered (and at least one was chosen). */
	public boolean showRes() {
		boolean any = false;
		for (int i = 0; i < mChoose.length; i++) {
			if (mChoose[i]) {
				any = true;
				if (!mIsGetRes[i]) {
					return false;
				}
			}
		}
		return any;
	}

	/** One line per chosen platform: its name and its answer. */
	public String getShowString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mChoose.length; i++) {
			if (mChoose[i] && mIsGetRes[i]) {
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(mNames[i]).append(": ").append(mResulets[i]);
			}
		}
		return sb.toString();
	}

	/** Clears the answers for the next round; the chosen platforms stay. */
	public void reset() {
		for (int i = 0; i < mIsGetRes.length; i++) {
			mIsGetRes[i] = false;
			mResulets[i] = null;
		}
	}
}

/*
 * Keeps one static list of QMediaPlayer objects shared across the process. The list is created on
 * the first put, and every method is synchronized on the class, so puts, removes and clears do not
 * interleave. Membership is tested with contains, so a player is held at most once.
 */
package com.qihoo.qplayer.cache;

import com.qihoo.qplayer.QMediaPlayer;
import com.qihoo.qplayer.utils.QihooLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器对象池
 *
 */
public class MediaPlayerCachePool {
	
	private static final String CLASS_NAME = "MediaPlayerCachePool";

	/**  用于缓存QMediaPlayer的池子 */
	private static List<QMediaPlayer> mPlayerPool;

	/**
	 * 需要缓存一个QMediaPlayer对象时，调用该方法
	 * 
	 * @param mediaPlayer
	 *            需要Put的QMediaPlayer对象
	 * @return 是否put成功
	 */
	public synchronized static boolean putMediaPlayer(QMediaPlayer mediaPlayer) {

		QihooLog.debug(CLASS_NAME, "putMediaPlayer", "begin...");
		boolean isSurccess = false;
		// 初始化
		if (mPlayerPool == null) {
			mPlayerPool = new ArrayList<QMediaPlayer>();
		}
		// 将新的对象加入对象池
		if (!mPlayerPool.contains(mediaPlayer)) {
			// A player already in the pool is not added again, and the put then reports false.
			isSurccess = mPlayerPool.add(mediaPlayer);
		}
		QihooLog.debug(CLASS_NAME, "putMediaPlayer", "isSurccess = " + isSurccess);
		QihooLog.debug(CLASS_NAME, "putMediaPlayer", "end...");
		return isSurccess;
	}

	/**
	 * 需要从缓存中移除Player的时候调用
	 * 
	 * @param mediaPlayer
	 *            需要remove的QMediaPlayer对象
	 * @return 是否remove成功
	 */
	public synchronized static boolean removeMediaPlayer(QMediaPlayer mediaPlayer) {

		QihooLog.debug(CLASS_NAME, "removeMediaPlayer", "begin...");
		boolean isSurccess = false;
		// 对象池已初始化时
		if (mPlayerPool != null) {
			// 判断mediaPlayer是否存在池子中
			if (mPlayerPool.contains(mediaPlayer)) {
				isSurccess = mPlayerPool.remove(mediaPlayer);
			} else {
				QihooLog.warn(CLASS_NAME, "removeMediaPlayer", "pool not found this mediaPlayer");
				// A player missing from the pool counts as removed, so remove returns false only
				// when no put has ever created the pool.
				isSurccess = true;
			}

		}
		QihooLog.debug(CLASS_NAME, "removeMediaPlayer", "isSurccess = " + isSurccess);
		QihooLog.debug(CLASS_NAME, "removeMediaPlayer", "end...");
		return isSurccess;
	}

	/** 清除对象池 */
	public synchronized static void clear() {
		if (mPlayerPool != null) {
			// Only the contents are dropped; the list itself stays, so later puts reuse it.
			mPlayerPool.clear();
		}
	}
}

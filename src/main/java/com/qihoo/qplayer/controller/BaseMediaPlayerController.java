/*
 * Forwards player events from AbsMediaPlayerController to every attached control view. On prepare
 * it shows the prepared state, starts playback and passes the duration to each view, and buffering
 * and progress updates are passed on as they arrive. The first-frame, seek-complete, info,
 * completion and error handlers do nothing here, so a subclass can override them to act on those
 * events.
 */
package com.qihoo.qplayer.controller;

import com.qihoo.qplayer.QMediaPlayer;
import com.qihoo.qplayer.utils.QihooLog;
import com.qihoo.qplayer.view.IVideoControlView;
import com.qihoo.qplayer.view.QihooSurfaceView;

import java.util.List;

public class BaseMediaPlayerController extends AbsMediaPlayerController {

	private String CLASS_NAME = "BaseMediaPlayerController";

	public BaseMediaPlayerController(List<? extends IVideoControlView> mControlViewList,
			QihooSurfaceView surfaceView) {
		super(mControlViewList, surfaceView);

	}

	public BaseMediaPlayerController(IVideoControlView videoControlView,
			QihooSurfaceView surfaceView) {
		super(videoControlView, surfaceView);
	}


	@Override
	protected void firstFrameDone() {

	}

	/**
	 * 准备完成
	 */
	@Override
	protected void prepared() {
		QihooLog.debug(CLASS_NAME, "prepared", "begin...........");
		showPrepared();
		start();
		// The duration is read after start, so the views get whatever the player reports once
		// playback has been requested.
		int duration = getDuration();
		QihooLog.debug(CLASS_NAME, "prepared", "duration = " + duration);
		// A null or empty view list skips the loop, so playback still starts for a controller
		// without views.
		if(mControlViewList != null && mControlViewList.size() > 0){
			for(IVideoControlView mControlView : mControlViewList){
				mControlView.setDuration(duration);
			}
		}
		QihooLog.debug(CLASS_NAME, "prepared", "end...........");
	}

	/**
	 * 缓冲进度返回时调用
	 * @param percent
	 */
	@Override
	protected void buffering(int percent) {
		// Each view gets the same percent as it arrives, with no filtering of repeats.
		if(mControlViewList != null && mControlViewList.size() > 0){
			for(IVideoControlView mControlView : mControlViewList){
				mControlView.updateBuffering(percent);
			}
		}
	}

	/**
	 * seek 完成
	 */
	@Override
	protected void seekComplete() {

	}

	/**
	 * 进度返回时调用
	 */
	@Override
	protected void positionChange(int position,int duration) {
		if(mControlViewList != null && mControlViewList.size() > 0){
			for(IVideoControlView mControlView : mControlViewList){
				mControlView.updatePlayProgress(position, duration);
			}
		}
	}

	@Override
	protected void info(Object info) {

	}
	
	/** 播放结束 */
	@Override
	protected void completion() {

	}

	/** 播放出错 */
	@Override
	protected void error(QMediaPlayer player, int what, Object extra) {

	}

}

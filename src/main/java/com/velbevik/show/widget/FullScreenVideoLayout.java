/*
 * Shows a landscape video player overlay, with a title bar, a bottom control bar, thumbnails, a
 * loading spinner and a mobile-data warning, around a CustomVideoView that attachVideoView adds
 * later. syncVideoState copies the attached view's state code, duration and position into the seek
 * bar and labels, then either starts playback or pauses and shows thumbnails, depending on that
 * code. Starting playback creates the progress thread once and later wakes it; pausing sets
 * threadWaiting, and resuming notifies on threadLock. onPause and onResume store and restore the
 * state, position and playing flag through the video view. One handler carries the delayed bar
 * hiding and the posted text, clock and battery updates.
 */
package com.velbevik.show.widget;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.cache.ImageInfo;
import com.velbevik.show.cache.RemoteImageCache;
import com.velbevik.show.server.data.SectionCourseInfoRes;
import com.velbevik.show.server.data.VideoInfo;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.view.BarAnimation;
import com.velbevik.show.view.HorizontalSeekBar;

public class FullScreenVideoLayout extends RelativeLayout implements HorizontalSeekBar.OnChangePositionListener,
		HorizontalSeekBar.OnTrackUpCancelListener {

	/**
	 * Stays -1 until the first sync; syncVideoState branches on codes 0 to 4 read from the video
	 * view, and pausePlayback forces 2.
	 */
	int state = -1;
	CustomVideoView videoView;
	/**
	 * Total length as reported by the video view; it becomes the seek bar maximum, and formatTime
	 * treats it as milliseconds.
	 */
	int duration;
	private LayoutInflater inflater;
	private RelativeLayout rootView;

	private RelativeLayout titleBar;
	private TextView backView;
	private TextView shareButton;
	TextView timeView;
	ImageView batteryView;
	private RelativeLayout videoControl;
	ImageView playPauseView;
	HorizontalSeekBar seekBar;
	TextView playedTimeView;
	TextView allTimeView;
	private ImageView fullScreenView;
	BarAnimation bottomBarAnimation = null;
	BarAnimation topBarAnimation = null;
	/**
	 * What-code of the bar-hide message sent 3000 ms after a sync start or a tap; each tap removes
	 * any pending copy first, so only the newest delay counts.
	 */
	public static final int HIDE_DELAY_MESSAGE = 100;
	/**
	 * Set to true only by release and never cleared.
	 */
	boolean released = false;

	/**
	 * Shared by the delayed hide message and every post from setTextOnMain, setBatteryLevel,
	 * refreshTime and showFlowTip.
	 */
	Handler handler = new FullScreenVideoHandler(this);

	Context context;

	// Player Thread
	private Thread progressThread;
	/**
	 * setThreadWait(false) calls notifyAll on this object to wake any thread waiting on it.
	 */
	final Object threadLock = new Object();
	/**
	 * Set true by pausePlayback and onPause; set false when startProgressThread finds an existing
	 * thread.
	 */
	boolean threadWaiting = false;

	private SectionCourseInfoRes courseInfo;

	// 为true时跳过下一次状态同步
	private boolean skipPlay = false;

	// 网络提示控件
	private RelativeLayout flowWarningDialog;
	private TextView goOnView;
	private TextView cancelView;
	ImageView pauseThumb;
	ImageView defaultThumb;
	RelativeLayout progressBarLayout;
	private Animation fadeInAnimation;
	Animation fadeOutAnimation;
	RelativeLayout portraitFlowTip;
	private IntentFilter batteryTimeFilter;
	/**
	 * Position in getCurrentPosition units, stored into the video view on pause and read back from
	 * it on resume.
	 */
	private int currentTime;
	/**
	 * Captured from isPlaying in onPause; onResume restarts playback only when it is true.
	 */
	private boolean wasPlaying = false;
	/**
	 * Must be set through setRemoteImageCache before a non-initial sync reaches setDefaultThumb,
	 * which calls loadBitmap on it.
	 */
	private RemoteImageCache imageCache;
	
	CollegeShareView shareView;
	OnLandscapeVideoListener landscapeVideoListener;
	
	/**
	 * Lets the host handle a back press that an open share view does not absorb.
	 */
	public interface OnLandscapeVideoListener{
		void onBackPressed();
	}

	// Handle battery and time
	private BroadcastReceiver batteryReceiver = new BatteryTimeReceiver(this);

	public FullScreenVideoLayout(Context context) {
		this(context, null);
	}

	public FullScreenVideoLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Inflating with this as the root puts every child inside this layout. The context must be
	 * stored before initViews and registerBatteryReceiver, because both use it. The battery and
	 * time receiver is registered here on construction, and only unregisterBatteryReceiver removes
	 * it.
	 */
	public FullScreenVideoLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflater = LayoutInflater.from(context);
		// With a non-null root and attachment on, inflate returns that root, so rootView is this
		// layout itself.
		rootView = (RelativeLayout) inflater.inflate(R.layout.landscape_video_layout, this);
		this.context = context;
		initViews();
		registerBatteryReceiver();
	}
	
	public void setOnVideoListener(OnLandscapeVideoListener listener) {
		landscapeVideoListener = listener;
	}

	/**
	 * Finds and wires each child view once: the two bars first, then the warning dialog, the
	 * thumbnails and spinner, the fade animations and the share view.
	 */
	public void initViews() {
		initTitleBar();
		initControlBar();
		// 网络
		flowWarningDialog = (RelativeLayout) rootView.findViewById(R.id.flow_warnning_dialog);
		goOnView = (TextView) flowWarningDialog.findViewById(R.id.go_on);
		cancelView = (TextView) flowWarningDialog.findViewById(R.id.cancel);
		goOnView.setOnClickListener(new FullScreenVideoToggleClickListener(this));
		cancelView.setOnClickListener(new FullScreenVideoStopClickListener(this));

		pauseThumb = (ImageView) findViewById(R.id.pause_thumb);
		defaultThumb = (ImageView) findViewById(R.id.default_thumb);
		progressBarLayout = (RelativeLayout) findViewById(R.id.progressbar_layout);
		pauseThumb.setOnClickListener(new FullScreenVideoReplayClickListener(this));

		// 流量提示框
		portraitFlowTip = (RelativeLayout) findViewById(R.id.portrait_flow_tip_toast);
		fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.beauty_title_fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.beauty_title_fade_out);
		fadeInAnimation.setAnimationListener(new FullScreenVideoAnimationListener(this));
		fadeOutAnimation.setAnimationListener(new ShineHideListener(this));

		shareView = (CollegeShareView) findViewById(R.id.share_view);
	}

	/**
	 * The title bar's animation is created and shown at once, so the bar starts visible, and
	 * refreshTime posts the first clock update.
	 */
	private void initTitleBar() {
		titleBar = (RelativeLayout) rootView.findViewById(R.id.title_bar);
		backView = (TextView) titleBar.findViewById(R.id.back);
		shareButton = (TextView) titleBar.findViewById(R.id.share);
		timeView = (TextView) titleBar.findViewById(R.id.time);
		batteryView = (ImageView) titleBar.findViewById(R.id.battery);
		backView.setOnClickListener(new FullScreenVideoCloseClickListener(this));
		shareButton.setOnClickListener(new FullScreenVideoCancelClickListener(this));
		titleBar.setOnClickListener(new FullScreenVideoBlankClickListener(this));

		refreshTime();
		topBarAnimation = new BarAnimation(titleBar, 0, false);
		topBarAnimation.show();
	}

	/**
	 * This layout itself receives the seek bar's position changes and track-up events.
	 */
	private void initControlBar() {
		videoControl = (RelativeLayout) rootView.findViewById(R.id.video_control);
		playPauseView = (ImageView) videoControl.findViewById(R.id.play_pause);
		seekBar = (HorizontalSeekBar) videoControl.findViewById(R.id.seek_bar);
		playedTimeView = (TextView) videoControl.findViewById(R.id.played_time);
		allTimeView = (TextView) videoControl.findViewById(R.id.all_time);
		fullScreenView = (ImageView) videoControl.findViewById(R.id.full_screen);

		playPauseView.setOnClickListener(new FullScreenVideoControlClickListener(this));
		fullScreenView.setOnClickListener(new FullScreenVideoDismissClickListener(this));
		videoControl.setOnClickListener(new FullScreenVideoEmptyClickListener(this));

		seekBar.setOnChangePositionListener(this);
		seekBar.setOnTrackUpCancelListener(this);

		bottomBarAnimation = new BarAnimation(videoControl, 1, false);
		bottomBarAnimation.show();
	}

	/**
	 * 加入VideoView
	 * 
	 * @param videoView
	 */
	public void attachVideoView(CustomVideoView videoView) {
		// A null argument is ignored and leaves any earlier view in place. Index 0 makes the video
		// draw beneath the bars and dialogs that were inflated before it.
		if (videoView != null) {
			this.videoView = videoView;
			RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			addViewInLayout(videoView, 0, relParams, false);
		}
	}

	/**
	 * 在视频进入全屏时状态同步
	 */
	@SuppressLint("NewApi")
	public void syncVideoState() {
		// onResume sets this flag so that exactly one sync is swallowed; the flag is cleared here.
		if (skipPlay) {
			skipPlay = false;
			return;
		}

		if (shareView != null) {
			shareView.hide();
		}

		// Requires attachVideoView to have run, because videoView is used here without a null
		// check.
		state = videoView.getState();
		duration = videoView.getDuration();

		seekBar.setMax(duration);
		String text = formatTime(duration);
		if (text != null) {
			// The total label gets a leading slash: 125000 ms becomes "/02:05".
			allTimeView.setText("/" + text);
		}

		int current = videoView.getCurrentPosition();
		seekBar.setProgress(current);
		text = formatTime(current);
		// The played label is posted through the handler, while the total label above is set
		// directly.
		setTextOnMain(playedTimeView, text);

		// State 0 starts playback and queues the bar hide for 3 s later. Every other state needs
		// course data with non-empty thumbnail and view URLs, and it returns without touching
		// playback or listeners when any of them is missing.
		if (state == 0) {
			// 初始状态，开始播放
			handler.sendEmptyMessageDelayed(HIDE_DELAY_MESSAGE, 3000);
			startPlayback();
		} else {
			if (courseInfo == null) {
				return;
			}
			if (courseInfo.getCourseDetailInfo() == null) {
				return;
			}
			VideoInfo videoInfo = courseInfo.getCourseDetailInfo().getVideo();
			if (videoInfo == null) {
				return;
			}
			String defaultImgUrl = videoInfo.getThumburl();
			String videoUrl = videoInfo.getViewurl();
			if (defaultImgUrl == null || defaultImgUrl.length() == 0 || videoUrl == null
					|| videoUrl.length() == 0) {
				return;
			}
			// 加载默认截图
			setDefaultThumb(defaultImgUrl);
			videoView.requestFocus();

			// States 1, 2 and 4 pause; state 1 then shows the default thumbnail that pausePlayback
			// just hid. State 3 only shows the spinner and hides both thumbnails, leaving playback
			// as it is. Any other code goes straight to listener setup.
			if (state == 1) {
				pausePlayback();
				defaultThumb.setVisibility(View.VISIBLE);
			} else if (state == 2) {
				pausePlayback();
			} else if (state == 3) {
				progressBarLayout.setVisibility(View.VISIBLE);
				defaultThumb.setVisibility(View.GONE);
				pauseThumb.setVisibility(View.GONE);
			} else if (state == 4) {
				pausePlayback();
			}

			// The listeners are installed only on this non-initial path, after all the early
			// returns.
			videoView.setOnCompletionListener(new FullScreenVideoCompletionListener(this));
			videoView.setOnPreparedListener(new FullScreenVideoPreparedListener(this));
			videoView.setOnErrorListener(new FullScreenVideoErrorListener(this));
		}
	}
	
	/**
	 * The course data is stored even when null, and then later non-initial syncs return early; the
	 * share view gets the data only when it is non-null.
	 */
	public void setData(SectionCourseInfoRes courseInfo) {
		this.courseInfo = courseInfo;
		if (this.courseInfo!=null && shareView != null) {
			shareView.setData(this.courseInfo);
			shareView.setAnimationDirection(1);
		}
	}

	/**
	 * Each tap release toggles each bar on its own and restarts the 3 s hide timer. Returning true
	 * for every event keeps the gesture coming to this view through to ACTION_UP.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Clearing the pending hide first stops an older timer from hiding bars that were just
			// shown.
			handler.removeMessages(HIDE_DELAY_MESSAGE);
			if (bottomBarAnimation != null) {
				if (bottomBarAnimation.isShown()) {
					bottomBarAnimation.hide(true);
				} else {
					bottomBarAnimation.show(true);
				}
			}

			if (topBarAnimation != null) {
				if (topBarAnimation.isShown()) {
					topBarAnimation.hide(true);
				} else {
					topBarAnimation.show(true);
				}
			}

			handler.sendEmptyMessageDelayed(HIDE_DELAY_MESSAGE, 3000);
			break;
		}
		return true;
	}

	public void setRemoteImageCache(RemoteImageCache imageCache) {
		this.imageCache = imageCache;
	}

	/**
	 * Returns early for an empty URL, a missing video view or an empty digest. The MD5 of the URL
	 * bytes is the cache id, so the same URL always maps to the same entry, and the bitmap
	 * returned by loadBitmap is shown at once.
	 */
	private void setDefaultThumb(String url) {
		if (url == null || url.length() == 0 || videoView == null) {
			return;
		}
		String id = MD5Utils.getMD5(url.getBytes());
		if (id == null || id.length() == 0) {
			return;
		}
		ImageInfo imageInfo = new ImageInfo();
		imageInfo.setId(id);
		imageInfo.setImageUrl(url);
		imageInfo.setFormat(Bitmap.CompressFormat.JPEG);
		imageInfo.setQuality(100);
		imageInfo.setSample(false);
		imageInfo.setListener(new FullScreenVideoImageCacheListener(this));
		Bitmap bitmap = imageCache.loadBitmap(imageInfo);
		defaultThumb.setImageBitmap(bitmap);
		defaultThumb.setVisibility(View.VISIBLE);
	}

	/**
	 * Pausing needs no network check, and on Wi-Fi play starts directly. Off Wi-Fi, the first
	 * attempt while the dialog flag is set shows the warning and does not play. showNetworkDialog
	 * clears that flag, so later attempts play at once and show the short flow tip.
	 */
	final void togglePlayback() {
		if (videoView != null) {
			if (videoView.isPlaying()) {
				pausePlayback();
			} else {
				if (!NetworkUtils.isWifiConnected(context.getApplicationContext())) {// 非wifi，并在启动流量提醒时
					if (Config.getInstance().isShowVideoDialog()) {
						// 弹出流量提醒dialog
						showNetworkDialog();
						return;
					} else {
						startPlayback();
						showFlowTip();
					}
				} else {
					startPlayback();
				}
			}

		}
	}

	/**
	 * Only the resume direction notifies; setting wait to true just flips the flag.
	 */
	public void setThreadWait(boolean wait) {
		threadWaiting = wait;
		if (!threadWaiting) {
			synchronized (threadLock) {
				threadLock.notifyAll();
			}
		}
	}

	/**
	 * Creates the thread only once; later calls reuse it by clearing the wait flag and notifying.
	 */
	private void startProgressThread() {
		if (progressThread == null) {
			progressThread = new FullScreenVideoProgressThread(this);
			progressThread.start();
		} else {
			setThreadWait(false);
		}
	}

	/**
	 * Turns milliseconds into mm:ss, or into hh:mm:ss once an hour is reached, and zero returns
	 * "00:00" at once. For 3725000 ms, 3725 s gives 1 h, 2 min and 5 s, which prints as
	 * "01:02:05"; 999 gives "00:00" by the general path.
	 */
	String formatTime(int time) {
		String timeStr = "00:00";
		if (time == 0) {
			return timeStr;
		}

		int timel = time / 1000;
		int hours = timel / 3600;
		int mins = (timel - hours * 3600) / 60;
		int secs = (timel - hours * 3600 - mins * 60);
		String h1 = "" + hours;
		String min1 = "" + mins;
		String sec1 = "" + secs;
		if (hours < 10) {
			h1 = "0" + hours;
		}
		if (mins < 10) {
			min1 = "0" + mins;
		}
		if (secs < 10) {
			sec1 = "0" + secs;
		}
		if (hours == 0) {
			timeStr = min1 + ":" + sec1;
		} else {
			timeStr = h1 + ":" + min1 + ":" + sec1;
		}
		return timeStr;
	}

	/**
	 * A null view or null text is dropped; otherwise the update runs later on the handler's
	 * thread.
	 */
	void setTextOnMain(TextView tv, String time) {
		if (tv == null || time == null) {
			return;
		}
		Runnable runnable = new FullScreenVideoTextUpdater(this, tv, time);
		handler.post(runnable);
	}

	/**
	 * Hides the pause thumbnail, shows the spinner, and starts or wakes the progress thread; the
	 * state field and the play icon are left as they are here.
	 */
	final void startPlayback() {
		videoView.start();
		// 开始播放，隐藏暂停截图，显示加载动画
		pauseThumb.setVisibility(View.GONE);
		progressBarLayout.setVisibility(View.VISIBLE);
		startProgressThread();
	}

	/**
	 * Sets state 2 and puts the progress thread into waiting before pausing the view, then shows
	 * the play icon and the pause thumbnail.
	 */
	final void pausePlayback() {
		state = 2;
		setThreadWait(true);
		videoView.pause();
		playPauseView.setImageResource(R.drawable.play_big);
		defaultThumb.setVisibility(View.GONE);
		pauseThumb.setVisibility(View.VISIBLE);
		progressBarLayout.setVisibility(View.GONE);
	}

	/**
	 * Clears the dialog flag before showing, so togglePlayback shows the warning only while that
	 * flag is set.
	 */
	private void showNetworkDialog() {
		Config.getInstance().setShowVideoDialog(false);
		flowWarningDialog.setVisibility(VISIBLE);
	}

	final void hideNetworkDialog() {
		flowWarningDialog.setVisibility(View.GONE);
	}

	/**
	 * Does nothing when the tip view is absent; otherwise the fade-in starts now and
	 * FullScreenVideoAnimationStarter runs one second later on the handler.
	 */
	public void showFlowTip() {
		if (portraitFlowTip != null) {
			portraitFlowTip.startAnimation(fadeInAnimation);
			handler.postDelayed(new FullScreenVideoAnimationStarter(this), 1000);
		}
	}

	public CustomVideoView getVideoView() {
		return videoView==null?null:videoView;
	}

	public int getState() {
		return state;
	}

	@Override
	public void onTrackUpCancel() {
	}

	/**
	 * Seek bar positions go straight to seekTo, so the bar works in the same units as the duration
	 * passed to setMax.
	 */
	@Override
	public void onChangePosition(MotionEvent event, int position) {
		if (videoView != null) {
			videoView.seekTo(position);
		}
	}

	/**
	 * Show the battery Drawable
	 * 
	 * @param level
	 */
	final void setBatteryLevel(int level) {
		// A level of 0 is ignored, so the icon keeps its last image; other levels are applied
		// through the handler.
		if (level != 0) {
			Runnable runnable = new FullScreenVideoImageUpdater(this, level);
			handler.post(runnable);
		}
	}

	/**
	 * Refresh the displayed time
	 */
	final void refreshTime() {
		// Posted, so the clock update runs on the handler's thread whichever thread calls this.
		Runnable runnable = new FullScreenVideoClockUpdater(this);
		handler.post(runnable);
	}

	/**
	 * Share results are handled even without a video view. The time stored by onPause is sought
	 * and shown on the seek bar, and playback restarts only if it was playing. skipPlay then makes
	 * the next syncVideoState return without overwriting this restored state.
	 */
	public void onResume() {
		if(shareView!=null){
			shareView.handleWeixinShareResult();
		}
		if (videoView == null || seekBar == null)
			return;
		
		if (shareView != null) {
			shareView.hide();
		}

		// 返回小屏前状态已经被设置
		state = videoView.getState();

		// 恢复播放进度
		currentTime = videoView.getCurrentTime();
		videoView.seekTo(currentTime);
		seekBar.setProgress(currentTime);

		// 播放状态恢复
		if (wasPlaying) {
			startPlayback();
		}
		// 跳过之后的一次状态同步
		skipPlay = true;
	}

	/**
	 * Saves the state and the position into the video view itself, so that onResume can read them
	 * back, and puts the progress thread into waiting before the pause.
	 */
	public void onPause() {
		if (videoView != null) {
			
			if (shareView != null && shareView.isShown()) {
				shareView.hide();
			}
			
			videoView.setState(state);
			currentTime = videoView.getCurrentPosition();
			videoView.setCurrentTime(currentTime);
			if (videoView.isPlaying()) {
				wasPlaying = true;
			} else {
				wasPlaying = false;
			}

			setThreadWait(true);
			videoView.pause();
		}

	}

	/**
	 * Pauses and drops the video view, drops the thread reference and removes every child, the
	 * bars included; unregistering the battery receiver is a separate call.
	 */
	public void release() {
		released = true;
		progressThread = null;
		if (videoView != null) {
			videoView.pause();
			videoView = null;
		}
		removeAllViews();
	}

	/**
	 * The filter is built once and reused. ACTION_BATTERY_CHANGED is a sticky broadcast, so
	 * registering delivers the current battery state at once, and ACTION_TIME_TICK arrives each
	 * minute.
	 */
	public void registerBatteryReceiver() {
		if (batteryTimeFilter == null) {
			batteryTimeFilter = new IntentFilter();
			batteryTimeFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
			batteryTimeFilter.addAction(Intent.ACTION_TIME_TICK);
		}
		context.registerReceiver(batteryReceiver, batteryTimeFilter);
	}

	/**
	 * The platform throws IllegalArgumentException for a receiver that is not registered, so pair
	 * each call with one registration.
	 */
	public void unregisterBatteryReceiver() {
		if (context != null && batteryReceiver != null) {
			context.unregisterReceiver(batteryReceiver);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (shareView != null) {
			shareView.handleActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * An open share view takes the back press; otherwise the listener, if one is set, handles the
	 * return to portrait.
	 */
	public void handleBackPress() {
		if (shareView != null && shareView.isShown()) {
			shareView.hide();
		} else {
			//back to vertical mode
			if(landscapeVideoListener!=null){
				landscapeVideoListener.onBackPressed();
			}
		}
	}
}

/*
 * Inline video player with a portrait control bar plus a landscape control bar and title bar, all
 * over one CustomVideoView. The host passes course data with setData and an image cache with
 * setRemoteImageCache, then refreshVideo loads the video URL and thumb. Taps, onPlayClicked and
 * the lifecycle calls onPause, onResume and release drive playback. A progress thread is created
 * once and afterwards parked and woken through threadLock and threadWaiting. Taps toggle the bars
 * through BarAnimation and schedule MSG_HIDE_CONTROLS on uiHandler, and a receiver for
 * battery-change and time-tick broadcasts is registered and unregistered along with the lifecycle.
 */
package com.velbevik.show.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.Common;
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

/**
 * Video player layout
 * 
 */
public class SmallVideoLayout extends RelativeLayout implements HorizontalSeekBar.OnChangePositionListener,
        HorizontalSeekBar.OnTrackUpCancelListener {

    /** Playback state */
    int                         playState           = -1;

    // ============================
    // Portrait mode
    // ============================

    private RelativeLayout      rootView;

    /**
     * Portrait control bar. Its children are looked up through this bar, and its own click
     * listener makes it consume taps, so they do not reach onTouchEvent.
     */
    private RelativeLayout      controlBar;

    /** Play or pause button */
    ImageView                   playPauseButton;

    /** Draggable seek bar */
    HorizontalSeekBar           seekBar;

    /** Played time */
    TextView                    playedTimeText;

    /** Total time */
    TextView                    allTimeText;

    /** Full screen playing */
    private ImageView           fullScreenButton;

    /** Video thumb (shown before played and paused) */
    ImageView                   pauseThumb;

    /** Default video thumb */
    ImageView                   defaultThumb;

    /** Progress bar */
    RelativeLayout              progressLayout;

    /** Share panel */
    CollegeShareView             shareView;

    // ============================
    // Landscape mode
    // ============================

    /** Control panel */
    private RelativeLayout      landscapeControlBar;

    /**
     * Landscape counterparts of the portrait play/pause button, seek bar and time texts. They use
     * the same ids as the portrait ones and are found inside landscapeControlBar.
     */
    ImageView                   landscapePlayPauseButton;

    HorizontalSeekBar           landscapeSeekBar;

    TextView                    landscapePlayedTime;

    TextView                    landscapeAllTime;

    private ImageView           landscapeFullScreenButton;

    /** Title bar */
    private RelativeLayout      landscapeTitleBar;

    /** Back */
    private TextView            backButton;

    /** Share */
    private TextView            shareButton;

    /** Time */
    TextView                    timeText;

    /** Battery */
    ImageView                   batteryIcon;

    // ============================
    // Common
    // ============================

    CustomVideoView             videoView;

    boolean                     controlsShown       = true;

    /**
     * Video length in milliseconds, as formatTime's divide by 1000 shows. refreshVideo sets it
     * from getDuration, and setLandscape reads it for the seek bar max and the total-time labels.
     */
    int                         duration;

    /** Current playback position */
    private int                 currentPosition;

    /** A thread displays video playback progress */
    private Thread              playbackThread;

    // ============================
    // Animations
    // ============================

    /** Control panel of portrait mode */
    BarAnimation                portraitBarAnimation = null;

    /** Title bar of landscape mode */
    BarAnimation                titleBarAnimation    = null;

    /** Control panel of landscape mode */
    BarAnimation                landscapeBarAnimation = null;

    // ============================
    // Others
    // ============================

    Context                     context;

    /** Listener for video events */
    OnPortraitVideoListener      portraitListener;

    /**
     * Course data from setData; refreshVideo takes the video's thumb and view URLs from it.
     */
    private SectionCourseInfoRes courseInfo;

    /** Remote image cache */
    private RemoteImageCache     imageCache;

    /** Used to update UI */
    Handler                     uiHandler           = new VideoProgressHandler(this);

    /** Used to determine whether playback thread will be waiting */
    final Object                threadLock          = new Object();

    /** Whether playback thread will be waiting */
    boolean                     threadWaiting       = false;

    // ============================
    // Flags
    // ============================

    boolean                     wasPlayingBeforePause;

    /**
     * Chooses which bars onTouchEvent toggles and whether the hide timer is always rescheduled;
     * setLandscape sets it.
     */
    boolean                     landscape           = false;

    boolean                     released            = false;

    /**
     * Unlike the attribute constructors, this one neither inflates the layout nor sets context, so
     * every view field stays null.
     */
    public SmallVideoLayout(Context context) {
        super(context);
    }

    public SmallVideoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates small_video_layout into this view, wires all three bars and their listeners, and
     * registers the battery/time receiver at once, so onPause's unregister has something to
     * remove.
     */
    public SmallVideoLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = (RelativeLayout) inflater.inflate(R.layout.small_video_layout, this);
        initPortraitViews();
        registerBatteryReceiver();
    }

    /**
     * The listener receives the mobile-data dialog request, the play-without-dialog notice and
     * back presses. Null is allowed because every call site checks it.
     */
    public void setOnVideoListener(OnPortraitVideoListener listener) {
        portraitListener = listener;
    }

    /**
     * Forwards activity result
     */
    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the share panel consumes activity results; with no panel the result is dropped.
        if (shareView != null) {
            shareView.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Should be called when activity onResume
     */
    public void onResume() {
        // The share panel handles any pending share result before playback is restored.
        if (shareView != null) {
            shareView.handleWeixinShareResult();
        }
        // Restores playback only once the views exist. The state and position that onPause stored
        // are read back, the video seeks there, and both seek bars move to match.
        if ((videoView != null) && (seekBar != null)) {
            if (shareView != null) {
                shareView.hide();
            }
            /** Start with recorded played time */
            playState = videoView.getState();
            // Pairs with onPause, which passes the position to setCurrentTime.
            currentPosition = videoView.getCurrentTime();
            videoView.seekTo(currentPosition);
            landscapeSeekBar.setProgress(currentPosition);
            seekBar.setProgress(currentPosition);

            // Resumes only if the video was playing at pause time; startPlayback also wakes the
            // parked progress thread.
            if (wasPlayingBeforePause)
                startPlayback();
            // Registers again the receiver that onPause unregistered.
            registerBatteryReceiver();
        }
    }

    /**
     * Should be called when activity onPause
     */
    public void onPause() {
        if (videoView != null) {
            if ((shareView != null) && (shareView.isShown())) {
                shareView.hide();
            }
            // Stores this layout's state and position on the video view for onResume.
            videoView.setState(playState);
            currentPosition = videoView.getCurrentPosition();
            videoView.setCurrentTime(currentPosition);
            // Checked before pause() below, because isPlaying would report false after pausing.
            if (videoView.isPlaying()) {
                wasPlayingBeforePause = true;
            }
            else {
                wasPlayingBeforePause = false;
            }
            // Parks the progress thread before the video is paused.
            setThreadWait(true);
            videoView.pause();
            unregisterBatteryReceiver();
        }
    }

    /**
     * Should be called when activity onDestroy
     */
    public void release() {
        // After this, startPlayback and pausePlayback must not be called, because they use
        // videoView without a null check. Methods that do check videoView simply do nothing.
        released = true;
        playbackThread = null;
        if (videoView != null) {
            videoView.pause();
            videoView = null;
        }
        this.removeAllViews();
    }

    /**
     * Inits portrait mode views
     */
    private void initPortraitViews() {
        // Children of the two control bars are looked up through their bar because both bars use
        // the same ids (play_pause, seek_bar, played_time, all_time, full_screen).
        videoView = (CustomVideoView) findViewById(R.id.video_view);
        controlBar = (RelativeLayout) findViewById(R.id.video_control);
        playPauseButton = (ImageView) controlBar.findViewById(R.id.play_pause);
        seekBar = (HorizontalSeekBar) controlBar.findViewById(R.id.seek_bar);
        playedTimeText = (TextView) controlBar.findViewById(R.id.played_time);
        allTimeText = (TextView) controlBar.findViewById(R.id.all_time);
        fullScreenButton = (ImageView) controlBar.findViewById(R.id.full_screen);
        pauseThumb = (ImageView) findViewById(R.id.pause_thumb);
        defaultThumb = (ImageView) findViewById(R.id.default_thumb);
        progressLayout = (RelativeLayout) findViewById(R.id.progressbar_layout);

        // --------------------
        // Add listeners
        // --------------------

        pauseThumb.setOnClickListener(new VideoActionClickListener(this));
        playPauseButton.setOnClickListener(new VideoActionTapListener(this));
        fullScreenButton.setOnClickListener(new VideoStopClickListener(this));
        controlBar.setOnClickListener(new VideoPlaceholderSecondListener(this));
        seekBar.setOnChangePositionListener(this);
        seekBar.setOnTrackUpCancelListener(this);

        // --------------------
        // Initializes control
        // panel animation
        // --------------------
        
        portraitBarAnimation = new BarAnimation(controlBar, 1, false);
        // Only the portrait bar is shown at start; the landscape bars are only created, later in
        // this pass.
        portraitBarAnimation.show();

        shareView = (CollegeShareView) findViewById(R.id.share_view);
        shareView.setSendMessageListener(new VideoShareMessageListener(this));
        // The landscape controls and the title bar are set up in the same pass, so every view
        // field is assigned before the constructor returns.
        initLandscapeControls();
        initTitleBar();
    }
    
    /**
     * Takes one of two paths. If the video is already playing, only the duration, total-time
     * label, pause icon and progress thread are refreshed. Otherwise the URLs come from
     * courseInfo, the thumb is shown, the URI is set and the listeners are bound.
     */
    public void refreshVideo(){
    	videoView = (CustomVideoView) findViewById(R.id.video_view);
    	if (videoView.isPlaying()) {
            duration = videoView.getDuration();
            // The seek bar max is the duration in milliseconds, so seek bar progress goes
            // unchanged to seekTo in onChangePosition.
            seekBar.setMax(duration);
            String totalTime = formatTime(duration);
            if (totalTime != null) {
                // For a duration of 125000 ms this shows /02:05.
                allTimeText.setText("/" + totalTime);
            }
            playPauseButton.setImageResource(R.drawable.pause_big);
            startProgressThread();
        
    	}else if(courseInfo != null && courseInfo.getCourseDetailInfo() != null) {
            VideoInfo video = courseInfo.getCourseDetailInfo().getVideo();
            if (video == null) {
                return;
            }
            String thumburl = video.getThumburl();
            String viewurl = video.getViewurl();
            // Both URLs must be non-empty; otherwise nothing is loaded and the view stays as it
            // is.
            if (thumburl == null || thumburl.length() == 0 || viewurl == null || viewurl.length() == 0) {
                return;
            }
            
            //preview image
            setDefaultThumb(thumburl);
            rootView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.VISIBLE);
            videoView.requestFocus();
            Uri mVideoUri = Uri.parse(viewurl);
            videoView.setVideoURI(mVideoUri);
            // Autoplay needs both Wi-Fi and the auto-play setting. If either is missing, the pause
            // thumb is shown to wait for a tap; otherwise only the progress layout is shown, and
            // no start call is made here.
            if (!NetworkUtils.isWifiConnected(context.getApplicationContext()) || !Config.getInstance().isAutoPlayVideo()) {
                pauseThumb.setVisibility(View.VISIBLE);
            } else {
                progressLayout.setVisibility(View.VISIBLE);
            }
            playState = 3;
            // Completion, prepared and error callbacks are attached only on this loading path, not
            // when the video was already playing.
            bindVideoListeners();
    	}
    }
    
    /**
     * Binds video listeners
     */
    private void bindVideoListeners() {
    	if (videoView != null) {
            videoView.setOnCompletionListener(new VideoCompletionListener(this));
            videoView.setOnPreparedListener(new VideoPreparedListener(this));
            videoView.setOnErrorListener(new VideoErrorListener(this));
    	}
    }

    /**
     * A tap (ACTION_UP) toggles the bars for the current orientation after cancelling any pending
     * auto-hide. True is returned for every action so that the DOWN is consumed and the UP still
     * arrives.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_UP:
            uiHandler.removeMessages(MSG_HIDE_CONTROLS);
            // In landscape both bars toggle independently, and the hide timer is rescheduled even
            // when the tap hid them.
            if (landscape) {
                if (landscapeBarAnimation != null) {
                    if (landscapeBarAnimation.isShown()) {
                        landscapeBarAnimation.hide(true);
                    }
                    else {
                        landscapeBarAnimation.show(true);
                    }
                }
                if (titleBarAnimation != null) {
                    if (titleBarAnimation.isShown()) {
                        titleBarAnimation.hide(true);
                    }
                    else {
                        titleBarAnimation.show(true);
                    }
                }
                uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3000);
            }
            else {
                // In portrait the timer is scheduled only when the tap shows the bar. Example: the
                // bar is hidden and a tap at t=0 shows it, posting MSG_HIDE_CONTROLS for t=3000
                // ms. A second tap at t=1000 cancels that message and hides the bar.
                if (portraitBarAnimation != null) {
                    if (portraitBarAnimation.isShown()) {
                        portraitBarAnimation.hide(true);
                    }
                    else {
                        portraitBarAnimation.show(true);
                        uiHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3000);
                    }
                }
            }
            break;
        default:
            break;
        }
        return true;
    }

    /**
     * Toggles state of play or pause
     */
    final void onPlayClicked() {
        // If the video is playing, it is paused. Otherwise no network shows a toast. On mobile
        // data the listener either gets the dialog request (when the config flag is on), or
        // playback starts and the listener is told. On Wi-Fi playback starts directly.
        if (videoView != null) {
            if (videoView.isPlaying()) {
                pausePlayback();
            }
            else {
                if (!NetworkUtils.isNetworkAvailable(this.context)) {
                    Toast.makeText(this.context, R.string.err_network, Toast.LENGTH_SHORT).show();
                }
                else {
                    if (Common.isMobileConnected(this.context)) {
                        if (Config.getInstance().isShowVideoDialog()) {
                            if (portraitListener != null) {
                                portraitListener.onShowVideoDialog();
                            }
                        }
                        else {
                            startPlayback();
                            if (portraitListener != null) {
                                portraitListener.onPlayWithoutDialog();
                            }
                        }
                    }
                    else {
                        // A connection that is neither mobile nor Wi-Fi leaves the click with no
                        // effect.
                        if (NetworkUtils.isWifiConnected(this.context.getApplicationContext())) {
                            startPlayback();
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts playing video
     */
    public void startPlayback() {
        // videoView is used unchecked here. The progress thread is created on the first call and
        // only woken on later ones.
        videoView.start();
        pauseThumb.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        startProgressThread();
    }

    /**
     * Sets state 2 and parks the progress thread, then switches the buttons of both orientations
     * to the play icon so they stay in step across rotation.
     */
    final void pausePlayback() {
        playState = 2;
        setThreadWait(true);
        videoView.pause();
        landscapePlayPauseButton.setImageResource(R.drawable.play_big);
        playPauseButton.setImageResource(R.drawable.play_small);
        pauseThumb.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Stores the course data for refreshVideo and hands it to the share panel. A null value is
     * still stored, but the share panel is skipped.
     */
    public void setData(SectionCourseInfoRes courseInfo) {
        this.courseInfo = courseInfo;
        if (this.courseInfo != null) {
            if (shareView != null) {
                shareView.setData(this.courseInfo);
                shareView.setAnimationDirection(1);
            }
        }
    }

    public void setRemoteImageCache(RemoteImageCache imageCache) {
        this.imageCache = imageCache;
    }

    /**
     * Sets video default thumb
     */
    private void setDefaultThumb(String thumbUrl) {
        // Needs a non-empty URL and a video view. The cache id is the MD5 of the URL bytes, so the
        // same URL always maps to the same cached image.
        if (thumbUrl != null && thumbUrl.length() != 0 && videoView != null) {
            String id = MD5Utils.getMD5(thumbUrl.getBytes());
            if (id == null || id.length() == 0) {
                return;
            }

            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setId(id);
            imageInfo.setImageUrl(thumbUrl);
            imageInfo.setFormat(Bitmap.CompressFormat.JPEG);
            imageInfo.setQuality(100);
            imageInfo.setSample(false);
            imageInfo.setListener(new VideoImageLoadListener(this));

            // imageCache must already be set through setRemoteImageCache because it is used
            // unchecked. The bitmap returned now is shown straight away.
            Bitmap bitmap = imageCache.loadBitmap(imageInfo);
            defaultThumb.setImageBitmap(bitmap);
            defaultThumb.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets whether a thread should wait and continue
     */
    public void setThreadWait(boolean waiting) {
        // Setting true only stores the flag and wakes nothing. Setting false also notifies every
        // waiter on threadLock; that call must hold the same lock, or notifyAll throws
        // IllegalMonitorStateException.
        threadWaiting = waiting;
        if (!threadWaiting) {
            synchronized (threadLock) {
                threadLock.notifyAll();
            }
        }
    }

    private void startProgressThread() {
        // One thread is reused across pauses; later calls only clear the wait flag. A new thread
        // is made only when the field is null, as after release.
        if (playbackThread == null) {
            playbackThread = new VideoProgressThread(this);
            playbackThread.start();
        }
        else {
            setThreadWait(false);
        }
    }

    /**
     * Updates text in TextView
     */
    void postText(final TextView tv, final String text) {
        // Posting to uiHandler lets this be called from the progress thread. A null view or null
        // text is ignored.
        if (tv != null && text != null) {
            uiHandler.post(new VideoTextUpdateRunnable(this, tv, text));
        }
    }

    /**
     * Formats time
     */
    String formatTime(int ms) {
        // Converts milliseconds to mm:ss, or to hh:mm:ss from one hour up, dropping fractions of a
        // second. Example: 3725000 ms gives 3725 s, which is hour 1, minute 2, second 5, so
        // 01:02:05; 65000 ms gives 01:05; 0 gives 00:00.
        String result = "00:00";
        if (ms != 0) {
            ms = ms / 1000;
            int hour = ms / 3600;
            int minute = (ms - hour * 3600) / 60;
            int second = ms - hour * 3600 - minute * 60;
            String strHour = hour + "";
            String strMinute = minute + "";
            String strSecond = second + "";
            if (hour < 10) {
                strHour = "0" + hour;
            }
            if (minute < 10) {
                strMinute = "0" + minute;
            }
            if (second < 10) {
                strSecond = "0" + second;
            }
            // The hour part is left out when it is zero, so times under an hour have no leading
            // 00:.
            result = strMinute + ":" + strSecond;
            if (hour != 0) {
                result = strHour + ":" + strMinute + ":" + strSecond;
            }
        }
        return result;
    }

    public CustomVideoView getVideoView() {
        if (videoView == null) {
            return null;
        }
        return videoView;
    }

    /**
     * Detaches the video view but keeps the field, so later calls still reach the detached view.
     */
    public void removeVideoView() {
        if (videoView != null) {
            this.removeView(videoView);
        }
    }

    public int getState() {
        return playState;
    }

    /**
     * Both seek bars report here. The progress is already in the milliseconds used as seek bar
     * max, so it goes straight to seekTo.
     */
    @Override
    public void onChangePosition(MotionEvent event, int progress) {
        if (videoView != null) {
            videoView.seekTo(progress);
        }
    }

    @Override
    public void onTrackUpCancel() {
    }

    // ============================
    // Landscape mode
    // ============================

    /** Filter for battery and time broadcasts */
    private IntentFilter     batteryTimeFilter;
    
    /**
     * Inits title bar views
     */
    private void initTitleBar() {
        // Title bar views are found inside landscapeTitleBar; the bar starts hidden through its
        // BarAnimation.
        landscapeTitleBar = (RelativeLayout) rootView.findViewById(R.id.landscape_title_bar);
        backButton = (TextView) landscapeTitleBar.findViewById(R.id.back);
        shareButton = (TextView) landscapeTitleBar.findViewById(R.id.share);
        timeText = (TextView) landscapeTitleBar.findViewById(R.id.time);
        batteryIcon = (ImageView) landscapeTitleBar.findViewById(R.id.battery);

        // --------------------
        // Add listeners
        // --------------------

        backButton.setOnClickListener(new VideoNextClickListener(this));
        shareButton.setOnClickListener(new VideoControllerToggleListener(this));
        // A click listener on the bar itself keeps taps on its empty parts from reaching
        // onTouchEvent.
        landscapeTitleBar.setOnClickListener(new VideoPlaceholderClickListener(this));

        // Updates time and battery
        updateTimeAndBattery();

        // Initializes title bar animation
        titleBarAnimation = new BarAnimation(landscapeTitleBar, 0, false);
    }

    /**
     * Updates time and battery
     */
    final void updateTimeAndBattery() {
        // Runs the clock and battery update on uiHandler's thread, so this may be called from any
        // thread.
        uiHandler.post(new VideoClockRunnable(this));
    }

    /**
     * Inits landscape mode control views
     */
    private void initLandscapeControls() {
        // Uses the same ids as the portrait bar, looked up inside landscapeControlBar so the two
        // sets stay separate.
        landscapeControlBar = (RelativeLayout) rootView.findViewById(R.id.landscape_video_control);
        landscapePlayPauseButton = (ImageView) landscapeControlBar.findViewById(R.id.play_pause);
        landscapeSeekBar = (HorizontalSeekBar) landscapeControlBar.findViewById(R.id.seek_bar);
        landscapePlayedTime = (TextView) landscapeControlBar.findViewById(R.id.played_time);
        landscapeAllTime = (TextView) landscapeControlBar.findViewById(R.id.all_time);
        landscapeFullScreenButton = (ImageView) landscapeControlBar.findViewById(R.id.full_screen);

        // --------------------
        // Add listeners
        // --------------------

        landscapePlayPauseButton.setOnClickListener(new VideoToggleClickListener(this));
        landscapeFullScreenButton.setOnClickListener(new VideoNextTapListener(this));
        landscapeControlBar.setOnClickListener(new VideoPlaceholderTapListener(this));
        // Seeking in either orientation goes through the same onChangePosition.
        landscapeSeekBar.setOnChangePositionListener(this);
        landscapeSeekBar.setOnTrackUpCancelListener(this);

        // Initializes control panel animation
        landscapeBarAnimation = new BarAnimation(landscapeControlBar, 1, false);
    }

    /**
     * Switches into landscape or portrait mode
     */
    public void setLandscape(boolean value) {
        // Leaving landscape hides the share panel. Pending auto-hide is cancelled, duration is
        // copied into the target bar's labels, and the other orientation's bars are hidden.
        // Neither branch shows the new bars; the next tap does that. Example: a duration of 90000
        // ms shows /01:30.
        if (shareView != null && !value) {
            shareView.hide();
        }
        uiHandler.removeMessages(MSG_HIDE_CONTROLS);
        landscape = value;
        if (value) {
            landscapeSeekBar.setMax(duration);
            String totalTime = formatTime(duration);
            if (totalTime != null) {
                landscapeAllTime.setText("/" + totalTime);
            }
            portraitBarAnimation.hide();
        }
        else {
            String totalTime = formatTime(duration);
            if (totalTime != null) {
                allTimeText.setText("/" + totalTime);
            }
            titleBarAnimation.hide();
            landscapeBarAnimation.hide();
        }
    }

    /**
     * Sets battery level
     */
    final void updateBatteryLevel(int level) {
        // A level of 0 is ignored. Any other level is posted to uiHandler for the icon update.
        if (level != 0) {
            uiHandler.post(new VideoImageResourceRunnable(this, level));
        }
    }

    /**
     * Registers battery receiver
     */
    public void registerBatteryReceiver() {

        // The filter is built once and reused. ACTION_BATTERY_CHANGED is a sticky broadcast, so
        // registering delivers the current battery state at once.
        if (batteryTimeFilter == null) {
            batteryTimeFilter = new IntentFilter();
            batteryTimeFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            batteryTimeFilter.addAction(Intent.ACTION_TIME_TICK);
        }
        // batteryTimeReceiver is a field initializer, so it is already set when the constructor
        // calls this.
        context.registerReceiver(batteryTimeReceiver, batteryTimeFilter);
    }

    /**
     * Unregisters battery receiver
     */
    public void unregisterBatteryReceiver() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so each
        // call must pair with an earlier registerBatteryReceiver.
        if (context != null && batteryTimeReceiver != null) {
            context.unregisterReceiver(batteryTimeReceiver);
        }
    }

    /**
     * Handles back key
     */
    public void onBackPressed() {
        // Back first closes an open share panel; the listener gets onBack only when the panel is
        // not showing.
        if (shareView != null && shareView.isShown()) {
            shareView.hide();
        }
        else {
            if (portraitListener != null) {
                portraitListener.onBack();
            }
        }
    }

    /**
     * A broadcast receiver which listens battery and time
     */
    private BroadcastReceiver batteryTimeReceiver = new BatteryTimeReceiver(
                                                        this);

    /** Listener for video events */
    public static interface OnPortraitVideoListener {

        /**
         * Called when the video dialog should be shown before playing
         */
        public void onShowVideoDialog();

        /**
         * Called when playback starts without showing the video dialog
         */
        public void onPlayWithoutDialog();

        /**
         * Called when full screen playing is requested
         */
        public void onFullScreen();

        /**
         * Called when the user wants to quit video
         */
        public void onBack();
    }

    /**
     * Message code posted 3000 ms after a tap and removed on the next tap or on an orientation
     * change.
     */
    public static final int MSG_HIDE_CONTROLS = 100;
}

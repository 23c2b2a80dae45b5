/*
 * Lets the user pick a time range from a video file and hands that range to a preprocessing
 * screen. When a file is given, onCreate checks that it exists, has an .mp4 or .3gp extension, has
 * readable metadata and lasts at least one second. setupViews then measures the frame track, and
 * configureRangeForDuration picks the preset buttons and an initial range from the video's length.
 * Meanwhile a worker thread decodes thumbnails and posts them through messageHandler into the
 * horizontal frame list. Dragging the RangeSeekBar, tapping a preset or scrolling the frame list
 * all go through applyRange, which turns handle positions plus scroll offset into startTimeMs and
 * endTimeMs for the player and the clipping action. Any error is kept in state, shown as a
 * snackbar, and blocks the next step.
 */
package com.qihoo.videoeditor.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.media.engine.VideoView;
import com.qihoo.sdk.report.QHConfig;
import com.qihoo.sdk.report.QHStatAgent;
import com.qihoo.videoeditor.R;
import com.qihoo.videoeditor.adapter.FrameAdapter;
import com.qihoo.videoeditor.base.ActionBarActivity;
import com.qihoo.videoeditor.configs.Features;
import com.qihoo.videoeditor.data.ClippingActionData;
import com.qihoo.videoeditor.data.FrameViewDataItem;
import com.qihoo.videoeditor.action.ActionEntry;
import com.qihoo.videoeditor.action.ActionManager;
import com.qihoo.videoeditor.action.ActionType;
import com.qihoo.videoeditor.core.StatAnalytics;
import com.qihoo.videoeditor.player.PlaybackController;
import com.qihoo.videoeditor.player.StateListener;
import com.qihoo.videoeditor.observers.IActionBarObserver;
import com.qihoo.videoeditor.utils.DensityUtils;
import com.qihoo.videoeditor.utils.GlobalContext;
import com.qihoo.videoeditor.utils.SnackbarUtils;
import com.qihoo.videoeditor.views.CommonActionBar;
import com.qihoo.videoeditor.views.RangeSeekBar;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * This class defines the activity of making clipping.
 */
public class VideoClippingActivity extends ActionBarActivity implements View.OnClickListener, StateListener, IActionBarObserver {

    /**
     * Static, so the statistics setup runs at most once per process, even when the activity is
     * created again.
     */
    private static boolean sdkInitialized = false;
    VideoView videoPlayer;
    RecyclerView frameList;
    private int videoWidth;
    private int videoHeight;
    private RangeSeekBar rangeSeekBar;
    /**
     * Thumbnails shown in the frame list. The adapter is built over this same list, and
     * messageHandler appends to it on the main thread.
     */
    List<FrameViewDataItem> frameItems = new ArrayList<>();
    PlaybackController player;
    FrameAdapter frameAdapter;
    private TextView durationLabel;
    private TextView tenSecButton;
    private TextView fifteenSecButton;
    private TextView thirtySecButton;
    private TextView rightStationLabel;
    String videoPath;
    private String durationString;
    /**
     * Video length in milliseconds, parsed from metadata; the thresholds below are compared
     * against it.
     */
    float videoDuration;
    private BigDecimal durationDecimal;
    private double durationSeconds;
    // duration thresholds in milliseconds
    float longThresholdMs = 30000;
    private float mediumThresholdMs = 15000;
    private float shortThresholdMs = 10000;
    private float minDurationMs = 1000;
    /**
     * Gap between extracted thumbnails. The extraction loop multiplies it by 1000 to get the
     * microseconds getFrameAtTime takes, so the value is in milliseconds.
     */
    long frameStepSec;
    /**
     * Number of thumbnails, possibly fractional; a fractional part adds one partial last frame.
     */
    float frameCount;
    private float leftHandlePx;
    private float rightHandlePx;
    /**
     * Selected range in milliseconds. It is passed to the player and, truncated to int, to the
     * clipping action.
     */
    float startTimeMs;
    float endTimeMs;
    /**
     * Pixels the frame list has scrolled past its start, from computeScrollOffset; applyRange adds
     * it to both handle positions.
     */
    int scrollOffset = 0;
    /**
     * Pixel span the seek bar handles move across. Handle fractions from 0 to 1 are multiples of
     * it.
     */
    float trackWidthPx;
    /**
     * Total pixel width of all thumbnails. It equals trackWidthPx unless the video is at least 30
     * s long, which is the only case where the list scrolls.
     */
    float contentWidthPx;
    /**
     * trackWidthPx divided by visibleFrameCount; the extraction thread uses it as its frame-count
     * base.
     */
    float frameWidthPx;
    private float startRatio = 0;
    private float endRatio = 1;
    /**
     * Handle positions as fractions of the track. They are kept so that a finished scroll can
     * recompute the times with the same handles.
     */
    float rangeStart = 0;
    float rangeEnd = 1;
    private float tenSecSeekValue = 0;
    private float fifteenSecSeekValue = 0;
    private float thirtySecSeekValue = 0;
    /**
     * Seconds that the full track width stands for: 30 for videos of 30 s or more, otherwise the
     * video length in seconds. Preset fractions are seconds divided by it, e.g. 10/30 for the
     * ten-second button.
     */
    private float durationSecondsScale = 0;
    private LinearLayoutManager layoutManager;
    private View firstVisibleView;
    private int firstVisiblePosition;
    private int childPosition;
    /**
     * Last reported problem. Any value other than None makes the next action show this message
     * instead of continuing.
     */
    ClippingStatus state = ClippingStatus.None;
    /**
     * Pixel width of the partial last thumbnail. The extraction thread writes it before posting
     * that frame, and the handler reads it.
     */
    int lastFrameWidth;
    private int itemWidthPx = 0;
    /**
     * Pixel width of one thumbnail item, from the item height and the video's aspect ratio. It is
     * also the step used in computeScrollOffset.
     */
    int visibleFrameCount = 0;
    // Set in onDestroy; read by the extraction thread and the message handler.
    volatile boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_clipping);
        GlobalContext.init(this);
        StatAnalytics.onEvent(this, "10001");
        
        // Returning here leaves player null, so every lifecycle method below checks for null
        // before using it.
        if (Features.isDeviceNotSupport(this, null)) {
            showStateMessage(ClippingStatus.DeviceNotSupport);
            return;
        }

        if (!sdkInitialized) {
            initStatistics();
            sdkInitialized = true;
        }

        Intent intent = getIntent();
        try {
            // check if file exists
            if (intent.hasExtra("video_file")) {
                videoPath = intent.getStringExtra("video_file");
                // An empty path and a path to a missing file are both reported as not found.
                if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
                    showStateMessage(ClippingStatus.VideoFileNotFound);
                    return;
                }                

                // check if format is supported
                if (!videoPath.toLowerCase().endsWith(".mp4") && !videoPath.toLowerCase().endsWith(".3gp")) {
                    showStateMessage(ClippingStatus.VideoFormatNotSupport);
                    return;
                }

                // read duration and size, and check if duration is less than minimum 1 second
                MediaMetadataRetriever meta = new MediaMetadataRetriever();
                try {
                    meta.setDataSource(videoPath);

                    durationString = meta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // A null or non-numeric duration makes Float.valueOf throw; the catch below
                    // reports that as an unsupported format.
                    videoDuration = Float.valueOf(durationString);
                    videoWidth = Integer.parseInt(meta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    videoHeight = Integer.parseInt(meta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

                    int rotation = Integer.parseInt(meta.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                    // For sideways video, width and height are swapped with add and subtract. E.g.
                    // 1920x1080 becomes width 3000, then height 1920, then width 1080, giving
                    // 1080x1920.
                    if (rotation == 90 || rotation == 270) {
                        videoWidth += videoHeight;
                        videoHeight = videoWidth - videoHeight;
                        videoWidth -= videoHeight;
                    }

                    if (videoDuration < minDurationMs) {
                        showStateMessage(ClippingStatus.VideoLengthTooShort);
                        return;
                    }
                } catch (Exception e) {
                    showStateMessage(ClippingStatus.VideoFormatNotSupport);
                    return;
                } finally {
                    // Runs on every path out of the try, including the early returns inside it.
                    meta.release();
                }
            }

            // Also runs when no "video_file" extra was given. Any exception from here is printed
            // and reported as a missing file, and the activity stays open.
            setupViews();
            // Runs after setupViews because the thread reads frameWidthPx, trackWidthPx and
            // visibleFrameCount, which setupViews computes.
            startFrameExtraction();

        } catch (Exception e) {
            e.printStackTrace();
            showStateMessage(ClippingStatus.VideoFileNotFound);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.resume();
        }

        // Statistics are paused and resumed together with the activity, whether or not a player
        // exists.
        QHStatAgent.onResume(this);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	// The parent's size is only known once it has been laid out, so the video size is
    	// recomputed on focus changes.
    	if (player != null) {
    		updateVideoLayout();
    	}
    	
    	super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }

        QHStatAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Makes sure an instance exists before the static release, which clears any queued
        // clipping action.
        ActionManager.getInstance();
        ActionManager.release();
        GlobalContext.release();
        // Drops frame messages queued by this point. The extraction thread stops before its next
        // frame and later messages are ignored.
        destroyed = true;
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onBackPressed() {
        if (player != null) {
            player.stop();
        }

        // A cancelled result carries back the intent this activity was started with.
        setResult(Activity.RESULT_CANCELED, getIntent());
        finish();
    }

    /**
     * Implement ActionBarObserver.
     */
    @Override
    public void onActionBarClick(View view) {
        if (view.getId() == R.id.ly_done) {
            // An earlier error blocks continuing, and its message is shown again instead.
            if (state != ClippingStatus.None) {
                showStateMessage(state);
                return;
            }

            // Matches the text applyRange writes for a range that rounds to zero seconds. The
            // initial hint text does not match, so it passes this check.
            if (durationLabel.getText().toString().equals("0.0s")) {
                SnackbarUtils.show(findViewById(R.id.activity_video_clipping), getText(R.string.clip_more_than_0s),
                        getText(R.string.i_know));
                return;
            }

            ClippingActionData data = new ClippingActionData(videoPath, videoWidth, videoHeight);
            // Times are truncated to whole milliseconds for the action.
            ActionEntry action = new ActionEntry(ActionType.Clipping, (int) startTimeMs, (int) endTimeMs);
            action.setData(data);
            ActionManager.getInstance().addAction(action);

            // Request code 1111 matches onActivityResult, which forwards an OK result to this
            // activity's caller and closes this screen.
            startActivityForResult(new Intent(this, VideoPreprocessActivity.class), 1111);
        } else if (view.getId() == R.id.ly_back) {
            if (player != null) {
            	player.stop();
            }
            
            setResult(Activity.RESULT_CANCELED, getIntent());
            finish();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
		// Other results, such as a cancel, leave this screen open so the user can pick again.
		if (1111 == requestCode && resultCode == Activity.RESULT_OK) {
			setResult(resultCode, data);
			finish();
		}
    }

    @Override
    protected void initContent() {
        CommonActionBar actionBar = new CommonActionBar(this, this);
        actionBar.setTitle(R.string.clipping);
        actionBar.setBackImage(R.drawable.ic_back);
        actionBar.setActionText(R.string.next, getResources().getColor(R.color.grey));
        setupActionBar(actionBar);
    }

    /**
     * Implement StateListener.
     */
    @Override
    public void onStateChanged(ClippingStatus status) {
        showStateMessage(status);
    }

    private void setupViews() {
        WindowManager wm = this.getWindowManager();
        // Only the display width feeds the track math below.
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();

        //image list
        frameAdapter = new FrameAdapter(this, frameItems);
        frameList = (RecyclerView) findViewById(R.id.list_clipping);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        frameList.setLayoutManager(layoutManager);
        frameList.setAdapter(frameAdapter);

        //player
        player = new PlaybackController(videoPath, this);
        videoPlayer = (VideoView) findViewById(R.id.video_view);
        // The video view reports to PlaybackController, and the controller reports status back to
        // this activity through StateListener.
        videoPlayer.setListener(player);

        //seek bar
        rangeSeekBar = new RangeSeekBar(this);
        rangeSeekBar.setSeekBarResIdLeft(R.drawable.video_seekbar);
        rangeSeekBar.setSeekBarResIdRight(R.drawable.video_seekbar);
        rangeSeekBar.setRightSeekBarVisible(true);

        FrameLayout framLayout = (FrameLayout) findViewById(R.id.framsLyout);
        framLayout.addView(rangeSeekBar);

        // The range listener drives applyRange; the view-created listener sizes the frame list
        // once the seek bar has been measured.
        rangeSeekBar.setOnRangeChangedListener(rangeChangedListener);
        rangeSeekBar.setOnViewCreatedListener(viewCreatedListener);

        //duration label
        durationLabel = (TextView) findViewById(R.id.txt_custom);

        // right option
        tenSecButton = (TextView) findViewById(R.id.txt_ten);
        fifteenSecButton = (TextView) findViewById(R.id.txt_fifteen);
        thirtySecButton = (TextView) findViewById(R.id.txt_thirty);
        rightStationLabel = (TextView) findViewById(R.id.txt_right_station);

        // option listener
        tenSecButton.setOnClickListener(this);
        fifteenSecButton.setOnClickListener(this);
        thirtySecButton.setOnClickListener(this);

        // Thumbnail item width: 50/102 of 102 dp in pixels, less twice the px2dip value of 8.
        itemWidthPx = DensityUtils.dip2px(this, 102) * 50 / 102 - DensityUtils.px2dip(this, 8) * 2;
        // Integer arithmetic keeps the video's aspect ratio. E.g. a 1920x1080 video with
        // itemWidthPx 120 gives 1920*120/1080 = 213.
        visibleFrameCount = videoWidth * itemWidthPx / videoHeight;
        int reservedWidthPx = DensityUtils.dip2px(this, 102) * 11 / 102;
        // Track width is the screen width less two 8 dp margins and the reserved width of 11/102
        // of 102 dp.
        trackWidthPx = screenWidth - DensityUtils.dip2px(this, 8) * 2 - reservedWidthPx;
        // Float division; e.g. a 900 px track and visibleFrameCount 50 give 18.
        frameWidthPx = trackWidthPx / visibleFrameCount;

        // Runs last because it needs trackWidthPx and all the views found above.
        configureRangeForDuration();
    }

    /**
     * Sets state right away, then shows the snackbar on the UI thread, so the extraction thread
     * can call it too. The runnable reads the field when it runs, so it shows whichever state is
     * current at that moment.
     */
    final void showStateMessage(ClippingStatus status) {
        state = status;
        this.runOnUiThread(new Runnable() {
            public void run() {
                // Each error maps to its own message string; None shows nothing.
                switch (state) {
                case DeviceNotSupport:
                    SnackbarUtils.show(findViewById(R.id.activity_video_clipping),
                            getText(R.string.device_not_supported), getText(R.string.i_know));
                    break;
                case VideoFormatNotSupport:
                    SnackbarUtils.show(findViewById(R.id.activity_video_clipping),
                            getText(R.string.video_format_not_supported), getText(R.string.i_know));
                    break;
                case VideoFileNotFound:
                    SnackbarUtils.show(findViewById(R.id.activity_video_clipping),
                            getText(R.string.video_file_not_found), getText(R.string.i_know));
                    break;
                case VideoLengthTooShort:
                    SnackbarUtils.show(findViewById(R.id.activity_video_clipping),
                            getText(R.string.video_length_too_short), getText(R.string.i_know));
                    break;
                case VideoFileCorrupted:
                    SnackbarUtils.show(findViewById(R.id.activity_video_clipping),
                            getText(R.string.video_file_corrupted), getText(R.string.i_know));
                    break;
                case VideoNoAudioTrack:
                    SnackbarUtils.show(findViewById(R.id.activity_video_clipping),
                            getText(R.string.video_file_no_audio_track), getText(R.string.i_know));
                default:
                }
            }
        });
    }

    private void configureRangeForDuration() {
        startTimeMs = 0;
        // Videos of 30 s or more: the track spans 30 s and the frame list scrolls. E.g. with a 900
        // px track, the ten-second value is 300, fifteen is 450, thirty is 900, and one second is
        // 30 px.
        if (videoDuration >= longThresholdMs) {
            durationSecondsScale = 30;
            rangeEnd = 10 / this.durationSecondsScale;
            tenSecSeekValue = trackWidthPx * rangeEnd;
            fifteenSecSeekValue = trackWidthPx * 15 / this.durationSecondsScale;
            thirtySecSeekValue = trackWidthPx;
            float rulerValue = trackWidthPx * 1 / this.durationSecondsScale;
            endTimeMs = shortThresholdMs;
            // Bar range is 0 to trackWidthPx, with the pixel width of one second as the ruler
            // value.
            rangeSeekBar.setRules(0, trackWidthPx, rulerValue, 1);
            rangeSeekBar.setValue(0, tenSecSeekValue);

            // Only this branch attaches the scroll listener. In the shorter cases the thumbnails
            // fill the track exactly and scrollOffset stays 0.
            frameList.setOnScrollListener(scrollListener);
            tenSecButton.setVisibility(View.VISIBLE);
            fifteenSecButton.setVisibility(View.VISIBLE);
            thirtySecButton.setVisibility(View.VISIBLE);
            rightStationLabel.setVisibility(View.GONE);

            tenSecButton.setBackground(this.getResources().getDrawable(R.drawable.bg_round_rect_with_red_background));
            tenSecButton.setTextColor(this.getResources().getColor(R.color.white));

        } else if (videoDuration < longThresholdMs && videoDuration >= mediumThresholdMs) {
            durationSecondsScale = videoDuration / minDurationMs;
            rangeEnd = 10 / this.durationSecondsScale;
            tenSecSeekValue = trackWidthPx * rangeEnd;
            fifteenSecSeekValue = trackWidthPx * 15 / this.durationSecondsScale;
            float scaleMs = trackWidthPx * 1 / this.durationSecondsScale;
            endTimeMs = shortThresholdMs;
            rangeSeekBar.setRules(0, trackWidthPx, scaleMs, 1);
            rangeSeekBar.setValue(0, tenSecSeekValue);

            tenSecButton.setVisibility(View.VISIBLE);
            fifteenSecButton.setVisibility(View.VISIBLE);
            thirtySecButton.setVisibility(View.GONE);
            // INVISIBLE keeps the label's space in the layout, unlike GONE in the other branches.
            rightStationLabel.setVisibility(View.INVISIBLE);

            tenSecButton.setBackground(this.getResources().getDrawable(R.drawable.bg_round_rect_with_red_background));
            tenSecButton.setTextColor(this.getResources().getColor(R.color.white));
        } else if (videoDuration < mediumThresholdMs && videoDuration >= shortThresholdMs) {
            durationSecondsScale = videoDuration / minDurationMs;
            rangeEnd = 10 / this.durationSecondsScale;
            tenSecSeekValue = trackWidthPx * rangeEnd;
            float scaleMs = trackWidthPx * 1 / this.durationSecondsScale;
            endTimeMs = shortThresholdMs;
            rangeSeekBar.setRules(0, trackWidthPx, scaleMs, 1);
            rangeSeekBar.setValue(0, tenSecSeekValue);

            tenSecButton.setVisibility(View.VISIBLE);
            fifteenSecButton.setVisibility(View.GONE);
            thirtySecButton.setVisibility(View.GONE);
            rightStationLabel.setVisibility(View.INVISIBLE);
            tenSecButton.setEnabled(true);
            tenSecButton.setBackground(this.getResources().getDrawable(R.drawable.bg_round_rect_with_red_background));
            tenSecButton.setTextColor(this.getResources().getColor(R.color.white));
        } else {
            durationSecondsScale = videoDuration / minDurationMs;
            rangeEnd = 1;
            float scaleMs = trackWidthPx * 1 / this.durationSecondsScale;
            endTimeMs = videoDuration;
            rangeSeekBar.setRules(0, trackWidthPx, scaleMs, 1);
            rangeSeekBar.setValue(0, trackWidthPx);

            tenSecButton.setVisibility(View.GONE);
            fifteenSecButton.setVisibility(View.GONE);
            thirtySecButton.setVisibility(View.GONE);
            rightStationLabel.setVisibility(View.GONE);
        }

        if (player != null) {
            // Makes the player's range match the initial selection.
            player.setPlayRange((int) startTimeMs, (int) endTimeMs);
        }

        // Starts with a hint instead of a duration; applyRange replaces it once the range changes.
        durationLabel.setText(getResources().getString(R.string.drag_select_video));
    }

    /**
     * Decodes thumbnails on a worker thread and sends each one to messageHandler, so the list
     * itself is only changed on the main thread.
     */
    private void startFrameExtraction() {
        new Thread(new Runnable() {
            public void run() {
                Bitmap lastBitmap = null;
                String path = videoPath;
                File file = new File(path);
                // When the file is missing, one empty placeholder item is posted (what 2) and no
                // frames are decoded.
                if (!file.exists()) {
                    Message msg = new Message();
                    msg.what = 2;
                    messageHandler.sendMessage(msg);

                    return;
                }

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                } catch (Exception e) {
                	try {
                	    retriever.release();
                	} catch (java.io.IOException ignored) {
                	}
                    e.printStackTrace();
                    // A file that the retriever can't open is reported as an unsupported format.
                    showStateMessage(ClippingStatus.VideoFormatNotSupport);
                    return;
                }

                // Long video: one frame per 30 s divided by frameWidthPx. E.g. frameWidthPx 18
                // gives a step of 1666 ms; a 61000 ms video then gives 36.61 frames and, with
                // visibleFrameCount 50, contentWidthPx 1830.7.
                if (videoDuration >= longThresholdMs) {
                    frameStepSec = (long) (longThresholdMs / frameWidthPx);
                    frameCount = videoDuration / frameStepSec;
                    contentWidthPx = visibleFrameCount * frameCount;
                } else {
                    frameStepSec = (long) (videoDuration / frameWidthPx);
                    frameCount = frameWidthPx;
                    contentWidthPx = trackWidthPx;
                }

                int frameCountInt = (int) frameCount;
                boolean lastFrameHalf = false;
                // A fractional count is rounded up, e.g. 36.61 becomes 37, and the extra frame is
                // marked partial.
                if (frameCountInt != frameCount) {
                    lastFrameHalf = true;
                    ++frameCountInt;
                }

                Bitmap scaledBitmap = null;
                Bitmap srcBitmap = null;

                for (int i = 0; i < frameCountInt; ++i) {
                    // Checked before each frame, so the thread stops within one decode after
                    // onDestroy.
                    if (destroyed) {
                        break;
                    }

                    if (srcBitmap != null && !srcBitmap.isRecycled()) {
                        srcBitmap.isRecycled();
                    }

                    if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                        scaledBitmap.isRecycled();
                    }

                    FrameViewDataItem item = new FrameViewDataItem();
                    // OPTION_CLOSEST_SYNC returns the sync frame nearest the requested time rather
                    // than the exact frame.
                    srcBitmap = retriever.getFrameAtTime(i * frameStepSec * 1000,
                            MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

                    if (srcBitmap != null) {
                        if (lastBitmap != null && !lastBitmap.isRecycled()) {
                            lastBitmap.isRecycled();
                        }

                        lastBitmap = srcBitmap;
                    } else {
                        // reuse the last decoded frame
                        srcBitmap = lastBitmap;
                    }

                    // Reached only if no frame has decoded yet, so the file counts as corrupted
                    // and extraction stops.
                    if (srcBitmap == null) {
                        showStateMessage(ClippingStatus.VideoFileCorrupted);
                        break;
                    }

                    // Scaled to an eighth on each side, e.g. 1920x1080 becomes 240x135.
                    scaledBitmap = Bitmap.createScaledBitmap(srcBitmap, srcBitmap.getWidth() / 8, srcBitmap.getHeight() / 8,
                            false);

                    item.mImage = scaledBitmap;
                    // the last frame is a partial one when the frame count is not whole
                    if (i == frameCountInt - 1 && lastFrameHalf) {
                        item.mType = 1;
                        // E.g. with contentWidthPx 1830.7, i 36 and visibleFrameCount 50, this
                        // gives (int) 30.7 = 30 px.
                        lastFrameWidth = (int) (contentWidthPx - i * visibleFrameCount);
                    } else {
                        item.mType = 0;
                    }

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = item;
                    messageHandler.sendMessage(msg);
                }

                try {
                    retriever.release();
                } catch (java.io.IOException ignored) {
                }

                if (srcBitmap != null && !srcBitmap.isRecycled()) {
                    srcBitmap.isRecycled();
                }

                if (scaledBitmap != null && !scaledBitmap.isRecycled()) {
                    scaledBitmap.isRecycled();
                }

                if (lastBitmap != null && !lastBitmap.isRecycled()) {
                    lastBitmap.isRecycled();
                }
            }
        }).start();
    }

    /**
     * Pixels scrolled, found as the first visible item's full end offset minus its visible right
     * edge; this holds while the items before it have equal width. E.g. width 50, position 3 and
     * right edge 20 give 4*50-20 = 180.
     */
    final int computeScrollOffset() {
        firstVisibleView = frameList.getChildAt(0);
        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        childPosition = layoutManager.getDecoratedRight(firstVisibleView);
        return (firstVisiblePosition + 1) * visibleFrameCount - childPosition;
    }

    /**
     * Handle pixels plus scroll offset, divided by contentWidthPx, give fractions of the whole
     * video. E.g. track 900, content 1830.7, offset 300, start 0 and end 1/3 give ratios 0.164 and
     * 0.328; on 61000 ms that is about 9996 to 19993 ms, labelled "10.0s".
     */
    private void applyRange(float start, float end) {
        leftHandlePx = trackWidthPx * start;
        rightHandlePx = trackWidthPx * end;

        startRatio = (scrollOffset + leftHandlePx) / contentWidthPx;
        endRatio = (scrollOffset + rightHandlePx) / contentWidthPx;

        startTimeMs = startRatio * videoDuration;
        endTimeMs = endRatio * videoDuration;

        durationDecimal = new BigDecimal((endTimeMs - startTimeMs) / 1000.0F);
        // Rounded half-up to one decimal, e.g. 9.97 s shows as 10.0.
        durationSeconds = durationDecimal.setScale(1, RoundingMode.HALF_UP).doubleValue();
        durationLabel.setText(durationSeconds + "s");
    }

    @Override
    public void onClick(View view) {
        // All presets are greyed first, then the chosen one is highlighted.
        resetButtonStyles();
        if (view.getId() == R.id.txt_ten) {
            // Presets start at the left of the visible frames; the current scroll offset still
            // applies in applyRange.
            rangeStart = 0;
            rangeEnd = 10 / this.durationSecondsScale;
            applyRange(rangeStart, rangeEnd);
            rangeSeekBar.setValue(0, tenSecSeekValue);

            tenSecButton.setBackground(this.getResources().getDrawable(R.drawable.bg_round_rect_with_red_background));
            tenSecButton.setTextColor(this.getResources().getColor(R.color.white));

            // Fixed text replaces the duration applyRange just computed.
            durationLabel.setText("10.0s");
        } else if (view.getId() == R.id.txt_fifteen) {
            rangeStart = 0;
            rangeEnd = 15 / this.durationSecondsScale;
            applyRange(rangeStart, rangeEnd);
            rangeSeekBar.setValue(0, fifteenSecSeekValue);

            fifteenSecButton.setBackground(this.getResources().getDrawable(R.drawable.bg_round_rect_with_red_background));
            fifteenSecButton.setTextColor(this.getResources().getColor(R.color.white));

            durationLabel.setText("15.0s");
        } else if (view.getId() == R.id.txt_thirty) {
            rangeStart = 0;
            // The thirty-second button only shows when the track spans 30 s, so a fraction of 1
            // means 30 s.
            rangeEnd = 1;
            applyRange(rangeStart, rangeEnd);
            rangeSeekBar.setValue(0, thirtySecSeekValue);

            thirtySecButton.setBackground(this.getResources().getDrawable(R.drawable.bg_round_rect_with_red_background));
            thirtySecButton.setTextColor(this.getResources().getColor(R.color.white));

            durationLabel.setText("30.0s");

        }

        // Presets update the player at once, unlike drags, which wait for onRangeStopped.
        if (player != null) {
            player.setPlayRange((int) startTimeMs, (int) endTimeMs);
        }
    }

    /**
     * Callers highlight the chosen preset again afterwards; a drag leaves all three grey.
     */
    final void resetButtonStyles() {
        tenSecButton.setTextColor(this.getResources().getColor(R.color.gray_txt));
        fifteenSecButton.setTextColor(this.getResources().getColor(R.color.gray_txt));
        thirtySecButton.setTextColor(this.getResources().getColor(R.color.gray_txt));
        tenSecButton.setBackground(this.getResources().getDrawable(R.drawable.bg_round_rect_with_gray_background));
        fifteenSecButton.setBackground(this.getResources().getDrawable(R.drawable.bg_round_rect_with_gray_background));
        thirtySecButton.setBackground(this.getResources().getDrawable(R.drawable.bg_round_rect_with_gray_background));

    }
    
    final void updateVideoLayout() {
    	FrameLayout parent = (FrameLayout) findViewById(R.id.ly_video_view);
        int w = parent.getWidth();
        int h = parent.getHeight();
        
        // The video view fills its parent, centered and scaled
        // while keeping the video's aspect ratio.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) videoPlayer.getLayoutParams();

        int w0 = w;
        // Fits width first and falls back to height. E.g. a 1080x800 parent and 1920x1080 video
        // give 1080x607; a 1080x1920 video gives h0 1920 > 800, so 450x800.
        int h0 = (int) ((double) w0 * videoHeight / videoWidth);
        if (h0 > h) {
            h0 = h;
            w0 = (int) ((double) h0 * videoWidth / videoHeight);
        }

        lp.width = w0;
        lp.height = h0;
        lp.gravity = Gravity.CENTER;
        videoPlayer.setLayoutParams(lp);
        
        // Keep adjusting the layout on the next layout passes while the
        // pass counter allows it.
        if (layoutPassCount > 0) {
        	ViewTreeObserver vto = videoPlayer.getViewTreeObserver();
        	// Removing before adding keeps at most one registration, even when focus changes and
        	// layout passes both call this method.
        	vto.removeOnGlobalLayoutListener(globalLayoutListener);
        	vto.addOnGlobalLayoutListener(globalLayoutListener);
        }        
    }

    /**
     * Configures and starts the statistics SDK on the application context; onCreate calls it only
     * while sdkInitialized is false.
     */
    protected void initStatistics() {
        QHConfig.setAppkey(this.getApplicationContext(), "YOUR_APP_KEY");
        QHConfig.setFileNameUseAppkey(true);
        QHConfig.setVersionName("1.0.0");
        QHStatAgent.setChannel(this.getApplicationContext(), "videoedit");
        QHStatAgent.onError(this.getApplicationContext());
        QHStatAgent.init(this.getApplicationContext());
    }

    RangeSeekBar.OnViewCreatedListener viewCreatedListener = new RangeSeekBar.OnViewCreatedListener() {
        @Override
        public void OnViewCreated(int w, int paddingTop, int paddingBottom, int drawableWidth) {
            FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // Insets the frame list by half of the reported width w on each side, and vertically
            // by the seek bar padding plus px2dip of 8.
            rl.setMargins(w / 2, DensityUtils.px2dip(VideoClippingActivity.this, 8) + paddingTop, w / 2, DensityUtils
                    .px2dip(VideoClippingActivity.this, 8) + paddingBottom);
            frameList.setLayoutParams(rl);
        }
    };

    RangeSeekBar.OnRangeChangedListener rangeChangedListener = new RangeSeekBar.OnRangeChangedListener() {
        @Override
        public void onRangeChanged(RangeSeekBar view, float left, float right, float indexLeft, float indexRight, int mode) {
            // Dragging stores the handle fractions and recomputes times and label; the preset
            // highlight is cleared because the range no longer matches a preset.
            rangeStart = indexLeft;
            rangeEnd = indexRight;
            applyRange(rangeStart, rangeEnd);
            resetButtonStyles();
        }

        @Override
        public void onRangeStopped(RangeSeekBar view) {
            if (player != null) {
                player.setPlayRange((int) startTimeMs, (int) endTimeMs);
            }
        }
    };

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            // The offset is refreshed on every state change, but times are recomputed only at rest
            // (state 0, idle), so the same handles then cover a later part of the video.
            scrollOffset = computeScrollOffset();
            if (newState == 0) {
                applyRange(rangeStart, rangeEnd);
                if (player != null) {
                    player.setPlayRange((int) startTimeMs, (int) endTimeMs);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Messages that arrive after onDestroy are dropped without touching the views.
            if (destroyed) {
                return true;
            }
            if (msg.what == 1) {
                frameItems.add((FrameViewDataItem) msg.obj);
                // Only the partial last frame gets its own width; every other frame uses
                // visibleFrameCount.
                if (((FrameViewDataItem) msg.obj).mType == 1) {
                    frameAdapter.setLastItemWidth(lastFrameWidth);
                } else {
                    frameAdapter.setItemWidth(visibleFrameCount);
                }
            } else if (msg.what == 2) {
                // Placeholder item for a missing file.
                frameItems.add(new FrameViewDataItem());
            }

            frameAdapter.notifyDataSetChanged();
            return true;
        }
    });

    /**
     * Number of global layout passes in which the video size is re-fitted.
     */
    int layoutPassCount = 3;
    
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
        	// updateVideoLayout re-adds the listener while the counter is above 0.
        	--layoutPassCount;
        	if (layoutPassCount <= 0) {
                videoPlayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        	}
        	
        	updateVideoLayout();
        }
    };
}

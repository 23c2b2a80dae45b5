/*
 * Drives the capture controls layered over a camera preview: the record and shutter button, the
 * faceu, scene and filter panels, the top settings bar, the music button, tap-to-focus, timed hint
 * texts and face-tracking markers. Clicks, gestures and record-button events become calls on a
 * RecordCallback supplied by the host and on the BeautyEngine singleton. Game and effect changes
 * arrive through local broadcasts registered in onAttach, and onGameStateChanged rebuilds the
 * controls for the current game state. The open panel is held in panelMode together with the
 * selected state of the faceu and gift buttons, and the show, hide and close methods change both
 * together. Recorded length is split into recordedSeconds for kept segments and pendingSeconds for
 * the running one: startRecording schedules a timer every PROGRESS_DELAY milliseconds, message 501
 * moves the progress views, and finishSegment decides whether a segment is kept.
 */
package com.bralefen.effvideo;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralefen.StorageHelper;
import com.bralefen.base.ActivityHandler;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.MessageCallback;
import com.bralefen.bean.comment.FilterItem;
import com.bralefen.bean.comment.GiftBean;
import com.bralefen.utils.NetworkUtils;
import com.bralefen.camera.DotImageView;
import com.bralefen.camera.Toaster;
import com.bralefen.camera.effect.FaceSelectCallback;
import com.qihoo.videoeditor.data.FaceItemBean;
import com.bralefen.camera.stats.EventTracker;
import com.bralefen.camera.manager.CameraTracker;
import com.bralefen.control.listener.ControlCallback;
import com.bralefen.res.face.ResourceType;
import com.bralefen.res.face.FaceInfo;
import com.bralefen.effvideo.camera.CameraConfig;
import com.bralefen.effvideo.dialog.effect.EffectDialog;
import com.bralefen.effvideo.dialog.game.GameGuideDialog;
import com.bralefen.effvideo.game.DefaultGameCenterLauncher;
import com.bralefen.effvideo.game.GameCenterLauncher;
import com.bralefen.effvideo.game.GameCenterListener;
import com.bralefen.effvideo.helper.PreviewHelper;
import com.bralefen.effvideo.view.CategoryTabListener;
import com.bralefen.effvideo.view.FaceuCategoryTabView;
import com.bralefen.effvideo.view.LocalVideoChooseFaceLayout;
import com.bralefen.effvideo.view.LocalVideoFilterView;
import com.bralefen.effvideo.view.SceneCategoryTabView;
import com.bralefen.interact.CallbackListener;
import com.bralefen.interact.manager.FaceuManager;
import com.bralefen.network.HttpClient;
import com.bralefen.network.UrlBuilder;
import com.bralefen.network.request.ConfigRequest;
import com.bralefen.preferences.SPSettings;
import com.bralefen.callback.SettingsCallback;
import com.bralefen.statistics.StatisticsManager;
import com.bralefen.thread.UiThreadUtils;
import com.bralefen.utils.DensityUtils2;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.LogUtils;
import com.bralefen.utils.SoundPoolUtils;
import com.bralefen.utils.ViewLoadUtils;
import com.bralefen.views.CustomImageView;
import com.bralefen.views.CustomRotateView;
import com.bralefen.views.HorizonalProgressView;
import com.bralefen.views.RecordView;
import com.bralefen.views.RotateTextView;
import com.bralefen.widget.ControlTopSettingsWidget;
import com.qihoo.preference.PreferencesManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements the listener interfaces of its panels, settings widget and host, so all of them call
 * back into the single panel and recording state kept in this fragment.
 */
public class LocalVideoControlFragment extends BaseFragment implements View.OnClickListener,
        MessageCallback,
        FaceSelectCallback,
        CategoryTabListener,
        SettingsCallback,
        ControlCallback {
    public static final String TAG = LocalVideoControlFragment.class.getSimpleName();

    /**
     * Replaced by updateCachePath with a new timestamped file name; the same value is then passed
     * to startRecord, stopRecord and finishRecord, so it must be refreshed before a recording
     * starts and not between start and stop.
     */
    private String currentVideoPath = null;

    private String cacheDir = null;

    TextView recordTipView;

    /**
     * Values for panelMode: faceu and gift open popupLayout, filter opens popFilterGroup, and
     * closeAllPanels always returns to MODE_NORMAL. canTouchShot only allows a touch shot in
     * MODE_NORMAL.
     */
    private final int MODE_NORMAL = 0;
    private final int MODE_FACEU = 1;
    private final int MODE_FILTER = 2;
    private final int MODE_GIFT = 3;
    private int panelMode = MODE_NORMAL;

    /**
     * Cleared by message 2040, which onResume schedules three seconds after each resume; once
     * false, hidePanel and restorePanels stop showing the record tip again even when
     * settings.mRecordTipShow is on.
     */
    private boolean recordTipAllowed = true;
    /**
     * Loaded from settings in onCreateView and cleared the first time a type 3 game starts; the
     * persisted settings flag keeps the tip from showing again after a restart.
     */
    boolean shouldShowTenYearsTip = true;

    TextView closeGameView;
    ViewGroup contentView;
    ViewGroup rootView;
    ViewGroup mainLayout;
    View animContainer;
    View recordTipImage;
    View musicLayout;
    private CustomRotateView noFaceView;
    private RotateTextView oneMoreFaceView;
    private Animation noFaceAnim;
    View duijiaoImage;
    /**
     * 200 dp converted to pixels once the container's context is known in onCreateView.
     */
    float bottomOffset;
    PreviewHelper viewAnimator;
    ScaleGestureDetector scaleDetector;
    GestureDetector gestureDetector;
    TextView scrollHintView;
    /**
     * Set together with pendingGiftId and pendingUid by setPendingGift; onGiftRemoved clears the
     * pair only when the removed id matches, and updateTopSettingsState shows the close-scene
     * button while either is set.
     */
    GiftBean pendingGift;
    String pendingGiftId;
    ViewGroup bottomControlLayout;
    ViewGroup controlLayout;
    ViewGroup popupLayout;
    ViewGroup popFilterGroup;
    ImageView delayedSecondView;
    ImageView fancyView;
    DotImageView faceuButton;
    DotImageView giftButton;
    DotImageView musicButton;
    DotImageView gameCenterButton;
    RecordView recordView;
    private HorizonalProgressView recordProgress;
    CustomImageView deleteButton;
    CustomImageView doneButton;
    LocalVideoFilterView filterView;
    private FaceuCategoryTabView faceuTabView;
    private SceneCategoryTabView sceneTabView;
    EffectDialog effectDialog;
    ControlTopSettingsWidget topSettingsWidget;
    BottomBarListener eventListener;

    private ImageView musicBtnBgIcon;
    private AnimationDrawable musicIconDrawable;
    private Animation musicIconAnim;
    private ImageView musicDisc;
    private RelativeLayout musicBtnBg;

    private Animator deleteAnim;
    private Animator doneAnim;

    /**
     * 拍摄处于倒计时状态
     */
    public boolean isCountingDown = false;
    /**
     * 编辑面板中，各个动画的单位时长
     */
    int animDuration = 300;
    /**
     * Alpha applied to the record button while a faceu, scene or filter panel is open, so it stays
     * visible but dimmed; hidePanel and restorePanels bring it back to 1.0.
     */
    private final float dimAlpha = 0.7F;

    /**
     * Converted to pixels at each use: showPanel shifts the record button down by this much,
     * onFilterToggle slides the bottom controls, and restorePanels slides the filter group up by
     * it.
     */
    private final int slideOffsetDp = 20;

    /**
     * Larger slide used only when showPanel moves the filter group out of the way of the faceu or
     * scene panel.
     */
    private final int slideOffsetLargeDp = 45;

    /**
     * A running segment shorter than this is dropped by finishSegment, and the done button only
     * finishes the recording once recordedSeconds reaches it.
     */
    private final int minSegmentSeconds = 15;

    SPSettings settings;

    private Toaster toaster;

    boolean isFilterPanelOpen = false;

    /**
     * Sum of all kept segments. Zero means nothing is kept: music may still be switched, done and
     * delete stay hidden, and startRecording hides the secondary top buttons.
     */
    public int recordedSeconds = 0;

    /**
     * Length of the segment now being recorded; zeroed when recording starts, and folded into
     * recordedSeconds by finishSegment or by the limit check in message 501.
     */
    public int pendingSeconds = 0;

    /**
     * Created in startRecording and thrown away by cancelTimers; a cancelled java.util.Timer
     * cannot schedule new tasks, so both the timer and its task are nulled and rebuilt for every
     * segment.
     */
    private Timer recordTimer = null;

    private TimerTask recordTimerTask = null;

    RecordCallback recordCallback = null;

    /**
     * 延时的计时器
     */
    private Timer delayTimer;
    private TimerTask delayTimerTask;

    /**
     * Registered in onAttach for size, game and effect change broadcasts and unregistered in
     * onDetach, so it only receives while the fragment is attached.
     */
    private BroadcastReceiver stateReceiver = new StateReceiver(this);

    FilterItem stickerInfo = null;
    /**
     * Becomes true once startFaceuManager has started a session; onBackPressed then dismisses the
     * manager and reports the back press as consumed.
     */
    boolean hasFilterSession = false;
    FaceuManager faceuManager = null;

    /**
     * A value of 2 means video capture, as isVideoMode checks; any other value is treated as photo
     * capture, and onStickerReset sets it back to 1.
     */
    private int captureMode = 1;
    /**
     * 当前选中的音乐信息
     */
    private String musicUrl = "";

    /**
     * Sent with the start_record and EVENT_TAKE_PHOTO events and then reset to the button value,
     * so any other start-up mode is reported for one capture only.
     */
    String startUpMode = "VALUE_START_UP_MODE_BUTTON";

    boolean musicAllowed = true;

    private int rotationDegrees = 0;

    public boolean faceuEnabled = false;
    boolean featureInitDone = false;
    /**
     * Reset to 3 in onShutter each time a delayed shot starts, before the one-second countdown
     * task is scheduled.
     */
    int countdownSeconds = 3;
    boolean deviceNotSupported = false;
    /**
     * Time of the last accepted continuous shot; onShutter drops shots that come less than 800 ms
     * later.
     */
    long lastShotTime = 0L;
    CallbackListener callbackListener = null;
    String pendingUid = "";
    /**
     * Message 1 on this handler is sent one second after a tap shows the focus marker; each tap
     * removes the pending message first, so the one-second wait restarts with every tap.
     */
    Handler focusHandler = new Handler(new FocusHideCallback(this));
    boolean focusVisible = false;
    float lastScale = 0.0F;

    private AtomicBoolean initialized = new AtomicBoolean();

    private GameCenterListener gameStateListener = new GameCenterCallback(this);

    private GameCenterLauncher gameCenterLauncher = new DefaultGameCenterLauncher();

    /**
     * Delivers the numbered hint and progress messages to handleMessage; several callers remove a
     * pending code before sending it again so that only one copy is queued.
     */
    ActivityHandler uiHandler = new ActivityHandler(this);

    boolean isViewDestroyed = false;

    /**
     * Set in onPause and cleared in onResume; while true, progress ticks in message 501 are
     * ignored.
     */
    boolean isPaused = false;

    /**
     * Four reusable slots holding normalised face boxes; updateFaceRects fills one per detected
     * face and moves the rest off-screen before handing all four to the callback.
     */
    private RectF[] faceRects = new RectF[4];
    private int faceCount = 0;
    /**
     * Created at most once per fragment in onCreate; a later onCreate with the field already set
     * sends no new request.
     */
    ConfigRequest configRequest = null;

    /**
     * 视频最大录制时间
     */
    private static final int MAX_RECORD_SECOND = 610;
    /**
     * 进度条递增延时
     */
    private static final int PROGRESS_DELAY = 100;

    /**
     * Ends the running segment as a finger release: a long enough segment is kept and the recorder
     * paused, a short one is dropped and the recorder stopped.
     */
    static void stopSegment(LocalVideoControlFragment fragment) {
        fragment.finishSegment(true, false);
    }

    /**
     * The record button's selected state is the flag used elsewhere here to tell whether a
     * recording is under way, as onClick does before opening music.
     */
    static boolean isRecordSelected(LocalVideoControlFragment fragment) {
        return fragment.recordView.isSelected();
    }

    /**
     * Clears the pending gift and returns null, so a caller can clear and assign in one
     * expression.
     */
    static GiftBean clearPendingGift(LocalVideoControlFragment fragment) {
        fragment.pendingGift = null;
        return null;
    }

    static String clearPendingGiftId(LocalVideoControlFragment fragment) {
        fragment.pendingGiftId = null;
        return null;
    }

    /**
     * Puts the panel animation length back to 300 ms after closeAllPanelsImmediately has set it to
     * zero.
     */
    static int resetAnimDuration(LocalVideoControlFragment fragment) {
        fragment.animDuration = 300;
        return 300;
    }

    /**
     * 单击预览：触屏拍摄时关闭面板，否则在点击位置显示对焦框
     */
    static void handleTap(LocalVideoControlFragment fragment, MotionEvent event) {
        // Right margin used when the focus marker fits inside the screen on that side.
        int noMargin = 0;
        // In touch-shot mode a tap never focuses; taps over the top settings bar or the bottom
        // controls are ignored so those controls keep their own touches.
        if (fragment.settings.mIsTouchShot) {
            if (fragment.topSettingsWidget != null) {
                int height = fragment.topSettingsWidget.getHeight();
                if (event.getY() <= height) {
                    return;
                }
            }
            if (fragment.bottomControlLayout != null) {
                int height = fragment.bottomControlLayout.getHeight();
                if (event.getY() >= DisplayUtils.getScreenHeight() - height) {
                    return;
                }
            }
            // When a panel is open or the top settings show a panel, the tap closes them instead
            // of shooting.
            if (!fragment.canTouchShot()) {
                fragment.closeAllPanels();
            }
        } else if (!fragment.closeAllPanels()) {
            try {
                // Reads the preview's size from the parent fragment, so the parent is cast to
                // LocalVideoFragment here.
                int height = ((LocalVideoFragment) fragment.getParentFragment()).glView.textureView.getHeight();
                int top = ((LocalVideoFragment) fragment.getParentFragment()).glView.textureView.getTop();
                new StringBuilder("h====").append(height).append(";top==").append(top);
                LogUtils.log();
                // Focus is only requested for taps between the preview's top and its height, and
                // only while hosted in MainActivity.
                if (!(event.getY() < top) && !(event.getY() > height) && fragment.getActivity() instanceof MainActivity) {
                    ((LocalVideoFragment) fragment.getParentFragment()).onTouchFocus(event);
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    int screenWidth = DisplayUtils.getWidth(fragment.getActivity());
                    int screenHeight = DisplayUtils.getHeight(fragment.getActivity());
                    // Cancels the pending hide of an earlier marker so it does not vanish early.
                    fragment.focusHandler.removeMessages(1);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fragment.duijiaoImage.getLayoutParams();
                    // The marker is centred on the tap; a right or bottom margin is only set, as a
                    // negative value, when the marker would cross that screen edge. Example:
                    // screen height 1920, marker height 100, tap y 1900 gives 1920 - 1900 - 50 =
                    // -30, so bottomMargin is -30 and top margin 1850.
                    int bottomMargin = screenHeight - y - layoutParams.height / 2 < 0 ? screenHeight - y - layoutParams.height / 2 : 0;
                    int rightMargin = screenWidth - x - layoutParams.width / 2 < 0 ? screenWidth - x - layoutParams.width / 2 : noMargin;
                    layoutParams.setMargins(x - layoutParams.width / 2, y - layoutParams.height / 2, rightMargin, bottomMargin);
                    fragment.duijiaoImage.setLayoutParams(layoutParams);
                    fragment.duijiaoImage.setVisibility(View.VISIBLE);
                    // Hides the marker one second later through focusHandler.
                    fragment.focusHandler.sendEmptyMessageDelayed(1, 1000L);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Creates the faceu manager on first use, then starts it with the name of the folder that
     * holds the given file and the pending gift's uid, and marks a session as open for
     * onBackPressed.
     */
    static void startFaceuManager(LocalVideoControlFragment fragment, String path) {
        if (fragment.faceuManager == null) {
            fragment.faceuManager = new FaceuManager();
            fragment.faceuManager.init(fragment.getActivity(), new FaceuManagerCallback(fragment), fragment.callbackListener);
        }
        // 取路径中上一级目录的名字
        String dirName = "";
        // Takes the folder name just above the file. Example: "/a/b/pack/item.zip" gives parent
        // "/a/b/pack" and name "pack"; "item.zip" or "/item.zip" have no such folder and leave the
        // name empty.
        if (!TextUtils.isEmpty(path)) {
            int lastSlash = path.lastIndexOf("/");
            if (lastSlash != -1) {
                String parentPath = path.substring(0, lastSlash);
                int parentSlash = parentPath.lastIndexOf("/");
                if (parentSlash != -1) {
                    dirName = parentPath.substring(parentSlash + 1);
                }
            }
        }
        fragment.faceuManager.start(dirName, fragment.pendingUid);
        fragment.hasFilterSession = true;
    }

    /**
     * Reports a filter through the video branch of reportFilterUse; isSame picks the recording
     * event over the preview event.
     */
    static void reportPreviewFilter(String uid, boolean isSame) {
        reportFilterUse(uid, false, isSame);
    }

    /**
     * True when the touch falls between the bottom of the top settings bar and the top of the
     * bottom controls, judged on the y coordinate only; missing widgets impose no limit.
     */
    static boolean isInPreviewArea(LocalVideoControlFragment fragment, MotionEvent event) {
        boolean inArea = false;
        if (fragment.topSettingsWidget != null) {
            int height = fragment.topSettingsWidget.getHeight();
            if (event.getY() <= height) {
                return inArea;
            }
        }
        if (fragment.bottomControlLayout != null) {
            int height = fragment.bottomControlLayout.getHeight();
            if (event.getY() >= DisplayUtils.getScreenHeight() - height) {
                return inArea;
            }
        }
        return true;
    }

    /**
     * Shows the hint text and restarts its 1.4 second hide timer, so calls in quick succession
     * keep it on screen until 1.4 s after the last one.
     */
    static void showScrollHint(LocalVideoControlFragment fragment, String text) {
        if (fragment.uiHandler != null) {
            fragment.uiHandler.removeMessages(2030);
            fragment.uiHandler.sendEmptyMessageDelayed(2030, 1400L);
        }
        fragment.scrollHintView.setVisibility(View.VISIBLE);
        PreviewHelper.bounce(fragment.scrollHintView);
        fragment.scrollHintView.setText(text);
    }

    /**
     * Rebuilds the controls for the current game: while a game runs, the record controls and top
     * bar give way to a close button; when it ends, they come back and the recording is reset
     * unless the game state is 5, the value the done button sets before finishing. Always returns
     * true.
     */
    static boolean onGameStateChanged(LocalVideoControlFragment fragment) {
        fragment.recordTipImage.setVisibility(View.GONE);
        // Read once so the record view's visibility at the end uses the same on/off value as the
        // branch taken here.
        boolean gameOn = BeautyEngine.getInstance().isGameOn();
        int gameState = BeautyEngine.getInstance().getGameState();
        if (BeautyEngine.getInstance().isGameOn()) {
            fragment.controlLayout.setVisibility(View.GONE);
            fragment.topSettingsWidget.setVisibility(View.INVISIBLE);
            fragment.closeGameView.setVisibility(View.VISIBLE);
            // Game type 3 uses the close_test label, every other type the close_game label.
            fragment.closeGameView.setText(BeautyEngine.getInstance().getGameType() == 3 ? com.velbevik.show.R.string.close_test
                    : com.velbevik.show.R.string.close_game);
            fragment.restorePanels();
            // The one-time tip for type 3 is hidden by message 2000 after two seconds and recorded
            // in settings so it is not shown again.
            if (BeautyEngine.getInstance().getGameType() == 3) {
                if (fragment.shouldShowTenYearsTip) {
                    fragment.showRecordTip(true);
                    fragment.recordTipView.setText(com.velbevik.show.R.string.ten_yeas_tip);
                    fragment.uiHandler.sendEmptyMessageDelayed(2000, 2000L);
                    fragment.shouldShowTenYearsTip = false;
                    fragment.settings.mHasShowTenYeasTip = true;
                    fragment.settings.sync();
                }
            } else {
                fragment.updateFancyVisibility();
            }
            // For type 2, state 1 opens the guide dialog and state 2 asks the record button to
            // schedule a long press.
            if (gameState == 1 && BeautyEngine.getInstance().getGameType() == 2) {
                EventTracker.onEvent("game_eat_enter_game");
                GameGuideDialog.show(fragment.getActivity(), new GameGuideCallback(fragment));
            } else if (gameState == 2 && BeautyEngine.getInstance().getGameType() == 2) {
                fragment.recordView.scheduleLongPress();
            }
            if (fragment.eventListener != null) {
                fragment.eventListener.onPanelOpened();
            }
        } else {
            fragment.updateFancyVisibility();
            // Any game sounds still playing are stopped when the game ends.
            SoundPoolUtils.getInstance((SoundPool.OnLoadCompleteListener) null).stopAll();
            if (BeautyEngine.getInstance().getGameType() == 2) {
                EventTracker.onEvent("game_eat_game_over");
            }
            // State 5 is set by the done button just before the finished video is handed over, so
            // the recorded segments must not be reset in that case.
            if (BeautyEngine.getInstance().getGameState() != 5) {
                fragment.resetRecording();
            }
            fragment.controlLayout.setVisibility(View.VISIBLE);
            fragment.topSettingsWidget.setVisibility(View.VISIBLE);
            fragment.closeGameView.setVisibility(View.GONE);
            // The bottom bar listener is told the panel closed only when no delete button remains
            // on screen.
            if (fragment.eventListener != null && fragment.deleteButton.getVisibility() != View.VISIBLE) {
                fragment.eventListener.onPanelClosed();
            }
        }
        // Type 1 refreshes the music button; type 2 hides the record button while its game is
        // running and shows it again afterwards.
        int gameType = BeautyEngine.getInstance().getGameType();
        if (gameType == 1) {
            fragment.updateMusicButton();
        } else if (gameType == 2) {
            fragment.setRecordViewVisible(!gameOn);
        }
        return true;
    }

    /**
     * Plays the countdown digit animation: a scale animator on delayedSecondView, whose listener
     * receives the alpha animator to follow it. Nothing is started once the activity is gone or
     * finishing.
     */
    static void startDelayAnim(LocalVideoControlFragment fragment) {
        if (fragment.activity != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            Animator scaleAnim = AnimatorInflater.loadAnimator(fragment.activity,
                    com.velbevik.show.R.animator.take_pic_delay_scale_anim);
            Animator alphaAnim = AnimatorInflater.loadAnimator(fragment.activity,
                    com.velbevik.show.R.animator.take_pic_delay_alpha_anim);
            scaleAnim.setTarget(fragment.delayedSecondView);
            scaleAnim.addListener(new DelayScaleListener(fragment, alphaAnim));
            scaleAnim.start();
        }
    }

    static void skipCallback() {
    }

    static void showTip(LocalVideoControlFragment fragment) {
        fragment.showRecordTip(true);
    }

    /**
     * Drops queued hint messages. Removing message 2090 also hides the tip at once, because the
     * queued hide would otherwise never run and the tip would stay.
     */
    static void clearHintMessages(LocalVideoControlFragment fragment) {
        if (fragment.uiHandler.hasMessages(2050)) {
            fragment.uiHandler.removeMessages(2050);
        }
        if (fragment.uiHandler.hasMessages(2080)) {
            fragment.uiHandler.removeMessages(2080);
        }
        if (fragment.uiHandler.hasMessages(2090)) {
            fragment.uiHandler.removeMessages(2090);
            fragment.recordTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Forgets the pending gift only when the removed id matches the stored one; removals for other
     * ids leave it untouched.
     */
    @Override
    public final void onGiftRemoved(String id) {
        if (this.pendingGift != null && TextUtils.equals(pendingGiftId, id)) {
            pendingGift = null;
            pendingGiftId = null;
        }
    }

    /**
     * Stores the uid, gift and id before posting the runnable, so the runnable sees the new values
     * when it runs on the UI thread.
     */
    public final void setPendingGift(String uid, GiftBean bean, String id) {
        this.pendingUid = uid;
        this.pendingGift = bean;
        this.pendingGiftId = id;
        uiHandler.post(new GiftReceivedRunnable(this, id));
    }

    @Override
    public final boolean isRecording() {
        return recordView != null && recordView.isRecording();
    }

    /** While a game's resources load, the record button takes no touches. */
    public final void setGameLoading(boolean loading) {
        if (recordView != null) {
            recordView.setEnabled(!loading);
        }
    }

    /**
     * Hidden uses INVISIBLE rather than GONE, so the layout around the record button keeps its
     * space.
     */
    public final void setRecordViewVisible(boolean visible) {
        if (recordView != null) {
            if (visible) {
                recordView.setVisibility(View.VISIBLE);
            } else {
                recordView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 更新缓存路径
     */
    private void updateCachePath() {
        // Builds the cache folder under the storage root, creating it if missing, then picks
        // "<millis>.mp4" inside it; two calls within the same millisecond would pick the same
        // name.
        cacheDir = StorageHelper.getRootDir(getActivity()) + "video/cache/";
        File dir = new File(cacheDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        currentVideoPath = cacheDir + System.currentTimeMillis() + ".mp4";
    }

    @Override
    public final void setCallbackListener(CallbackListener listener) {
        callbackListener = listener;
    }

    @Override
    public final void setDeviceSupport(boolean isSupport) {
        if (isSupport) {
            featureInitDone = true;
            faceuEnabled = true;
            deviceNotSupported = false;
        } else {
            featureInitDone = true;
            faceuEnabled = true;
            deviceNotSupported = true;
        }
    }

    /**
     * Turns each control button and the face hints to the device rotation, and stores the angle so
     * face markers created later are counter-rotated by it.
     */
    public final void setRotation(int rotation) {
        rotationDegrees = rotation;
        if (faceuButton != null) {
            faceuButton.rotateTo(rotation);
        }
        if (giftButton != null) {
            giftButton.rotateTo(rotation);
        }
        if (musicButton != null) {
            musicButton.rotateTo(rotation);
        }
        if (gameCenterButton != null) {
            gameCenterButton.rotateTo(rotation);
        }
        if (doneButton != null) {
            doneButton.rotateTo(rotation);
        }
        if (deleteButton != null) {
            deleteButton.rotateTo(rotation);
        }
        if (deleteButton != null) {
            topSettingsWidget.applyTheme(rotation);
        }
        if (noFaceView != null) {
            noFaceView.rotateTo(rotation);
        }
        if (oneMoreFaceView != null) {
            oneMoreFaceView.setTextRotation(rotation);
        }
    }

    public static LocalVideoControlFragment newInstance() {
        LocalVideoControlFragment fragment = new LocalVideoControlFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public final FaceuCategoryTabView getFaceuTabView() {
        return faceuTabView;
    }

    public final FaceuCategoryTabView getSceneTabView() {
        return sceneTabView;
    }

    /**
     * Listens for size changes, game state changes and faceu or scene effect changes through the
     * local broadcast manager.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_SIZE_CHANGED");
        filter.addAction("action_game_state_changed");
        filter.addAction("action_faceu_effect_state_change");
        filter.addAction("action_scene_effect_state_change");
        LocalBroadcastManager.getInstance(context).registerReceiver(stateReceiver, filter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(stateReceiver);
    }

    /**
     * Runs the delayed UI steps posted on uiHandler. Each message hides or shows the record tip or
     * scroll hint, or for 501 moves the progress views.
     */
    @Override
    public final void handleMessage(Message msg) {
        // Messages arriving after the activity is gone or finishing are ignored, so steps queued
        // before an exit never touch views.
        if (getActivity() != null && !getActivity().isFinishing()) {
            switch (msg.what) {
                case 2000:
                    recordTipView.setVisibility(View.GONE);
                    break;

                // Ends the scroll hint started by showScrollHint.
                case 2030:
                    scrollHintView.setVisibility(View.GONE);
                    break;

                // Hides the tip and stops hidePanel and restorePanels from showing it again.
                case 2040:
                    recordTipView.setVisibility(View.GONE);
                    recordTipAllowed = false;
                    break;

                // Posted half a second after video mode is chosen; the tip is hidden two seconds
                // later by 2090.
                case 2050:// 长按录制提示
                    showRecordTip(true);
                    recordTipView.setText(com.velbevik.show.R.string.long_press_2_record_mv);
                    uiHandler.sendEmptyMessageDelayed(2090, 2000L);
                    break;

                // Shown only while the long-recording hint has not been seen and some recording
                // time exists; unlike 2100 it does not mark the hint as seen.
                case 2080:
                    if (!settings.mIsShowLongRecordHint && (recordedSeconds > 0 || pendingSeconds > 0)) {
                        DensityUtils2.dp2px(8.0F);
                        setRecordTipVisible(true);
                        recordTipView.setText(com.velbevik.show.R.string.release_will_continue_record);
                        uiHandler.sendEmptyMessageDelayed(2090, 2000L);
                    }
                    break;

                case 2090:// 隐藏提示信息
                    recordTipView.setVisibility(View.GONE);
                    break;

                // Same condition as 2080, but it also stores mIsShowLongRecordHint, so this text
                // appears at most once per install.
                case 2100:
                    if (!settings.mIsShowLongRecordHint && (recordedSeconds > 0 || pendingSeconds > 0)) {
                        DensityUtils2.dp2px(8.0F);
                        setRecordTipVisible(true);
                        recordTipView.setText(com.velbevik.show.R.string.pause_will_record_in_tiles);
                        uiHandler.sendEmptyMessageDelayed(2090, 2000L);

                        settings.mIsShowLongRecordHint = true;
                        settings.sync();
                    }
                    break;

                default:
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        switch (msg.what) {
                            // Progress tick for a running recording.
                            case 501:// 时间计时
                                if (!isPaused) {
                                    int second = recordedSeconds + pendingSeconds;
                                    // The limit is exceeded only above MAX_RECORD_SECOND. Example:
                                    // 600 kept plus 11 running is 611, so the running part is
                                    // folded in, the recording is finished and the timers stop;
                                    // 610 in total still records.
                                    if (second > MAX_RECORD_SECOND) {
                                        recordedSeconds += pendingSeconds;
                                        finishRecordingFlow();
                                        cancelTimers();
                                        return;
                                    }
                                    // Both the bar and the ring on the record button show the
                                    // total of kept and running time.
                                    recordProgress.setProgress(Math.max(0, second));
                                    recordView.setProgress(Math.max(0, second));
                                }
                                break;

                            default:
                                break;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Restores the UI after returning: reopens the faceu or gift panel that was open, reselects
     * the last filter and, when not recording, refreshes icons and clears any countdown state.
     */
    @Override
    public void onResume() {
        super.onResume();

        // panelMode survives pause, so the panel the user left open is shown again.
        if (panelMode == MODE_FACEU) {
            showPanel(ResourceType.faceu);
        } else if (panelMode == MODE_GIFT) {
            showPanel(ResourceType.gift);
        }

        if (filterView != null) {
            filterView.selectLastFilter();
        }

        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
        }

        if (topSettingsWidget != null) {
            topSettingsWidget.refreshBeauty();
        }

        // Icons and the capture layout are only refreshed when no recording is running.
        if (!recordView.isRecording()) {
            updateFilterIcons();
            restoreCaptureUi();
        }

        // The listener hears "closed" only when delete is hidden and both popups are moved away
        // from their resting place; any other layout reports "open".
        if (eventListener != null) {
            if (deleteButton.getVisibility() != View.VISIBLE
                    && popupLayout.getTranslationY() != 0
                    && popFilterGroup.getTranslationY() != 0) {
                eventListener.onPanelClosed();
            } else {
                eventListener.onPanelOpened();
            }
        }
        isPaused = false;
        musicButton.setVisibility(View.VISIBLE);
        // Restarts the three-second timer after which the record tip is hidden and no longer
        // allowed.
        uiHandler.removeMessages(2040);
        uiHandler.sendEmptyMessageDelayed(2040, 3000L);
    }

    @Override
    public void onStart() {
        isViewDestroyed = false;
        super.onStart();
    }

    /**
     * Stops the progress timer before pausing and marks the fragment paused so late ticks are
     * ignored; also tells the parent the controls are hidden and turns the flash off.
     */
    @Override
    public void onPause() {
        cancelTimers();
        super.onPause();
        isPaused = true;

        // Only a LocalVideoFragment parent has the controlVisible flag, so other parents are left
        // alone.
        if (getParentFragment() instanceof LocalVideoFragment) {
            ((LocalVideoFragment) getParentFragment()).controlVisible = false;
        }
        topSettingsWidget.setFlashOn(false);
    }

    /**
     * Releases the faceu manager and stops the music button's animations before the fragment goes
     * away.
     */
    @Override
    public void onDestroy() {
        if (faceuManager != null) {
            faceuManager.release();
        }

        if (musicButton != null) {
            musicButton.clearAnimation();
        }
        stopMusicAnim();
        super.onDestroy();
    }

    /**
     * Marks the view as gone before releasing the tab views and cancelling any toast, so code
     * checking isViewDestroyed stops touching views.
     */
    @Override
    public void onDestroyView() {
        isViewDestroyed = true;

        if (faceuTabView != null) {
            faceuTabView.release();
        }

        if (toaster != null) {
            toaster.cancel();
        }

        if (sceneTabView != null) {
            sceneTabView.release();
        }
        super.onDestroyView();
    }

    /**
     * Re-applies a faceu item and a scene item that the BeautyEngine still holds, each half a
     * second later so the panels have time to load.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FaceItemBean bean = BeautyEngine.getInstance().getFaceuItem();
        if (bean != null) {
            uiHandler.postDelayed(new FaceuRestoreRunnable(this, bean), 500L);
        }

        FaceItemBean itemBean = BeautyEngine.getInstance().getSceneItem();
        if (itemBean != null) {
            uiHandler.postDelayed(new SceneRestoreRunnable(this, itemBean), 500L);
        }
    }

    /**
     * 取消延时倒计时
     */
    final void cancelDelayCountdown() {
        // Cancels both the countdown timer and its task and nulls them, so onShutter can build
        // fresh ones for the next delayed shot.
        if (delayTimer != null) {
            delayTimer.cancel();
            delayTimer = null;
        }
        if (delayTimerTask != null) {
            delayTimerTask.cancel();
            delayTimerTask = null;
        }
        // Also hides the countdown digit, so a cancelled countdown leaves nothing on screen.
        delayedSecondView.setVisibility(View.GONE);
    }

    /**
     * Restores the capture layout first, then cancels any countdown in progress.
     */
    public final void resetCapture() {
        restoreCaptureUi();
        cancelDelayCountdown();
    }

    /**
     * Clears the countdown flag and shows the main layout again, which onShutter hides during a
     * delayed shot.
     */
    public final void restoreCaptureUi() {
        isCountingDown = false;
        if (mainLayout != null) {
            mainLayout.setVisibility(View.VISIBLE);
        }
        if (delayedSecondView != null) {
            delayedSecondView.setVisibility(View.GONE);
        }

        // Same "closed" test as onResume: no delete button and both popups moved away.
        if (eventListener != null
                && deleteButton.getVisibility() != View.VISIBLE
                && popupLayout.getTranslationY() != 0
                && popFilterGroup.getTranslationY() != 0) {
            eventListener.onPanelClosed();
        }
    }

    /**
     * A touch shot is allowed only with no panel of this fragment open and no panel of the top
     * settings showing.
     */
    final boolean canTouchShot() {
        return panelMode == MODE_NORMAL && !topSettingsWidget.isPanelShowing();
    }

    /**
     * Inflates the layout, finds every view and wires listeners. Settings are loaded before
     * anything reads them, and rootView is set before initFilterView, which looks up the filter
     * view through it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The game center launcher reports game changes to gameStateListener from the start.
        gameCenterLauncher.setListener(gameStateListener);
        contentView = (ViewGroup) inflater.inflate(com.velbevik.show.R.layout.fragment_localvideocontrol, container,
                false);

        gestureDetector = new GestureDetector(getActivity(), new ControlGestureListener(this));

        // onCreate normally loads settings already; this covers a view created without it.
        if (settings == null) {
            settings = PreferencesManager.getSettings();
        }
        // The ten-years tip is still due only if settings say it was never shown.
        shouldShowTenYearsTip = !settings.mHasShowTenYeasTip;

        rootView = contentView;
        mainLayout = (ViewGroup) rootView.findViewById(com.velbevik.show.R.id.rl_main);

        animContainer = contentView.findViewById(com.velbevik.show.R.id.anim_container);

        // Uses the container's context because the fragment's resources may not be ready for
        // conversion yet.
        bottomOffset = DensityUtils2.toPx(container.getContext(), 200.0F);
        noFaceView = (CustomRotateView) contentView.findViewById(com.velbevik.show.R.id.no_face);
        oneMoreFaceView = (RotateTextView) contentView.findViewById(com.velbevik.show.R.id.one_more_face);
        closeGameView = (TextView) contentView.findViewById(com.velbevik.show.R.id.close_game);
        recordTipImage = contentView.findViewById(com.velbevik.show.R.id.record_tip_image);

        viewAnimator = new PreviewHelper();

        closeGameView.setOnClickListener(this);

        // Must run after rootView is set, because the filter view is looked up through it.
        initFilterView();
        duijiaoImage = contentView.findViewById(com.velbevik.show.R.id.image_view_duijiao);

        rootView.setOnClickListener(this);
        scaleDetector = new ScaleGestureDetector(getActivity(), new ControlScaleListener(this));
        rootView.setOnTouchListener(new ControlTouchListener(this));

        scrollHintView = (TextView) contentView.findViewById(com.velbevik.show.R.id.scrollHint);

        bottomControlLayout = (ViewGroup) contentView.findViewById(com.velbevik.show.R.id.bottomControllLayout);
        controlLayout = (ViewGroup) contentView.findViewById(com.velbevik.show.R.id.controll_layout);
        popFilterGroup = (ViewGroup) contentView.findViewById(com.velbevik.show.R.id.popFilterGroup);
        delayedSecondView = (ImageView) contentView.findViewById(com.velbevik.show.R.id.iv_delayedsecond);
        fancyView = (ImageView) contentView.findViewById(com.velbevik.show.R.id.iv_fancy);
        fancyView.setVisibility(settings.isShowActTenyears ? View.VISIBLE : View.GONE);
        fancyView.setOnClickListener(this);
        faceuButton = (DotImageView) contentView.findViewById(com.velbevik.show.R.id.btn_faceu);
        // The faceu button starts hidden unless setDeviceSupport has already enabled it.
        if (!faceuEnabled) {
            faceuButton.setVisibility(View.GONE);
        }

        giftButton = (DotImageView) contentView.findViewById(com.velbevik.show.R.id.btn_present_gift);
        giftButton.setOnClickListener(this);

        musicButton = (DotImageView) contentView.findViewById(com.velbevik.show.R.id.btn_music);
        musicButton.setOnClickListener(this);

        gameCenterButton = (DotImageView) contentView.findViewById(com.velbevik.show.R.id.btn_game_center);
        gameCenterButton.setOnClickListener(this);

        musicLayout = contentView.findViewById(com.velbevik.show.R.id.music_layout);

        faceuTabView = (FaceuCategoryTabView) contentView.findViewById(com.velbevik.show.R.id.faceu_view);
        musicBtnBg = (RelativeLayout) contentView.findViewById(com.velbevik.show.R.id.music_btn_bg);
        musicBtnBgIcon = (ImageView) contentView.findViewById(com.velbevik.show.R.id.music_btn_bg_icon);
        musicDisc = (ImageView) contentView.findViewById(com.velbevik.show.R.id.music_disc);

        faceuTabView.setHandler(uiHandler);
        faceuTabView.setListener(this);
        // Tab data is loaded only once; a re-created view reuses data already loaded.
        if (!faceuTabView.isLoaded()) {
            faceuTabView.loadData(ResourceType.faceu);
        }
        faceuButton.setOnClickListener(this);

        topSettingsWidget = (ControlTopSettingsWidget) contentView.findViewById(com.velbevik.show.R.id.top_settings_layout);
        topSettingsWidget.setSettingsCallback(this);

        recordTipView = (TextView) contentView.findViewById(com.velbevik.show.R.id.record_text_tip);
        recordTipView.setVisibility(View.VISIBLE);

        // Hides the switch-camera control on devices with only one camera, as CameraConfig
        // reports.
        if (!CameraConfig.getInstance().canSwitchCamera()) {
            topSettingsWidget.hideTurnBack();
        }

        // Without a flash, or on the front camera, enableFlash is called; only the back camera
        // with a flash takes the disableFlash branch.
        if (!CameraConfig.getInstance().hasFlash()) {
            topSettingsWidget.enableFlash();
        } else if (CameraConfig.getInstance().isFrontFacing()) {
            topSettingsWidget.enableFlash();
        } else {
            topSettingsWidget.disableFlash();
        }

        // Starts with the flash off.
        setTopSettingsEnabled(false);

        sceneTabView = (SceneCategoryTabView) contentView.findViewById(com.velbevik.show.R.id.scene_view);
        sceneTabView.setHandler(uiHandler);
        sceneTabView.setListener(this);
        if (!sceneTabView.isLoaded()) {
            sceneTabView.loadData(ResourceType.gift);
        }
        popupLayout = (ViewGroup) contentView.findViewById(com.velbevik.show.R.id.popup_layout);
        popupLayout.setOnClickListener(this);

        recordView = (RecordView) contentView.findViewById(com.velbevik.show.R.id.btn_record);
        recordView.setRecordListener(new RecordButtonListener(this));

        recordProgress = (HorizonalProgressView) contentView.findViewById(com.velbevik.show.R.id.record_progress);
        recordProgress.setProgressColor(getResources().getColor(com.velbevik.show.R.color.text_pink_bingbing));
        recordProgress.setTrackColor(getResources().getColor(com.velbevik.show.R.color.alpha20_black));
        recordProgress.applyColors();

        // Gives currentVideoPath an initial value before any recording starts.
        updateCachePath();

        // Red dots come from settings and are cleared and saved when the matching button is
        // clicked.
        faceuButton.showDot(settings.mFaceRedDot);
        giftButton.showDot(settings.mGiftRedDot);

        deleteButton = (CustomImageView) contentView.findViewById(com.velbevik.show.R.id.ic_delete);
        doneButton = (CustomImageView) contentView.findViewById(com.velbevik.show.R.id.ic_done);
        deleteButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        return rootView;
    }

    /**
     * 显示toast
     */
    private void showToast(String text) {
        // The toaster is created on first use and reused, so a new text replaces the old one
        // instead of stacking toasts.
        if (toaster == null) {
            toaster = new Toaster(getContext());
        }
        if (toaster != null) {
            toaster.showText(text);
        }
    }

    /**
     * 开始录制
     */
    public final void startRecording() {
        // Recording starts only if no countdown runs, the camera is ready, the device is
        // supported, storage has space and the callback is not busy; each refusal except the first
        // two shows a message.
        boolean execute;
        if (isCountingDown) {// 正在倒计时,禁止继续录制
            execute = false;
        } else if (!recordCallback.isCameraReady()) {
            execute = false;
        } else if (deviceNotSupported) {
            showUnsupportedTip();
            execute = false;
        } else if (!LocalVideoFragment.hasEnoughSpace(getActivity())) {
            showToast(BaseApplication.getResString(com.velbevik.show.R.string.sdcard_space_none_and_clean));
            execute = false;
        } else {
            // A missing callback counts as not busy here.
            execute = recordCallback == null || !recordCallback.isBusy();
        }

        if (execute) {
            // An open faceu or gift panel is closed without the upward animation, since the
            // controls are faded right after.
            if (panelMode == MODE_FACEU || panelMode == MODE_GIFT) {
                hidePanel(false);
                deselectButtons();
                panelMode = MODE_NORMAL;
            }

            viewAnimator.fade(giftButton, 0.3F, 200);
            viewAnimator.fade(musicButton, 0.3F, 200);
            viewAnimator.fade(musicDisc, 0.3F, 200);
            viewAnimator.fade(faceuButton, 0.3F, 200);
            viewAnimator.fade(gameCenterButton, 0.3F, 200);

            viewAnimator.fade(topSettingsWidget, 0.3F, 200);

            // Panel buttons and the top bar are disabled as well as faded, so they cannot be used
            // during recording; restoreBottomControls enables them again.
            giftButton.setEnabled(false);
            musicButton.setEnabled(false);
            faceuButton.setEnabled(false);
            gameCenterButton.setEnabled(false);
            topSettingsWidget.setEnabled(false);

            // Hides done and delete and stops any earlier progress timer before a new one is made.
            hideDeleteDone();
            cancelTimers();

            // The new segment starts from zero while the bars start from the kept total, so
            // progress continues where the last segment ended.
            pendingSeconds = 0;
            if (recordProgress != null) {
                recordProgress.start();
                recordProgress.setProgress(Math.max(0, recordedSeconds));// 设置进度条
            }
            if (recordView != null) {
                recordView.startProgress();
                recordView.setProgress(Math.max(0, recordedSeconds));
            }

            // cancelTimers has just nulled both fields, so a fresh timer and task are always made
            // here.
            if (recordTimer == null) {
                recordTimer = new Timer();
            }

            if (recordTimerTask == null) {
                recordTimerTask = new RecordTimerTask(this);
                // Ticks start at once and repeat every PROGRESS_DELAY ms on the timer's own
                // thread, not on the UI thread.
                recordTimer.scheduleAtFixedRate(recordTimerTask, 0L, PROGRESS_DELAY);
            }

            if (recordProgress != null) {
                recordProgress.setVisibility(View.VISIBLE);
            }

            // Every segment is written to a new timestamped file.
            updateCachePath();
            if (recordCallback != null) {
                recordCallback.startRecord(currentVideoPath);
            }

            /*************
             * 开始录制上报
             *************/
            EventTracker.trackEventParam("start_record", "PARAM_START_UP_MODE", startUpMode);
            // Any non-button start-up mode counts for this recording only.
            startUpMode = "VALUE_START_UP_MODE_BUTTON";

            reportBeautyConfig(false);
            refreshTopSettings();

            if (stickerInfo != null) {
                reportFilterUse(stickerInfo.uid, false, true);
            }
            // With nothing kept yet, the top bar's secondary buttons are hidden for the first
            // segment.
            if (recordedSeconds == 0) {
                topSettingsWidget.hideSecondaryButtons();
            }
        }
    }

    /**
     * 初始化滤镜面板
     */
    private void initFilterView() {
        filterView = (LocalVideoFilterView) rootView
                .findViewById(com.velbevik.show.R.id.filter_view);
        filterView.attachContext(getActivity());
        // Filter changes chosen in the panel are sent to FilterViewCallback.
        filterView.setFilterChangeListener2(new FilterViewCallback(this));
    }

    /**
     * 重置状态
     */
    public final void resetCaptureState() {
        pendingGift = null;
        pendingGiftId = null;

        // Dismisses an open faceu session, then shows the top bar's secondary buttons only in
        // photo mode.
        onBackPressed();
        if (topSettingsWidget != null) {
            if (isVideoMode()) {
                topSettingsWidget.hideSecondaryButtons();
            } else {
                topSettingsWidget.showSecondaryButtons();
            }
        }
    }

    /**
     * Loads settings and, when a network is available, fetches the remote configuration;
     * ConfigResponseListener receives the result.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        initialized.set(false);
        super.onCreate(savedInstanceState);
        settings = PreferencesManager.getSettings();
        // No request is sent offline, and none is retried later by this method.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            ConfigResponseListener listener = new ConfigResponseListener(this);
            String url = UrlBuilder.build(com.velbevik.show.server.ServerConfig.url("xja/common/configer"), (Map) null);
            // Only the first onCreate with a null field sends the request, so at most one is sent
            // per fragment.
            if (configRequest == null) {
                configRequest = new ConfigRequest(0, url, listener);
                HttpClient.execute(configRequest);
            }
        }
    }

    /**
     * Routes every click registered in onCreateView; panel buttons toggle their panel, and done
     * and delete change the game state before acting.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.velbevik.show.R.id.btn_music:
                if (deviceNotSupported) {
                    showUnsupportedTip();
                } else if (!recordView.isSelected() && canSwitchMusic() && recordCallback != null) {
                    recordCallback.openMusic();
                }
                EventTracker.onEvent("EVENT_MUSIC_CLICK_BEFORE_RECORD");
                break;

            case com.velbevik.show.R.id.iv_fancy:
                EventTracker.onEvent("activity_tenyears_click_pendant");
                showEffectDialog();
                break;

            // Leaving the game sets state 6, the same value the delete button uses, and only once
            // the camera is ready.
            case com.velbevik.show.R.id.close_game:
                if (recordCallback.isCameraReady()) {
                    if (BeautyEngine.getInstance().getGameType() == 2) {
                        EventTracker.onEvent("game_eat_exit_game");
                    }
                    BeautyEngine.getInstance().setGameState(6);
                }
                break;

            case com.velbevik.show.R.id.popup_layout:
                closeAllPanels();
                break;

            // Toggles the faceu panel: a second click closes it with the up animation, a first
            // click closes every other panel, including the top settings panels, then opens this
            // one.
            case com.velbevik.show.R.id.btn_faceu:
                if (deviceNotSupported) {
                    showUnsupportedTip();
                } else if (faceuButton.isSelected()) {
                    hidePanelViews();
                    panelMode = MODE_NORMAL;
                    hidePanel(true);
                } else {
                    hidePanelViews();
                    topSettingsWidget.dismissPanels();
                    faceuTabView.setVisibility(View.VISIBLE);
                    if (recordCallback != null) {
                        recordCallback.onPanelShown(true);
                    }
                    faceuButton.setSelected(true);
                    showPanel(ResourceType.faceu);
                    panelMode = MODE_FACEU;
                }
                // The red dot is cleared and saved whichever branch ran, even for an unsupported
                // device.
                faceuButton.showDot(false);
                EventTracker.onEvent("faceu");
                settings.mFaceRedDot = false;
                settings.sync();
                break;

            // Same toggle as the faceu button but for the scene panel; closing also tells the
            // callback the panel is gone.
            case com.velbevik.show.R.id.btn_present_gift:
                if (deviceNotSupported) {
                    showUnsupportedTip();
                } else if (giftButton.isSelected()) {
                    hidePanelViews();
                    panelMode = MODE_NORMAL;
                    if (recordCallback != null) {
                        recordCallback.onPanelShown(false);
                    }
                    hidePanel(true);
                } else {
                    hidePanelViews();
                    topSettingsWidget.dismissPanels();
                    sceneTabView.setVisibility(View.VISIBLE);
                    giftButton.setSelected(true);
                    if (recordCallback != null) {
                        recordCallback.onPanelShown(true);
                    }
                    showPanel(ResourceType.gift);
                    panelMode = MODE_GIFT;
                }
                giftButton.showDot(false);
                EventTracker.onEvent("effects");
                settings.mGiftRedDot = false;
                settings.sync();
                break;

            case com.velbevik.show.R.id.btn_game_center:
                EventTracker.onEvent("game_center_click");
                gameCenterLauncher.open(view);
                break;

            // Setting state 6 is all the delete button does here.
            case com.velbevik.show.R.id.ic_delete:
                BeautyEngine.getInstance().setGameState(6);
                break;

            case com.velbevik.show.R.id.ic_done:
                // State 5 is set first, so onGameStateChanged skips resetRecording for this
                // finish.
                BeautyEngine.getInstance().setGameState(5);
                // With less than minSegmentSeconds kept, the click does nothing more. Example: 12
                // seconds kept is below 15 and is not finished.
                if (recordedSeconds >= minSegmentSeconds) {
                    updateCachePath();
                    if (eventListener != null) {
                        eventListener.onPanelOpened();
                    }
                    // Hides the whole control layer while the finished video is handed over
                    // through finishRecord with a fresh path.
                    rootView.setVisibility(View.GONE);
                    if (recordCallback != null) {
                        recordCallback.finishRecord(false, currentVideoPath);
                    }
                    recordProgress.setVisibility(View.GONE);
                    hideDeleteDone();
                    EventTracker.trackEventParam(getSizeEventName(), "PARAM_SIZE_OPERATION_TYPE", "VALUE_SIZE_VIDEO");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Clears the scene selection before resetting gift and capture state.
     */
    @Override
    public final void onSceneReset() {
        if (sceneTabView != null) {
            sceneTabView.resetSelection();
        }
        resetCaptureState();
    }

    /**
     * Lets the host refresh first, then redraws icons for the current size.
     */
    @Override
    public final void onPanelRefresh() {
        if (callbackListener != null) {
            callbackListener.onRefresh();
        }
        updateFilterIcons();
    }

    /**
     * Reports a filter use under one of three events: the photo event when isphoto is set,
     * otherwise the recording or preview event chosen by isSame. An empty uid sends nothing.
     */
    private static void reportFilterUse(String uid, boolean isphoto, boolean isSame) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        String tag = "";
        if (isphoto) {
            // 照片滤镜
            tag = "EVENT_TAKE_PHOTO_FILTER";
        } else {
            // 视频滤镜
            if (isSame) {
                tag = "EVENT_FILTER_USE_RECORDING";
            } else {
                tag = "EVENT_FILTER_USE_PREVIEW";
            }
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("PARAM_FILTER_USE_UID", uid);
        EventTracker.trackEvent(tag, map);
    }

    /**
     * 美颜参数上报
     */
    private void reportBeautyConfig(boolean isphoto) {
        // Photo captures use the photo event name; videos use "beauty_mode".
        String outKey = "EVENT_TAKE_PHOTO_BEAUTY";
        if (!isphoto) {
            outKey = "beauty_mode";
        }
        Map<String, String> map = new HashMap<String, String>();
        StringBuilder value;
        // Picks the four beauty values of the active group, 0 to 5, and sends them one by one plus
        // as a joined string; any other group id sends nothing.
        switch (settings.mControlSettingGroupId) {
            case 0:
                value = new StringBuilder();
                map.put("mode", "beauty_original");
                map.put("beauty_meibai", String.valueOf(settings.mControlSettingGroupOneWhite));
                map.put("beauty_meiyan", String.valueOf(settings.mControlSettingGroupOneBeauty));
                map.put("beauty_shoulian", String.valueOf(settings.mControlSettingGroupOneFace));
                map.put("beauty_dayan", String.valueOf(settings.mControlSettingGroupOneEye));

                // Joined in a fixed order. Example: white 3, beauty 4, face 2, eye 1 gives
                // "beauty_original,3,4,2,1".
                value.append("beauty_original").append(",").append(settings.mControlSettingGroupOneWhite).append(",")
                        .append(settings.mControlSettingGroupOneBeauty).append(",").append(settings.mControlSettingGroupOneFace)
                        .append(",").append(settings.mControlSettingGroupOneEye);
                map.put("beauty_config", value.toString());
                EventTracker.trackEvent(outKey, map);
                break;

            case 1:
                value = new StringBuilder();
                map.put("mode", "beauty_qingxin");
                map.put("beauty_meibai", String.valueOf(settings.mControlSettingGroupTwoWhite));
                map.put("beauty_meiyan", String.valueOf(settings.mControlSettingGroupTwoBeauty));
                map.put("beauty_shoulian", String.valueOf(settings.mControlSettingGroupTwoFace));
                map.put("beauty_dayan", String.valueOf(settings.mControlSettingGroupTwoEye));

                value.append("beauty_qingxin").append(",")
                        .append(settings.mControlSettingGroupTwoWhite).append(",")
                        .append(settings.mControlSettingGroupTwoBeauty)
                        .append(",").append(settings.mControlSettingGroupTwoFace).append(",")
                        .append(settings.mControlSettingGroupTwoEye);
                map.put("beauty_config", value.toString());

                EventTracker.trackEvent(outKey, map);
                break;

            case 2:
                value = new StringBuilder();
                map.put("mode", "beauty_ziran");
                map.put("beauty_meibai", String.valueOf(settings.mControlSettingGroupThreeWhite));
                map.put("beauty_meiyan", String.valueOf(settings.mControlSettingGroupThreeBeauty));
                map.put("beauty_shoulian", String.valueOf(settings.mControlSettingGroupThreeFace));
                map.put("beauty_dayan", String.valueOf(settings.mControlSettingGroupThreeEye));

                value.append("beauty_ziran").append(",")
                        .append(settings.mControlSettingGroupThreeWhite).append(",")
                        .append(settings.mControlSettingGroupThreeBeauty)
                        .append(",").append(settings.mControlSettingGroupThreeFace).append(",")
                        .append(settings.mControlSettingGroupThreeEye);
                map.put("beauty_config", value.toString());

                EventTracker.trackEvent(outKey, map);
                break;

            case 3:
                value = new StringBuilder();
                map.put("mode", "beauty_jizhi");
                map.put("beauty_meibai", String.valueOf(settings.mControlSettingGroupFourWhite));
                map.put("beauty_meiyan", String.valueOf(settings.mControlSettingGroupFourBeauty));
                map.put("beauty_shoulian", String.valueOf(settings.mControlSettingGroupFourFace));
                map.put("beauty_dayan", String.valueOf(settings.mControlSettingGroupFourEye));

                value.append("beauty_jizhi").append(",")
                        .append(settings.mControlSettingGroupFourWhite).append(",")
                        .append(settings.mControlSettingGroupFourBeauty)
                        .append(",").append(settings.mControlSettingGroupFourFace).append(",")
                        .append(settings.mControlSettingGroupFourEye);
                map.put("beauty_config", value.toString());
                EventTracker.trackEvent(outKey, map);
                break;

            case 4:
                value = new StringBuilder();
                map.put("mode", "beauty_hongrun");
                map.put("beauty_meibai", String.valueOf(settings.mControlSettingGroupFiveWhite));
                map.put("beauty_meiyan", String.valueOf(settings.mControlSettingGroupFiveBeauty));
                map.put("beauty_shoulian", String.valueOf(settings.mControlSettingGroupFiveFace));
                map.put("beauty_dayan", String.valueOf(settings.mControlSettingGroupFiveEye));

                value.append("beauty_hongrun").append(",")
                        .append(settings.mControlSettingGroupFiveWhite).append(",")
                        .append(settings.mControlSettingGroupFiveBeauty).append(",")
                        .append(settings.mControlSettingGroupFiveFace)
                        .append(",").append(settings.mControlSettingGroupFiveEye);
                map.put("beauty_config", value.toString());
                EventTracker.trackEvent(outKey, map);
                break;

            case 5:
                value = new StringBuilder();
                map.put("mode", "beauty_weimei");
                map.put("beauty_meibai", String.valueOf(settings.mControlSettingGroupSixWhite));
                map.put("beauty_meiyan", String.valueOf(settings.mControlSettingGroupSixBeauty));
                map.put("beauty_shoulian", String.valueOf(settings.mControlSettingGroupSixFace));
                map.put("beauty_dayan", String.valueOf(settings.mControlSettingGroupSixEye));

                value.append("beauty_weimei").append(",")
                        .append(settings.mControlSettingGroupSixWhite).append(",")
                        .append(settings.mControlSettingGroupSixBeauty)
                        .append(",").append(settings.mControlSettingGroupSixFace).append(",")
                        .append(settings.mControlSettingGroupSixEye);
                map.put("beauty_config", value.toString());
                EventTracker.trackEvent(outKey, map);
                break;

            default:
                break;
        }
    }

    /**
     * 刷新顶部设置按钮的状态
     */
    private void refreshTopSettings() {
        if (topSettingsWidget != null) {
            topSettingsWidget.dismissPanels();
        }
    }

    /**
     * Music may change only before any segment is kept and while musicAllowed is set.
     */
    private boolean canSwitchMusic() {
        return recordedSeconds == 0 && musicAllowed;
    }

    /**
     * 不能切换音乐时，音乐按钮的透明度为0.3
     */
    private void updateMusicAlpha() {
        // Full opacity signals that music can be changed; 0.3 that it cannot.
        if (canSwitchMusic()) {
            musicButton.setAlpha(1.0F);
        } else {
            musicButton.setAlpha(0.3f);
        }
    }

    /**
     * 获得当前窗口尺寸的事件统计名称
     */
    private String getSizeEventName() {
        String sizeEventKey = "EVENT_SIZE_NORMAL";
        // Maps the size code to an event name: 11, 43, 123, 169 and 314 give 1:1, 4:3, small,
        // normal and circle, and any other code falls back to normal.
        switch (settings.curr_size) {
            case 11:
                sizeEventKey = "EVENT_SIZE_1_1";
                break;

            case 43:
                sizeEventKey = "EVENT_SIZE_4_3";
                break;

            case 123:
                sizeEventKey = "EVENT_SIZE_SMALL";
                break;

            case 169:
                sizeEventKey = "EVENT_SIZE_NORMAL";
                break;

            case 314:
                sizeEventKey = "EVENT_SIZE_CIRCLE";
                break;

            default:
                break;
        }
        return sizeEventKey;
    }

    /**
     * 更新活动按钮图标显示状态
     */
    final void updateFancyVisibility() {
        if (fancyView != null) {
            // The activity pendant shows only when settings enable it and neither an effect nor a
            // game is running.
            if (settings.isShowActTenyears && !BeautyEngine.getInstance().isEffectActive() && !BeautyEngine.getInstance().isGameOn()) {
                fancyView.setVisibility(View.VISIBLE);
            } else {
                fancyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 恢复到未录制的状态
     */
    public final void resetRecording() {
        // A started segment is ended first, dropping it if short or keeping it and stopping the
        // recorder.
        if (recordView.isStarted()) {
            finishSegment(false, true);
        }
        recordProgress.clear();
        recordedSeconds = 0;
        pendingSeconds = 0;
        // Kept time is cleared, so canSwitchMusic becomes true again and music may be changed.
        musicAllowed = true;
        topSettingsWidget.showSecondaryButtons();
        if (recordCallback != null) {
            recordCallback.resetRecord();
        }

        // Puts the button back to its idle state, and back into video mode when that mode is
        // active.
        recordView.pause();
        if (isVideoMode()) {
            recordView.setVideoMode();
        }
        recordView.resetProgress();
        recordView.setSelected(false);
        updateMusicAlpha();
        doneButton.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);

        // Done and delete are gone, so the bar listener is always told the panel closed.
        if (eventListener != null) {
            eventListener.onPanelClosed();
        }
        // Re-enables and fades back the buttons that startRecording disabled.
        restoreBottomControls();
        viewAnimator.fade(gameCenterButton, 1.0F, 200);
        gameCenterButton.setEnabled(true);
        updateFancyVisibility();
    }

    /**
     * Only stop type 2 finishes the whole recording; other types are ignored here.
     */
    public final void onRecordStopped(int stopType) {
        if (stopType == 2) {
            finishRecordingFlow();
        }
    }

    /**
     * Takes a photo once the camera is ready: with the delay setting a three-second countdown runs
     * first, otherwise the picture is taken at once with a cover animation.
     */
    public final void onShutter() {
        if (recordCallback.isCameraReady()) {
            if (settings.isDelayed) {// 延时拍摄
                if (!isCountingDown) {// 当前没有在进行倒计时
                    // Clears any leftover countdown before a new one, so only one timer runs.
                    cancelDelayCountdown();

                    // The main layout stays hidden during the countdown; restoreCaptureUi shows it
                    // again.
                    mainLayout.setVisibility(View.GONE);
                    if (eventListener != null) {
                        eventListener.onPanelOpened();
                    }

                    // The countdown task ticks once a second starting now, reading
                    // countdownSeconds from 3.
                    countdownSeconds = 3;
                    delayTimer = new Timer();
                    delayTimerTask = new CountdownTimerTask(this, (byte) 0);
                    delayTimer.schedule(delayTimerTask, 0L, 1000L);

                    isCountingDown = true;
                }
            } else {// 立即拍摄
                // Continuous shooting is throttled to one shot per 800 ms. Example: shots at 0,
                // 500 and 900 ms keep 0 and 900; the one at 500 is dropped without reporting.
                if (settings.isContinuePic) {
                    long cur = System.currentTimeMillis();
                    if (cur - lastShotTime < 800L) {
                        return;
                    }
                    lastShotTime = cur;
                }
                if (recordCallback != null) {
                    recordCallback.takePicture();

                    // Flashes a semi-transparent black cover over the preview;
                    // TakePicCoverListener is told when its animation ends.
                    animContainer.setVisibility(View.VISIBLE);
                    animContainer.setBackgroundColor(0x80000000);
                    animContainer.clearAnimation();

                    Animation animationSet = AnimationUtils.loadAnimation(activity,
                            com.velbevik.show.R.anim.take_pic_cover_anim);

                    animationSet.setAnimationListener(new TakePicCoverListener(this));
                    animContainer.startAnimation(animationSet);
                }

                EventTracker.trackEventParam("EVENT_TAKE_PHOTO", "PARAM_START_UP_MODE", startUpMode);
                startUpMode = "VALUE_START_UP_MODE_BUTTON";

                if (stickerInfo != null) {
                    reportFilterUse(stickerInfo.uid, true, true);
                }
                // Beauty values are reported as a photo event.
                reportBeautyConfig(true);
                refreshTopSettings();
                EventTracker.trackEventParam(getSizeEventName(), "PARAM_SIZE_OPERATION_TYPE", "VALUE_SIZE_PHOTO");
            }
        }
    }

    /**
     * Opens the faceu or scene panel: the popup is shown, the control buttons fade out, the filter
     * group slides away and the record button is dimmed and moved down.
     */
    private void showPanel(ResourceType type) {
        // A previous closeAllPanelsImmediately may have set the duration to zero, so it is
        // restored before animating.
        animDuration = 300;
        recordTipView.setVisibility(View.GONE);
        //显示faceu面板
        if (type == ResourceType.faceu) {
            faceuTabView.setVisibility(View.VISIBLE);
        }
        //显示场景面板
        if (type == ResourceType.gift) {
            sceneTabView.setVisibility(View.VISIBLE);
        }
        popupLayout.setVisibility(View.VISIBLE);
        ViewLoadUtils.onLayout(popupLayout, new PopupLayoutListener(this));
        // 隐藏拍摄控制UI
        viewAnimator.fadeWithCallback(controlLayout, 0.0f, animDuration, new ControlFadeOutListener(this));
        viewAnimator.fade(faceuButton, 0.0f, animDuration);
        viewAnimator.fade(musicButton, 0.0f, animDuration);
        viewAnimator.fade(giftButton, 0.0f, animDuration);
        viewAnimator.fade(gameCenterButton, 0.0f, animDuration);
        viewAnimator.fadeAndSlide(popFilterGroup, 0.0f, -DensityUtils2.toPx(activity, slideOffsetLargeDp), animDuration);
        // 降低拍摄按钮透明度
        if (!isFilterPanelOpen) {
            // When the filter panel is open the record button is already dimmed and left where it
            // is.
            PreviewHelper.fadeAndShift((View) recordView, dimAlpha,
                    (float) DensityUtils2.toPx(activity, slideOffsetDp),
                    animDuration);
        }
        // 删除，确认
        viewAnimator.fade(deleteButton, 0.0f, animDuration);
        viewAnimator.fade(doneButton, 0.0f, animDuration);

        // The music button may have faded out, so its look is refreshed.
        updateMusicButton();

        if (eventListener != null) {
            eventListener.onPanelOpened();
        }
    }

    /**
     * 隐藏面板
     */
    private void hidePanel(boolean withUpAnimation) {
        // Closes faceu, scene or filter panel state and brings the record controls back; done and
        // delete return only when time is kept.
        isFilterPanelOpen = false;
        if (!BeautyEngine.getInstance().isGameOn()) {
            controlLayout.setVisibility(View.VISIBLE);
        }
        // The tip reappears only if the setting allows it and message 2040 has not yet fired.
        showRecordTip(settings.mRecordTipShow && recordTipAllowed);
        // Slides the popup down by its own height so it leaves the screen.
        popupLayout.animate().translationY(popupLayout.getHeight())
                .setDuration(animDuration)
                .setListener(new PopupHideListener(this));

        // Without the up animation, the control buttons keep their current alpha, which
        // startRecording relies on as it fades them itself.
        if (withUpAnimation) {
            // 显示拍摄控制UI
            viewAnimator.fadeWithCallback(controlLayout, 1.0f, animDuration, new ControlFadeInListener(this));
            viewAnimator.fade(faceuButton, 1.0f, animDuration);
            viewAnimator.fade(gameCenterButton, 1.0f, animDuration);
            if (canSwitchMusic()) {
                viewAnimator.fade(musicButton, 1.0f, animDuration);
            } else {
                updateMusicAlpha();
            }
            viewAnimator.fade(giftButton, 1.0f, animDuration);
        }

        // While a game runs the panel buttons stay as the game left them.
        if (!BeautyEngine.getInstance().isGameOn()) {
            faceuButton.setVisibility(View.VISIBLE);
            musicButton.setVisibility(View.VISIBLE);
            giftButton.setVisibility(View.VISIBLE);
            gameCenterButton.setVisibility(View.VISIBLE);
        }

        PreviewHelper.fadeAndShift(recordView, 1.0F, 0.0F, animDuration);

        // 删除和确认的状态根据当前录制情况决定
        doneButton.setVisibility(recordedSeconds > 0 ? View.VISIBLE
                : View.INVISIBLE);
        deleteButton.setVisibility(recordedSeconds > 0 ? View.VISIBLE
                : View.INVISIBLE);
        // Alpha is zeroed before fading so both buttons fade in from nothing instead of jumping.
        doneButton.setAlpha(0.0f);
        deleteButton.setAlpha(0.0f);

        // 删除和确认的动画
        viewAnimator.fade(deleteButton, 1.0F, animDuration);
        viewAnimator.fade(doneButton, 1.0F, animDuration);

        // Bottom controls return to their resting position, undoing the filter panel's slide.
        viewAnimator.slideTo(bottomControlLayout, 0.0F, animDuration);

        // Bar listener hears "closed" only when no delete button is shown.
        if (eventListener != null) {
            if (deleteButton.getVisibility() != View.VISIBLE) {
                eventListener.onPanelClosed();
            }
        }
    }

    /**
     * 收起滤镜面板
     */
    final void restorePanels() {
        // Closes the filter panel: the filter group slides up and fades, the record button and
        // bottom controls return.
        isFilterPanelOpen = false;
        showRecordTip(settings.mRecordTipShow && recordTipAllowed);
        // FilterGroupHideListener runs after the slide, once the group is out of sight.
        viewAnimator.fadeAndSlideThen(popFilterGroup, 0.0F,
                -DensityUtils2.toPx(activity, slideOffsetDp),
                animDuration, new FilterGroupHideListener(this));
        PreviewHelper.fadeAndShift(recordView, 1.0F, 0.0F, animDuration);
        viewAnimator.slideTo(bottomControlLayout, 0.0F, animDuration);

        // During a running recording the panel buttons stay faded and the listener is not told.
        if (recordView.isStarted() && recordView.isSelected()) {
            return;
        }
        if (eventListener != null) {
            if (deleteButton.getVisibility() != View.VISIBLE) {
                eventListener.onPanelClosed();
            }
        }
        viewAnimator.fade(faceuButton, 1.0F, animDuration);
        viewAnimator.fade(giftButton, 1.0F, animDuration);
        // Music fades back fully only when it can still be changed; otherwise it keeps the 0.3
        // alpha.
        if (canSwitchMusic()) {
            viewAnimator.fade(musicButton, 1.0F, animDuration);
        } else {
            updateMusicAlpha();
        }

        viewAnimator.fadeWithCallback(gameCenterButton, 1.0F, animDuration, new GameCenterFadeInListener(this));
    }

    /**
     * 显示删除和确认按钮
     */
    final void showDeleteDone() {
        // Re-enables the bottom controls before showing done and delete.
        restoreBottomControls();
        deleteButton.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.VISIBLE);
        // Running pop animators are cancelled so old and new animations do not fight over the same
        // view.
        if (deleteAnim != null && deleteAnim.isStarted()) {
            deleteAnim.cancel();
        }
        if (doneAnim != null && doneAnim.isStarted()) {
            doneAnim.cancel();
        }
        // Stored so a later hideDeleteDone or showDeleteDone can cancel them.
        deleteAnim = viewAnimator.popTo(deleteButton, 1.0F, 0);
        doneAnim = viewAnimator.popTo(doneButton, 1.0F, 0);
        // Done and delete on screen count as an open panel for the bar listener.
        if (eventListener != null) {
            eventListener.onPanelOpened();
        }
    }

    /**
     * 还原底部控制部分
     */
    private void restoreBottomControls() {
        viewAnimator.fade(controlLayout, 1.0F, 200);
        viewAnimator.fade(giftButton, 1.0F, 200);
        // Music regains full opacity only while it can still be changed.
        if (canSwitchMusic()) {
            viewAnimator.fade(musicButton, 1.0F, 200);
        } else {
            updateMusicAlpha();
        }
        viewAnimator.fade(musicDisc, 1.0F, 200);
        viewAnimator.fade(faceuButton, 1.0F, 200);
        viewAnimator.fade(topSettingsWidget, 1.0F, 200);
        giftButton.setEnabled(true);
        musicButton.setEnabled(true);
        faceuButton.setEnabled(true);
        topSettingsWidget.setEnabled(true);
    }

    /**
     * 隐藏删除和确认按钮
     */
    private void hideDeleteDone() {
        // Cancels any show animation still running before starting the hide.
        if (deleteAnim != null && deleteAnim.isStarted()) {
            deleteAnim.cancel();
        }
        if (doneAnim != null && doneAnim.isStarted()) {
            doneAnim.cancel();
        }

        // Delete slides one way and done the other; DoneHideListener runs when the done animation
        // ends.
        deleteAnim = viewAnimator.popTo(deleteButton, 0.0F, 50);
        doneAnim = viewAnimator.popToThen(doneButton, 0.0F, -50,
                new DoneHideListener(this));

        // Checked right away, when the delete button may still be visible while it animates out.
        if (eventListener != null) {
            if (deleteButton.getVisibility() != View.VISIBLE) {
                eventListener.onPanelClosed();
            }
        }
    }

    /**
     * Toggles the filter panel. Nothing happens while the faceu button is selected, and an
     * unsupported device only gets the tip.
     */
    @Override
    public final void onFilterToggle() {
        if (deviceNotSupported) {
            showUnsupportedTip();
            return;
        }

        EventTracker.onEvent("filter");
        if (!faceuButton.isSelected()) {
            // An open filter panel is closed: panels hidden, filter group slid away, buttons
            // deselected and mode back to normal.
            if (filterView.isShown()) {
                hidePanelViews();

                if (filterView != null) {
                    filterView.setVisibility(View.VISIBLE);
                }
                if (recordCallback != null) {
                    recordCallback.onPanelShown(false);
                }
                restorePanels();
                deselectButtons();
                panelMode = MODE_NORMAL;
            } else {
                // Opening closes every other panel first, including the top settings panels.
                hidePanelViews();
                topSettingsWidget.dismissPanels();

                if (filterView == null) {
                    initFilterView();
                }
                filterView.show();
                if (recordCallback != null) {
                    recordCallback.onPanelShown(true);
                }
                animDuration = 300;

                // Set before the slide so showPanel, called later, knows not to dim the record
                // button twice.
                isFilterPanelOpen = true;
                popFilterGroup.setVisibility(View.VISIBLE);
                viewAnimator.fadeAndSlide(popFilterGroup, 1.0F, 0, animDuration);

                // Bottom controls slide down by slideOffsetDp to make room for the filter group.
                viewAnimator.slideTo(bottomControlLayout,
                        DensityUtils2.toPx(activity, slideOffsetDp),
                        animDuration);

                recordTipView.setVisibility(View.GONE);

                PreviewHelper.fadeAndShift(recordView, dimAlpha, 0.0F,
                        animDuration);

                if (eventListener != null) {
                    eventListener.onPanelOpened();
                }

                // During a recording with done and delete shown, the other panel buttons fade out;
                // with done and delete hidden only the music button is refreshed.
                if (recordView.isStarted()) {
                    if (deleteButton.getVisibility() == View.VISIBLE) {
                        viewAnimator.fade(faceuButton, 0.0F, animDuration);
                        viewAnimator.fade(gameCenterButton, 0.0F, animDuration);
                        viewAnimator.fade(giftButton, 0.0F, animDuration);
                        viewAnimator.fadeWithCallback(musicButton, 0.0F, animDuration, new MusicFadeOutListener(this));
                    } else {
                        updateMusicButton();
                    }
                }
                // Mode is set last so closeAllPanels later takes the filter branch.
                panelMode = MODE_FILTER;
            }
        }
    }

    /**
     * 不播放动画，直接关闭所有面板
     */
    public final void closeAllPanelsImmediately() {
        // Zero duration makes every panel animation jump to its end; showPanel, onFilterToggle and
        // resetAnimDuration restore 300 ms.
        animDuration = 0;
        closeAllPanels();
    }

    /**
     * 关闭所有的相关面板
     */
    @Override
    public final boolean closeAllPanels() {
        // Returns true when a faceu, scene or filter panel was closed; with none open the result
        // is whatever dismissing the top settings panels reported.
        boolean isOpen = true;
        boolean settingsCollapsed = topSettingsWidget.dismissPanels();
        if (panelMode == MODE_FACEU || panelMode == MODE_GIFT) {
            hidePanel(true);
            deselectButtons();
        } else if (panelMode == MODE_FILTER) {
            restorePanels();
            deselectButtons();
        } else {
            hidePanelViews();
            // handleTap treats false as nothing closed and turns the tap into a focus request.
            isOpen = settingsCollapsed;
        }
        // Mode is normal after every call, whichever branch ran.
        panelMode = MODE_NORMAL;
        return isOpen;
    }

    /**
     * 关闭所有面板的显示
     */
    private void hidePanelViews() {
        if (faceuTabView != null) {
            faceuTabView.setVisibility(View.INVISIBLE);
        }

        if (sceneTabView != null) {
            sceneTabView.setVisibility(View.INVISIBLE);
        }

        if (filterView != null) {
            filterView.setVisibility(View.INVISIBLE);
        }

        // Hiding the panels also clears the button selection and tells the callback no panel is
        // shown.
        deselectButtons();
    }

    /**
     * 取消底部按钮选中状态
     */
    private void deselectButtons() {
        if (giftButton != null) {
            giftButton.setSelected(false);
        }

        if (faceuButton != null) {
            faceuButton.setSelected(false);
        }

        // The callback learns the panel closed even when no button was selected.
        if (recordCallback != null) {
            recordCallback.onPanelShown(false);
        }
    }

    public static void doNothing() {
    }

    public static void startGame() {
        BeautyEngine.getInstance().setGame(2, 1);
    }

    /**
     * Consumes the back press only while a faceu session is open, dismissing it.
     */
    @Override
    public final boolean onBackPressed() {
        if (hasFilterSession && faceuManager != null) {
            faceuManager.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Ends the running segment. A segment shorter than minSegmentSeconds is dropped and the
     * recorder stopped; a longer one is added to recordedSeconds and marked on the bar, then the
     * recorder is paused, stopped, or both, as the flags ask.
     */
    final void finishSegment(boolean stopDueToFinger, boolean maybeSave) {
        // Stops ticks first so pendingSeconds no longer changes while it is judged.
        cancelTimers();

        // Example: 9 running seconds are dropped, progress falls back to the kept total and the
        // recorder stops on the current file.
        if (pendingSeconds < minSegmentSeconds) {
            pendingSeconds = 0;

            recordProgress.setProgress(Math.max(0, recordedSeconds));
            recordView.setProgress(Math.max(0, recordedSeconds));
            if (recordCallback != null) {
                recordCallback.stopRecord(currentVideoPath);
            }
        } else {
            // Example: 20 kept plus 18 running gives 38 kept; the bar adds a segment mark at 38.
            recordedSeconds += pendingSeconds;

            updateMusicAlpha();

            // Done after the fold, so the mark sits at the new total.
            recordProgress.addSegment(recordedSeconds);
            pendingSeconds = 0;

            // A finger release pauses so a later press can continue the same recording.
            if (stopDueToFinger) {
                if (recordCallback != null) {
                    recordCallback.pauseRecord();
                }
            }
            // Reset and other callers that want the segment saved stop the recorder instead.
            if (maybeSave) {
                if (recordCallback != null) {
                    recordCallback.stopRecord(currentVideoPath);
                }
            }
        }
    }

    /**
     * 结束录制，等待合成
     */
    private void finishRecordingFlow() {
        // Called when the time limit is hit: music is dimmed since time is kept, the controls are
        // restored, the bar is hidden and done and delete animate out before the callback finishes
        // with no path.
        updateMusicAlpha();
        // Re-enables the bottom controls as a side effect before the hide below.
        showDeleteDone();
        recordProgress.setVisibility(View.GONE);
        hideDeleteDone();
        if (recordCallback != null) {
            // true with a null path here, unlike the done button, which passes false and a fresh
            // path.
            recordCallback.finishRecord(true, null);
        }
    }

    final void showUnsupportedTip() {
        showToast(BaseApplication.getResString(com.velbevik.show.R.string.device_not_supported_tips));
    }

    /**
     * Both timer and task are cancelled and nulled, so startRecording always creates a fresh pair.
     */
    private void cancelTimers() {
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
        if (recordTimerTask != null) {
            recordTimerTask.cancel();
            recordTimerTask = null;
        }
    }

    @Override
    public final void setTopSettingsEnabled(boolean isEnabled) {
        topSettingsWidget.setFlashOn(isEnabled);
    }

    @Override
    public final void onRecordLockChanged(boolean isLocked) {
        if (recordCallback != null) recordCallback.setRecordLocked(isLocked);
    }

    @Override
    public final void onRecordFinish() {
        if (callbackListener != null) callbackListener.onFinish();
    }

    @Override
    public final boolean isFaceuReady() {
        return this.callbackListener != null && this.callbackListener.isReady();
    }

    @Override
    public final void showToastMessage(String msg) {
        showToast(msg);
    }

    @Override
    public final void onPanelAction() {
        if (callbackListener != null) callbackListener.onAction();
    }

    /**
     * true enables the flash control, false disables it.
     */
    @Override
    public final void setSettingsExpanded(boolean isFlashwindowVisible) {
        if (isFlashwindowVisible) {
            topSettingsWidget.enableFlash();
        } else {
            topSettingsWidget.disableFlash();
        }
    }

    @Override
    public final void setRecordCallback(RecordCallback listener) {
        recordCallback = listener;
    }

    /**
     * Compared case-insensitively, so a URL differing only in letter case keeps the stored value.
     */
    public final void setMusicUrl(String url) {
        if (!this.musicUrl.equalsIgnoreCase(url)) {
            musicUrl = url;
        }
    }

    /**
     * 更新音乐按钮的显示
     */
    final void updateMusicButton() {
        // The spinning disc shows only in video mode with a music URL set and a visible, not fully
        // transparent music button; otherwise the plain music icon is used.
        if (isVideoMode() && !TextUtils.isEmpty(musicUrl) && musicButton.getVisibility() == View.VISIBLE && musicButton.getAlpha() != 0) {
            musicBtnBg.setVisibility(View.VISIBLE);
            musicDisc.setVisibility(View.VISIBLE);
            stopMusicAnim();
            int iconBg;
            // Sizes 11, 43 and 314 use one background animation, all other sizes the white one.
            if (isAltSizeRatio()) {
                iconBg = com.velbevik.show.R.drawable.music_icon_bg_anim;
            } else {
                iconBg = com.velbevik.show.R.drawable.music_icon_white_bg_anim;
            }
            musicBtnBgIcon.setBackgroundResource(iconBg);
            // The new background is an animation drawable, so it is kept and started.
            musicIconDrawable = (AnimationDrawable) musicBtnBgIcon.getBackground();
            musicIconDrawable.start();

            int padding = DensityUtils2.dp2px(4.0F);
            musicButton.setPadding(padding, padding, padding, padding);
            com.d.a.b_2.c(musicButton, musicUrl);

            // Spins the button continuously at a constant speed.
            musicIconAnim = AnimationUtils.loadAnimation(getActivity(), com.velbevik.show.R.anim.music_icon_anim);
            musicIconAnim.setInterpolator(new LinearInterpolator());
            musicButton.setAnimation(musicIconAnim);
        } else {
            // Removes disc, padding and rotation so the plain icon fits the button again.
            musicBtnBg.setVisibility(View.GONE);
            musicDisc.setVisibility(View.GONE);
            stopMusicAnim();
            musicButton.setPadding(0, 0, 0, 0);
            musicButton.clearAnimation();

            if (isAltSizeRatio()) {
                musicButton.setImageResource(com.velbevik.show.R.drawable.ys_music_b);
            } else {
                musicButton.setImageResource(com.velbevik.show.R.drawable.ys_music);
            }
        }
    }

    /**
     * 停止动画
     */
    private void stopMusicAnim() {
        Drawable background = musicBtnBgIcon.getBackground();
        // Stops the background animation only when one is present and running.
        if (background != null && background instanceof AnimationDrawable) {
            musicIconDrawable = (AnimationDrawable) background;
            if (musicIconDrawable.isRunning()) {
                musicIconDrawable.stop();
            }
        }
    }

    /**
     * 是否拍摄视频   true 为拍视频  false为照片
     */
    final boolean isVideoMode() {
        return captureMode == 2;
    }

    /**
     * True for the 1:1, 4:3 and circle size codes; these sizes use the dark icon set.
     */
    private boolean isAltSizeRatio() {
        return (settings.curr_size == 11 || settings.curr_size == 43 || settings.curr_size == 314);
    }

    /**
     * Switches between photo and video: entering video sets the record button to video mode,
     * leaving it pauses the button only if nothing is recorded yet. Video mode always starts
     * tracking and queues the long-press tip, even when the mode did not change.
     */
    public final void setCaptureMode(int mode) {
        if (captureMode != mode) {
            captureMode = mode;
            // Photo mode with time already kept leaves the record button as it is.
            if (captureMode == 2) {
                recordView.setVideoMode();
            } else if (recordedSeconds == 0) {
                recordView.pause();
            }

            updateMusicButton();
            // Photo mode clears the sticker and updates the close-scene button; video mode hides
            // the secondary top buttons.
            if (!isVideoMode()) {
                updateTopSettingsState();
            } else if (topSettingsWidget != null) {
                topSettingsWidget.hideSecondaryButtons();
            }
        }

        // The long-press tip appears after 500 ms and is hidden two seconds later by message 2090.
        if (isVideoMode()) {
            CameraTracker.getInstance().start();
            //显示长按录制提示
            uiHandler.sendEmptyMessageDelayed(2050, 500L);
        }
    }

    /**
     * Asks the callback to clear the sticker, then shows the close-scene button only while a gift
     * or gift id is pending.
     */
    private void updateTopSettingsState() {
        if (recordCallback != null) {
            recordCallback.clearSticker();
        }
        if (topSettingsWidget != null) {
            if (pendingGift == null && TextUtils.isEmpty(pendingGiftId)) {
                topSettingsWidget.hideCloseScene();
            } else {
                topSettingsWidget.showCloseScene();
            }
        }
    }

    /**
     * 根据画幅更新底部按钮图标
     */
    private void updateFilterIcons() {
        // Every size other than 169 and 123 uses the dark icons and the black record theme.
        if (settings.curr_size != 169 && settings.curr_size != 123) {
            faceuButton.setImageResource(com.velbevik.show.R.drawable.ys_faceu_b);
            giftButton.setImageResource(com.velbevik.show.R.drawable.ys_scene_b);
            gameCenterButton.setImageResource(com.velbevik.show.R.drawable.ys_game_center_b);
            recordView.setBlackTheme();
        } else {
            faceuButton.setImageResource(com.velbevik.show.R.drawable.ys_faceu);
            giftButton.setImageResource(com.velbevik.show.R.drawable.ys_scene);
            gameCenterButton.setImageResource(com.velbevik.show.R.drawable.ys_game_center);
            recordView.setWhiteTheme();
        }
        // Redraws the record button and then the music button so both match the new theme.
        recordView.refreshView();
        updateMusicButton();
    }

    /**
     * Sends an ACTION_UP at 0,0 to the record button to end a press that is still running.
     */
    public final void sendTouchUp() {
        MotionEvent mt = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_UP, 0.0F, 0.0F, 0);
        recordView.onTouchEvent(mt);
    }

    @Override
    public final void onPanelVisibility(boolean visibility) {
        if (recordCallback != null) {
            recordCallback.onPanelShown(visibility);
        }
    }

    @Override
    public final void onBeautyOpen() {
        hidePanelViews();
    }

    /**
     * Removes both the faceu effect and the scene from the engine.
     */
    @Override
    public final void closeEffect() {
        BeautyEngine.getInstance().setFaceu(null);
        BeautyEngine.getInstance().setScene(null, null, null);
    }

    @Override
    public final void onEffectClosed() {
        onStickerReset();
    }

    @Override
    public final void onFlashClick() {
        if (getParentFragment() instanceof LocalVideoFragment) {
            ((LocalVideoFragment) getParentFragment()).toggleFlash();
        }
    }

    @Override
    public final boolean isFlashOn() {
        return getParentFragment() instanceof LocalVideoFragment && ((LocalVideoFragment) getParentFragment()).isFlashOn;
    }

    @Override
    public final void onBlurChanged(boolean on) {
        onPanelRefresh();
    }

    @Override
    public final void onDarkCornerChanged(boolean on) {
        if (getParentFragment() instanceof LocalVideoFragment) {
            LocalVideoFragment.applyRatioBackground((LocalVideoFragment) getParentFragment());
        }
    }

    /**
     * Clears the music URL, goes back to photo mode and updates the close-scene button.
     */
    @Override
    public final void onStickerReset() {
        setMusicUrl("");
        setCaptureMode(1);
        updateTopSettingsState();
    }

    @Override
    public final void onChildDataChanged(View childView) {
        new StringBuilder("onDataChanged: ").append(childView.getClass().getSimpleName());
        // Only a change in the face chooser layout lights and saves the faceu red dot.
        if (childView instanceof LocalVideoChooseFaceLayout) {
            faceuButton.showDot(true);
            settings.mFaceRedDot = true;
            settings.sync();
        }
    }

    @Override
    public final void onRecordEnableChanged(boolean isEnable) {
        if (recordCallback != null) {
            recordCallback.setRecordEnabled(isEnable);
        }
    }

    /**
     * Closes panels on touch only when the parent has this flag set.
     */
    @Override
    public final void closePanelsIfNeeded() {
        if (((LocalVideoFragment) getParentFragment()).closePanelOnTouch) {
            closeAllPanels();
        }
    }

    /**
     * Opens the effect dialog, forcing size 169 first, clearing the engine state and submitting a
     * task that carries the start time.
     */
    final void showEffectDialog() {
        if (effectDialog == null) {
            effectDialog = EffectDialog.create(getActivity());
        }
        // Taken before the size change and dialog show, so that time is counted from here.
        final long timeStart = System.currentTimeMillis();
        // A different size is replaced and saved, and the panels are refreshed to match.
        if (settings != null && settings.curr_size != 169) {
            settings.curr_size = 169;
            settings.sync();
            onPanelRefresh();
        }
        effectDialog.show();
        effectDialog.setShowClose(false);

        BeautyEngine.getInstance();
        BeautyEngine.clearState();

        // EffectDialogTask receives the start time taken above.
        StatisticsManager.getInstance().submit(new EffectDialogTask(this, timeStart));
    }

    /**
     * Posts the update to the UI thread through UiThreadUtils, so it can be called from other
     * threads.
     */
    public final void scheduleUpdate(final boolean onlyLayout) {
        UiThreadUtils.post(new UpdateRunnable(this, onlyLayout));
    }

    /**
     * Draws a fading marker for each detected face over the preview. The container is cleared
     * before the null check, so a null face info only clears old markers.
     */
    public final void showFaceTrackers(final FaceInfo faceInfo, final int actualWidth,
                                       final int actualHeight, final boolean frontCameraM,
                                       final float videoScale) {
        // Height reference is the bottom of the preview plus the parent's offset.
        final int yCorrection = ((LocalVideoFragment) getParentFragment()).glView.textureView.getBottom() + ((LocalVideoFragment) getParentFragment()).offsetY;
        // Detection frames are a quarter of the video size, hence the factor 4. Example: preview
        // width 1080, video width 720 gives 1080 / 720 * 4 = 6 screen pixels per detection pixel.
        final float actualRateX = (float) ((LocalVideoFragment) getParentFragment()).glView.textureView.getWidth() / actualWidth * 4;
        final float actualRateY = (float) yCorrection / actualHeight * 4;
        ((LocalVideoFragment) getParentFragment()).glView.faceTracker.setVisibility(View.VISIBLE);
        ((LocalVideoFragment) getParentFragment()).glView.faceTracker.removeAllViews();

        if (faceInfo == null) return;
        for (int i = 0; i < faceInfo.faces.length; i++) {
            Animation a = AnimationUtils.loadAnimation(getActivity(), com.velbevik.show.R.anim.face_tracker_fade_out);
            ImageView image = new ImageView(getActivity());
            RelativeLayout.LayoutParams params = buildFaceParams(faceInfo.faces[i], actualWidth / 4, frontCameraM, actualRateX, actualRateY, videoScale, actualWidth, actualHeight);
            ((LocalVideoFragment) getParentFragment()).glView.faceTracker.addView(image, params);
            // Counter-rotates the marker against the device rotation so it stays upright.
            image.setRotation(360 - rotationDegrees);
            image.startAnimation(a);
            image.setBackgroundResource(com.velbevik.show.R.drawable.face_tracker_finish);
            // The listener receives each image so it can act on that marker when its fade ends.
            a.setAnimationListener(new FaceTrackerAnimListener(this, image));
        }
    }

    /**
     * 根据人脸框计算标记视图的布局参数，检测帧缩小了四倍，所以比例要乘4
     */
    private RelativeLayout.LayoutParams buildFaceParams(Rect rect, int bitmapW, final boolean frontCameraM, float actualRateX, float actualRateY, float videoScale, int actualWidth, int actualHeight) {
        // Widens the box by 1.2 and heightens it by 1.4. Example: rate 6, face width 50 and scale
        // 1 give 50 * 6 * 1.2 = 360 px.
        int recWidth = (int) (rect.width() * actualRateX * 1.2 * videoScale);
        int recHeight = (int) (rect.height() * actualRateY * 1.4 * videoScale);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(recWidth, recHeight);

        // 前置摄像头时镜像
        int leftR = (int) ((frontCameraM ? bitmapW - rect.right : rect.left) * actualRateX - recWidth * 0.085);
        // Moves the box up by 22 percent of its height; leftR above is moved left by 8.5 percent
        // of the width, and on the front camera x is mirrored from the right edge. Example: left
        // 40 at rate 6 with width 360 gives 240 - 30.6 = 209.
        int topR = (int) (rect.top * actualRateY - recHeight * 0.22);

        int yCorrection = ((LocalVideoFragment) getParentFragment()).glView.textureView.getBottom() + ((LocalVideoFragment) getParentFragment()).offsetY;
        int previewWidth = ((LocalVideoFragment) getParentFragment()).glView.textureView.getWidth();

        // A scaled video is centred, so positions are scaled and shifted by half the removed size.
        // Example: width 720, scale 0.8 and left 209 give 72 + 167 = 239.
        if (videoScale != 1.0) {
            leftR = (int) (actualWidth * (1.0F - videoScale) / 2.0F) + (int) (leftR * videoScale);
            topR = (int) (topR * videoScale) + (int) (actualHeight * (1.0F - videoScale) / 2.0F);
        }
        // Right and bottom margins fill the rest of the preview so the box keeps its computed
        // size.
        params.setMargins(leftR, topR, previewWidth - recWidth - leftR, yCorrection - recHeight - topR);
        return params;
    }

    /**
     * Turns detected faces into boxes normalised to the video width, y measured up from the
     * bottom, mirrored for the front camera, fills the unused slots with off-screen boxes and
     * passes all four to the callback.
     */
    public final void updateFaceRects(FaceInfo faceInfo, int actualWidth,
                                      int actualHeight, boolean frontCameraM) {
        // Null face info leaves the previous boxes and the callback untouched.
        if (faceInfo == null) return;

        faceCount = faceInfo.faces.length;
        for (int i = 0; i < faceInfo.faces.length; i++) {
            Rect rect = faceInfo.faces[i];
            if (faceRects[i] == null) {
                faceRects[i] = new RectF();
            }

            // Detection works on a quarter-size frame, so coordinates are divided by a quarter of
            // the video size.
            int bitmapW = actualWidth / 4;
            int bitmapH = actualHeight / 4;
            // Y is flipped so 0 is the bottom. Example: top 80 on a 320-high frame gives 1 - 0.25
            // = 0.75.
            float topR = 1f - rect.top * 1f / bitmapH;
            float bottomR = 1f - rect.bottom * 1f / bitmapH;
            float leftR;
            float rightR;
            // Front-camera frames are mirrored, so left and right are swapped and flipped.
            if (frontCameraM) {
                leftR = 1f - rect.right * 1f / bitmapW;
                rightR = 1f - rect.left * 1f / bitmapW;
            } else {
                leftR = rect.left * 1f / bitmapW;
                rightR = rect.right * 1f / bitmapW;
            }
            if (faceRects[i] == null) {
                faceRects[i] = new RectF();
            }
            faceRects[i].left = leftR;
            faceRects[i].right = rightR;
            // Heights are scaled by height over width so both axes use the width as unit. Example:
            // 0.75 at 1280 by 720 gives 1.333, and bottom 0.5 gives 0.889.
            faceRects[i].top = topR * actualHeight / actualWidth;
            faceRects[i].bottom = actualHeight * bottomR / actualWidth;
            // Top is raised by 45 percent of the box height, then bottom is lowered by 2 percent
            // of the already enlarged height. Example: 1.333 and 0.889 give top 1.533, then bottom
            // 0.889 - 0.644 * 0.02, about 0.876.
            faceRects[i].top = faceRects[i].top + (faceRects[i].top - faceRects[i].bottom) * 0.45f;
            faceRects[i].bottom = faceRects[i].bottom - (faceRects[i].top - faceRects[i].bottom) * 0.02f;

            new StringBuilder("faceTracker, left: ").append(leftR).append(" top: ").append(faceRects[i].top).append(" right: ").append(rightR).append(" bottom: ").append(faceRects[i].bottom);
        }
        // 未检测到的人脸位置移出画面
        for (int i = faceCount; i < 4; i++) {
            // Slots beyond the detected faces get small negative boxes, outside the 0 to 1 range,
            // so nothing is drawn there.
            if (faceRects[i] == null) {
                faceRects[i] = new RectF();
            }
            faceRects[i].bottom = -0.5f;
            faceRects[i].left = -0.5f;
            faceRects[i].right = -0.2f;
            faceRects[i].top = -0.2f;
        }
        // All four slots are passed along with the real face count.
        if (recordCallback != null) {
            recordCallback.updateFaces(faceCount, faceRects);
        }
    }

    /**
     * Draws a static marker for each face using the same sizing as showFaceTrackers; the container
     * is cleared first, so null face info just removes old markers.
     */
    public final void showFaceOverlays(FaceInfo faceInfo, int actualWidth,
                                       int actualHeight, boolean frontCameraM, float videoScale) {
        ((LocalVideoFragment) getParentFragment()).glView.faceTracker.setVisibility(View.VISIBLE);
        ((LocalVideoFragment) getParentFragment()).glView.faceTracker.removeAllViews();
        int yCorrection = ((LocalVideoFragment) getParentFragment()).glView.textureView.getBottom() + ((LocalVideoFragment) getParentFragment()).offsetY;
        float actualRateX = (float) ((LocalVideoFragment) getParentFragment()).glView.textureView.getWidth() / actualWidth * 4;
        float actualRateY = 4.0F * ((float) yCorrection / actualHeight);
        if (faceInfo == null) return;
        for (int i = 0; i < faceInfo.faces.length; i++) {
            RelativeLayout.LayoutParams params = buildFaceParams(faceInfo.faces[i], actualWidth / 4, frontCameraM, actualRateX, actualRateY, videoScale, actualWidth, actualHeight);
            ImageView image = new ImageView(getActivity());
            image.setBackgroundResource(com.velbevik.show.R.drawable.face_tracker);
            image.setRotation(360 - rotationDegrees);
            ((LocalVideoFragment) getParentFragment()).glView.faceTracker.addView(image, params);
        }
    }

    /**
     * Starts the no-face animation only on a change from hidden to shown, and cancels it when
     * hiding, so repeated calls with the same value do nothing.
     */
    public final void setNoFaceVisible(boolean visible) {
        if (noFaceView != null) {
            // The loaded animation is shared with the one-more-face hint.
            if (visible && noFaceView.getVisibility() != View.VISIBLE) {
                if (noFaceAnim == null) {
                    noFaceAnim = AnimationUtils
                            .loadAnimation(getActivity(),
                                    com.velbevik.show.R.anim.no_face_animation);
                }
                noFaceView.setVisibility(View.VISIBLE);
                noFaceView.startAnimation(noFaceAnim);
            } else if (!visible && View.GONE != noFaceView.getVisibility()) {
                // Hidden with GONE, and any running animation is cancelled so it does not keep
                // playing.
                noFaceView.setVisibility(View.GONE);
                if (noFaceView.getAnimation() != null) {
                    noFaceView.getAnimation().cancel();
                }
            }
        }
    }

    /**
     * Uses the default hint text.
     */
    public final void setOneMoreFaceVisible(boolean visible) {
        setOneMoreFaceHint(visible, false, null);
    }

    /**
     * Shows the one-more-face hint with a custom text only when changeText is set and the text is
     * not null; otherwise the default string is used. Like setNoFaceVisible, it acts only on a
     * change of visibility.
     */
    public final void setOneMoreFaceHint(boolean visible, boolean changeText, String hintText) {
        if (oneMoreFaceView != null) {
            if (visible && oneMoreFaceView.getVisibility() != View.VISIBLE) {
                if (noFaceAnim == null) {
                    noFaceAnim = AnimationUtils
                            .loadAnimation(getActivity(),
                                    com.velbevik.show.R.anim.no_face_animation);
                }
                // Text is only chosen when the hint first appears; a call while it is already
                // visible keeps the old text.
                if (changeText && hintText != null) {
                    oneMoreFaceView.setText(hintText);
                } else {
                    oneMoreFaceView.setText(getResources().getString(
                            com.velbevik.show.R.string.show_one_more_face_hint));
                }
                oneMoreFaceView.setVisibility(View.VISIBLE);
                oneMoreFaceView.startAnimation(noFaceAnim);
            } else if (!visible && View.GONE != oneMoreFaceView.getVisibility()) {
                oneMoreFaceView.setVisibility(View.GONE);
                if (oneMoreFaceView.getAnimation() != null) {
                    oneMoreFaceView.getAnimation().cancel();
                }
            }
        }
    }

    /**
     * Shows or hides the record tip through setRecordTipVisible.
     */
    final void showRecordTip(boolean visible) {
        DensityUtils2.dp2px(-4.0F);
        setRecordTipVisible(visible);
    }

    /**
     * Does nothing before the tip view has been found in onCreateView.
     */
    private void setRecordTipVisible(boolean visible) {
        if (recordTipView != null) {
            recordTipView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}

/*
 * Runs a camera screen that previews, takes photos and records video in segments, with face
 * effects, gift effects, filters, mini-games and background music. The camera is opened and
 * configured through CameraControl, and its preview goes into a SurfaceTexture that OpenGlView
 * draws. Frame data from onPreviewFrame and any GL-side work (rendering, recording, releasing) are
 * queued on glView. UI work is funnelled through mHandler as numbered messages that handleMessage
 * dispatches; message 10 creates the LocalVideoControlFragment that holds the buttons and panels.
 * The startup order is onCreateView (views, receivers, event bus), then onActivityCreated
 * (singletons, preview size, intent data), then onStart (open camera, attach texture, post message
 * 10). The static methods near the top take a fragment argument and forward to its members or read
 * and write its fields.
 */
package com.bralefen.effvideo;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.giftengine.GiftInitListener;
import com.bralefen.StorageHelper;
import com.bralefen.base.BaseApplication;
import com.bralefen.base.BaseFragment;
import com.bralefen.base.MessageCallback;
import com.bralefen.base.ActivityHandler;
import com.bralefen.bean.comment.FilterItem;
import com.bralefen.bean.comment.GiftBean;
import com.bralefen.camera.Toaster;
import com.bralefen.camera.activity.CameraMusicMainActivity;
import com.bralefen.camera.audio.AudioFocusHelper;
import com.bralefen.camera.cache.ThumbnailCache;
import com.qihoo.videoeditor.data.FaceItemBean;
import com.bralefen.camera.model.MusicMsgBean;
import com.bralefen.camera.orientation.DeviceOrientationListener;
import com.bralefen.camera.push.FaceItemPushMessage;
import com.bralefen.camera.push.PushMessage;
import com.bralefen.camera.stat.EventReporter;
import com.bralefen.eventbus.EventBusHolder;
import com.bralefen.common.PrefStore;
import com.bralefen.effvideo.camera.CameraControl;
import com.bralefen.effvideo.camera.CameraUtils;
import com.bralefen.effvideo.camera.PreviewCallback;
import com.bralefen.effvideo.core.permission.PermissionManager;
import com.bralefen.effvideo.core.report.ResumeReporter;
import com.bralefen.effvideo.helper.FadeAnimHelper;
import com.bralefen.control.listener.ControlCallback;
import com.bralefen.interact.CallbackListener;
import com.bralefen.filter.gl.GlBeautyFilter;
import com.bralefen.filter.gl.GlInputFilter;
import com.bralefen.filter.gl.GlLookupFilter;
import com.bralefen.filter.gl.GlOesFilter;
import com.bralefen.filter.gl.GlScreenFilter;
import com.bralefen.game.GameListener;
import com.bralefen.game.GameSoundConfig;
import com.bralefen.network.NetWorkBean;
import com.bralefen.network.NetworkMonitor;
import com.bralefen.perf.PerfMonitor;
import com.bralefen.preferences.SPSettings;
import com.bralefen.render.GiftRenderer;
import com.bralefen.render.ImageFilter;
import com.bralefen.render.LutImageFilter;
import com.bralefen.render.ShaderUtils;
import com.bralefen.res.ResConfig;
import com.bralefen.res.face.FaceInfo;
import com.bralefen.res.face.ResourceDownloader;
import com.bralefen.res.face.ResourceListLoader;
import com.bralefen.res.face.ResourceManager;
import com.bralefen.res.face.ResourceType;
import com.bralefen.res.gift.GiftResManager;
import com.bralefen.storage.StoragePaths;
import com.bralefen.thread.MainExecutor;
import com.bralefen.thread.UiThreadUtils;
import com.bralefen.utils.ActivityUtils;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.FileUtils;
import com.bralefen.utils.HeadSetReceiver;
import com.bralefen.utils.LogUtils;
import com.bralefen.utils.SoundPoolUtils;
import com.bralefen.utils.SystemBarUtils;
import com.bralefen.utils.TimeTrace;
import com.bralefen.widget.ActionDialog;
import com.bralefen.widget.ContentDialog;
import com.bralefen.widget.LoadingDialog;
import com.hw.encoder.AudioEncoder;
import com.hw.encoder.SurfaceEncoder;
import com.hw.encoder.VideoEncoder;
import com.interf.AudioListener;
import com.interf.EncoderListener;
import com.logger.file.FileLogger;
import com.welsatix.callback.RecordStateProvider;
import com.qihoo.manager.HandlerThreadManager;
import com.qihoo.preference.PreferencesManager;
import com.qihoo.recorder.VideoControl;
import com.qihoo.utils.ScreenUtils;
import com.qihoo.utils.TmpBitmapCacheUtils;
import com.velbevik.show.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PreviewCallback so the camera hands raw frames to onPreviewFrame, and GameListener so
 * the game engine reports readiness, sounds and scores. Many fields are package-private so the
 * helper classes created here can read and write them directly.
 */
public class LocalVideoFragment extends BaseFragment implements
        MessageCallback,
        PreviewCallback,
        GameListener,
        RecordStateProvider {

    static final String TAG = LocalVideoFragment.class
            .getSimpleName();
    /**
     * Static, so every instance shares it. updatePreviewSize overwrites it, together with
     * previewHeight, whenever CameraUtils returns a two-element size; otherwise the last value
     * stays. Gift renderer output, RecordSize and the logo position all read these two values.
     */
    public static int previewWidth = 720;
    public static int previewHeight = 1280;
    // ratio codes: 169 and 123 fill the screen, 43 is 4:3, 11 and 314 are square with masks
    public static int ratioType = 169;
    /**
     * Computed once when the class loads; false only when Build.MODEL contains the given model
     * fragment.
     */
    public static final boolean isNotBuggyModel = !Build.MODEL.contains("1505-A01");
    ControlCallback filterPanel;
    LocalVideoControlFragment controlFragment;
    /** The main screen, handed to the control layer as its BottomBarListener. */
    BottomBarListener sceneListener;
    View rootView;
    ContentDialog permissionDialog;
    private DeviceOrientationListener orientationListener;
    Toaster toaster;
    SPSettings settings;
    /**
     * Copied from deviceRotation when a photo is grabbed from the GL view, then sent as the
     * "degree" extra to the photo preview.
     */
    int photoRotation;
    /**
     * Counts retries in setCameraSurfaceTexture after attaching the preview texture throws; it is
     * reset to 0 on success, and at most two retries happen per failure run.
     */
    private int retryCount;
    GlScreenFilter screenFilter;
    /**
     * Both camera size caches are reset to -1 in releaseGlResources.
     */
    int lastCameraWidth;
    int lastCameraHeight;
    MediaPlayer bgmPlayer;
    /**
     * Set after a preview activity is launched; the next onResume clears it and calls
     * ResumeReporter.onReturn exactly once.
     */
    boolean pendingEffectRestore;
    private FadeAnimHelper fadeHelper;
    CameraControl cameraControl;
    VideoControl videoControl;
    BeautyEngine recordState;
    /**
     * While true, takePicture returns without capturing, and the face and gift tips are not shown.
     */
    boolean effectsSuspended;
    LoadingDialog loadingDialog;
    private ResourceDownloader faceDownloader;
    String _fromSite;
    String _fromUrl;
    String _platform;
    String _token;
    int deviceRotation;
    private MediaPlayer musicPlayer;
    /**
     * Path that musicPlayer has loaded. It is set by message 11 and nulled by messages 12 and 13.
     * pauseMusic does nothing while it is null.
     */
    private String currentMusicPath;
    /**
     * Game score from onGameOver; sent in the video preview intent only for game id 2.
     */
    int zongziNum;
    String lastEffectId;
    FilterItem currentFace;
    ActionDialog exitDialog;
    /**
     * In sendPreviewMessage, a non-null value lets only null-face messages through.
     */
    private String pausedMusicPath;
    ImageFilter lutFilter;
    RecordCallback recordCallback;
    long takePictureTime;
    Bitmap capturedBitmap;
    Bitmap previewBitmap;
    /**
     * Set as the activity result in onCameraOpenFailed. openCamera and switchCamera set it to
     * RESULT_OK just before that call, which selects the retry or permission-dialog branch instead
     * of finishing.
     */
    private int resultCode = 1;
    public OpenGlView glView = null;
    /**
     * Carries the numbered messages that handleMessage dispatches: 0 attach texture, 2 and 4 face
     * overlays, 3 no-face tip, 5 fade, 6 and 7 resume and pause, 8 and 9 gift tips, 10 create
     * controls, 11 to 13 music.
     */
    ActivityHandler mHandler = new ActivityHandler(this);
    int previewState = 0;
    /**
     * Time a face was first reported; 0 means no face is being timed. sendPreviewMessage compares
     * it against one second before showing the tracker tip.
     */
    private long faceDetectedTime = 0L;
    /**
     * Once set, sendPreviewMessage stops sending face overlays for non-null faces; resetFaceDetect
     * clears it.
     */
    private boolean faceTipShown = false;
    boolean paused = false;
    boolean fadeEnabled = true;
    boolean visibleToUser = false;
    /**
     * Set when a capture begins, so a second takePicture call while it is true returns
     * immediately.
     */
    AtomicBoolean takingPicture = new AtomicBoolean(false);
    public boolean isFlashOn = false;
    boolean initialized = false;
    /**
     * Registered with LocalBroadcastManager in onAttach for four actions and unregistered in
     * onDetach.
     */
    private BroadcastReceiver stateReceiver = new StateChangeReceiver(this);
    private boolean recordingInterrupted = false;
    /**
     * Null means no screen-state receiver is registered. handleResume creates and registers one
     * only then, and releaseGameReceiver unregisters it and sets it back to null.
     */
    ScreenStateReceiver gameStateReceiver = null;
    public boolean isFrontCameraSupported = true;
    boolean needResize = true;
    public int offsetY = 0;
    /** Set while the control layer shows a panel: a touch on the preview then closes it. */
    boolean closePanelOnTouch = false;
    /** Cleared when the control layer pauses. */
    boolean controlVisible = true;
    /**
     * When false, startPreviewCallback still marks the callback as on but registers no callback or
     * buffer.
     */
    boolean previewCallbackEnabled = true;
    /**
     * Keeps startPreviewCallback from registering twice; stopPreviewCallback clears it even when
     * the camera is closed.
     */
    boolean cameraCallbackOn = false;
    /**
     * Set from the localGift argument of onFaceuEffectChanged.
     */
    private boolean faceuBusy = false;
    /**
     * Dropped by restartPreview so no frame buffer sized for the old preview is kept.
     */
    byte[] frameBuffer = null;
    /**
     * Cleared whenever the preview callback is removed, so no stale frame counts as ready.
     */
    AtomicBoolean frameReady = new AtomicBoolean(false);
    private AtomicBoolean faceDetecting = new AtomicBoolean(false);
    /**
     * The three face point arrays are nulled in onDestroy.
     */
    private PointF[][] faceRectsA = null;
    private PointF[][] faceRectsB = null;
    private PointF[] faceRectsC = null;
    private double[] eulerAngles = {0.0, 0.0, 0.0};
    private GlInputFilter effectRendererA = null;
    private GlBeautyFilter faceDetectorA = null;
    private GlLookupFilter faceDetectorB = null;
    SurfaceEncoder encoderSurface = null;
    AudioEncoder audioEncoder = null;
    VideoEncoder videoEncoder = null;
    GlOesFilter faceuTracker = null;
    /**
     * Camera preview target. setCameraSurfaceTexture and switchCamera attach it only when it is
     * non-null, and releaseGlResources releases it and nulls it.
     */
    SurfaceTexture previewSurfaceTexture = null;
    int textureId = 0;
    /**
     * Holds a 4x4 matrix as 16 floats.
     */
    float[] transformMatrix = new float[16];
    boolean needClear = true;
    boolean surfaceCreated = false;
    boolean firstFrame = false;
    AtomicBoolean rendering = new AtomicBoolean(false);
    /**
     * Installed as glView's renderer in onCreateView, before the view starts drawing.
     */
    private FrameRenderer frameRendererListener = new GlRenderListener(this);
    long lastFrameTime = 0L;
    /**
     * Chosen background track and its icon URI; empty when none is chosen. They are set by
     * handleMusicIntent and onEventMusicMsg, cleared by clearMusic, and passed on to the video
     * preview.
     */
    String mixMusicPathHolder = "";
    String musicIconUriHolder = "";
    /**
     * -1 until background music starts. It is set to 0 when bgmPlayer starts fresh and to the
     * player position when pauseBgm pauses it; addRecordedSegment seeks to it when
     * musicSeekPending is set.
     */
    int musicPosition = -1;
    boolean musicSeekPending = false;
    /**
     * False makes the next addRecordedSegment rebuild bgmPlayer from mixMusicPathHolder and start
     * at 0. It is reset whenever a new track is chosen or cleared.
     */
    boolean musicPrepared = false;
    /**
     * True while a segment records with background music; pauseRecording clears it.
     */
    private boolean musicActive = false;
    Bitmap watermarkBitmap = null;
    GiftRenderer giftRenderer = null;
    /**
     * Cache limits passed to the gift encoders: 6291456 bytes is 6 x 1024 x 1024 for the
     * full-quality encoder, and the 2097152 below is 2 x 1024 x 1024 for the low-quality one.
     */
    private int bitmapCacheLimit = 6291456;
    private int bitmapCacheLimitSmall = 2097152;
    private int giftFrameRate = 30;
    private int giftScaleLevel = 2;
    /**
     * Set while recording is in progress. stopRecordingIfNeeded acts only when it is set,
     * handlePause and onStop check it, and launching a preview clears it.
     */
    AtomicBoolean renderPending = new AtomicBoolean(false);
    /**
     * Set by onRecordStarted and cleared by clearFaceSwitching and by pause or stop. While set,
     * sendPreviewMessage passes only null faces, and handlePause does not mark recording as
     * interrupted.
     */
    boolean faceSwitching = false;
    private EncoderListener giftListenerA = new HighEncodeListener(this);
    private EncoderListener giftListenerB = new LowEncodeListener(this);
    private GiftInitListener giftListenerC = new GiftInitCallback(this);
    /**
     * True once message 11 has started musicPlayer, false after message 12 or a matching message
     * 13; resume and pause only touch the music while it is true.
     */
    private AtomicBoolean musicReady = new AtomicBoolean(false);
    private AtomicBoolean musicLoading = new AtomicBoolean(false);
    private String pendingMusic = null;
    private boolean musicMutedFlag = false;
    int segmentCount = 0;
    private AudioListener audioListener = new FragmentAudioCallback(this);
    int recordDuration = 0;
    boolean recordFinished = false;
    String currentVideoPath = null;
    String currentAudioPath = null;
    String currentLowVideoPath = null;
    /**
     * Each addRecordedSegment appends one full and one low-quality video path. An audio path is
     * added only when the segment uses background music, so audioPaths can be shorter than
     * videoPaths.
     */
    ArrayList<String> videoPaths = new ArrayList<>();
    ArrayList<String> lowVideoPaths = new ArrayList<>();
    ArrayList<String> audioPaths = new ArrayList<>();
    /**
     * Cleared by handleBackPressed when recorded segments exist.
     */
    boolean canContinueRecord = true;
    AtomicBoolean isGameRecord = new AtomicBoolean(false);
    /**
     * -1 until openVideoPreview reads it from videoControl. Game 2 sends the score and waits for a
     * result; game 3 adds activity extras.
     */
    int gameId = -1;
    CallbackListener filterListener = new FragmentFilterListener(this);
    PhoneStatReceiver phoneStatReceiver = new PhoneStatReceiver(this);
    /**
     * When true, handleResume reattaches the camera and restarts audio capture, and handlePause
     * releases the camera. Both preview launches reset it to false.
     */
    boolean isRecordDone = false;
    boolean isDetached = false;
    private RecordCallback controlListener = new FragmentControlListener(this);
    AtomicBoolean isStopping = new AtomicBoolean(false);
    boolean needResume = true;
    /**
     * Non-zero blocks showGiftTip from showing any tip. It is set on the first shown tip and reset
     * to 0 in onFaceuEffectChanged.
     */
    private long faceuTrackLostTime = 0L;

    /**
     * Passing show and bigger as true posts message 9 after 500 ms and the matching hide after
     * 5500 ms.
     */
    static void showBiggerGiftTip(LocalVideoFragment fragment) {
        fragment.showGiftTip(true, true);
    }

    /**
     * Each call builds a new SegmentMergeTask and runs it with execute.
     */
    static void startMerge(LocalVideoFragment fragment) {
        new SegmentMergeTask(fragment).execute();
    }

    /**
     * Launches LocalVideoPreviewActivity for the last recorded segment. The list always holds two
     * entries, the current full and low-quality paths, so the launch branch is always taken.
     * Record type 1 from videoControl marks a game recording.
     */
    static void openVideoPreview(LocalVideoFragment fragment) {
        fragment.renderPending.set(false);
        ArrayList<String> list = new ArrayList<>();
        list.add(fragment.currentVideoPath);
        list.add(fragment.currentLowVideoPath);
        fragment.isGameRecord.set(fragment.videoControl.getRecordType() == 1);
        fragment.gameId = fragment.videoControl.getRecordGameId();
        // Only the game with id 2 uses startActivityForResult, so that onActivityResult can react
        // to request 102.
        boolean zongziGame = fragment.isGameRecord.get() && fragment.gameId == 2;
        if (list.size() > 0) {
            Intent intent = new Intent(fragment.getActivity(), LocalVideoPreviewActivity.class);
            intent.putExtra("key_type", "type_video");
            intent.putStringArrayListExtra("pathlist", list);
            intent.putExtra("record_time", fragment.controlFragment.recordedSeconds);
            intent.putExtra("offset_y", fragment.offsetY);
            intent.putExtra("key_keep_light", true);
            intent.putExtra("key_is_game", fragment.isGameRecord.get());
            if (zongziGame) {
                intent.putExtra("intent_ext_zz_num", fragment.zongziNum);
                intent.putExtra("intent_key_game_type", "zongzi");
            }
            // Game id 3 adds the activity name extras and, when videoControl has face info, its
            // id.
            if (fragment.gameId == 3) {
                intent.putExtra("intent_key_is_activity", true);
                intent.putExtra("intent_key_is_aname", "tenyears");
                if (fragment.videoControl.getFaceuInfo() != null) {
                    intent.putExtra("intent_key_emoid", fragment.videoControl.getFaceuInfo().id);
                }
            }
            intent.putExtra("key_mix_music_path", fragment.mixMusicPathHolder);
            intent.putExtra("INTENT_KEY_MUSIC_ICON_URI", fragment.musicIconUriHolder);
            intent.putExtra("from_site", fragment._fromSite);
            intent.putExtra("from_url", fragment._fromUrl);
            intent.putExtra("platform", fragment._platform);
            intent.putExtra("token", fragment._token);
            intent.putExtra("key_faceu_id", fragment.recordState.getFaceuId());
            intent.putExtra("key_scene_id", fragment.recordState.getSceneId());
            // Clearing these keeps handleResume from reattaching the camera for a finished
            // recording and marks that the screen will be left.
            fragment.isRecordDone = false;
            fragment.needResume = false;
            if (zongziGame) {
                fragment.startActivityForResult(intent, 102);
            } else {
                fragment.startActivity(intent);
            }
            // Game mode, the stored time key and the screen-state receiver are all reset after the
            // launch, so a later recording starts clean.
            fragment.isGameRecord.set(false);
            PrefStore.putLong("time_key", -1L);
            fragment.releaseGameReceiver();
        }
        // Runs whether or not the activity was launched, so the next onResume reports the return.
        fragment.pendingEffectRestore = true;
    }

    /**
     * Always returns false after clearing the flag.
     */
    static boolean clearFaceSwitching(LocalVideoFragment fragment) {
        fragment.faceSwitching = false;
        return false;
    }

    /**
     * Rebuilds the preview after the ratio changes, in this order: drop queued GL tasks, push an
     * empty frame, detach the callback, stop the preview and detach the texture, resize the
     * layout, reapply orientation and ratio, register the callback again, reset face detection,
     * reattach the texture, restart the preview, and restore focus and flash. The frame callback
     * goes back on before startPreview, so its buffer is sized from the new preview size.
     */
    static void restartPreview(LocalVideoFragment fragment) {
        fragment.glView.pendingTasks.clear();
        fragment.glView.postFrame((byte[]) null);
        fragment.stopPreviewCallback();
        if (fragment.cameraControl.isOpened()) {
            fragment.cameraControl.stopPreview();
            try {
                fragment.cameraControl.setPreviewTexture((SurfaceTexture) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // These resets make the renderer resize and clear on its next frame; frameBuffer from the
        // old size is dropped.
        fragment.needResize = true;
        fragment.needClear = true;
        fragment.frameBuffer = null;
        // Passing true also updates the square masks right away instead of waiting for the
        // surface.
        fragment.updatePreviewLayout(true);
        try {
            if (fragment.cameraControl.isOpened()) {
                int rotation = DisplayUtils.getDisplayRotation(fragment.getActivity());
                fragment.cameraControl.setDisplayOrientation(rotation);
                // Uses the static ratioType that the caller has already changed.
                fragment.cameraControl.setPreviewRatio(ratioType);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        fragment.startPreviewCallback();
        fragment.resetFaceDetect();
        if (fragment.cameraControl.isOpened()) {
            try {
                fragment.cameraControl.setPreviewTexture(fragment.previewSurfaceTexture);
            } catch (Exception e) {
                e.printStackTrace();
            }
            fragment.cameraControl.startPreview();
        }
        fragment.reportPreviewSize(fragment.cameraControl.getPreviewWidth(), fragment.cameraControl.getPreviewHeight());
        if (fragment.cameraControl != null) {
            fragment.cameraControl.applyFocusMode();
        }
        // The flash is switched on again only when isFlashOn says it was on.
        if (fragment.isFlashOn) {
            fragment.filterPanel.setTopSettingsEnabled(true);
            fragment.turnOnFlash();
        }
        new StringBuilder("CURRENT_SIZE=").append(ratioType);
        LogUtils.log();
        // The final preview resume happens 400 ms later on the UI thread.
        fragment.resumePreviewDelayed();
    }

    /**
     * GlReleaseRunnable runs on glView's task queue; nothing happens without a glView.
     */
    static void queueRelease(LocalVideoFragment fragment) {
        if (fragment.glView != null) {
            fragment.glView.queueTask(new GlReleaseRunnable(fragment));
        }
    }

    static int addSegment(LocalVideoFragment fragment, String path, boolean needsOriginalAudio) {
        return fragment.addRecordedSegment(path, needsOriginalAudio);
    }

    static void applyItem(LocalVideoFragment fragment, ResourceType type, FaceItemBean bean) {
        fragment.applyFaceItem(type, bean);
    }

    static void sendFaceInfo(LocalVideoFragment fragment, FaceInfo info) {
        fragment.sendPreviewMessage(info);
    }

    /**
     * Empty paths are ignored. Pending 11, 12 and 13 messages are removed so only this latest
     * request runs. Message 11 then loads the path unless the same path is already playing.
     */
    static void playMusic(LocalVideoFragment fragment, String path) {
        if (!TextUtils.isEmpty(path)) {
            fragment.mHandler.removeMessages(12);
            fragment.mHandler.removeMessages(11);
            fragment.mHandler.removeMessages(13);
            Message message = fragment.mHandler.obtainMessage(11);
            message.obj = path;
            fragment.mHandler.sendMessage(message);
        }
    }

    static void putFaceFrame(LocalVideoFragment fragment, byte[] data) {
        fragment.glView.setFrameData(data);
    }

    static boolean tryApplyFaceItem(LocalVideoFragment fragment, FaceItemPushMessage msg) {
        return fragment.handleFaceItem(msg);
    }

    /**
     * Clearing musicPrepared and the path means the next recorded segment uses no background
     * track, and the music button shows the empty state.
     */
    static void clearMusic(LocalVideoFragment fragment) {
        fragment.mixMusicPathHolder = "";
        fragment.musicIconUriHolder = "";
        fragment.musicPrepared = false;
        if (fragment.controlFragment != null) {
            fragment.controlFragment.setMusicUrl("");
            fragment.controlFragment.updateMusicButton();
        }
    }

    /**
     * The currently chosen track is passed to the picker so it can show the current choice.
     */
    static void openMusicPicker(LocalVideoFragment fragment) {
        CameraMusicMainActivity.start(fragment.getActivity(), fragment.mixMusicPathHolder, "INTENT_VALUE_START_FROM_LOCALVIDEO");
    }

    static void stopRecordingFrom(LocalVideoFragment fragment) {
        fragment.stopRecording(false);
    }

    /**
     * Makes the next addRecordedSegment seek bgmPlayer to musicPosition before starting it again;
     * always returns true.
     */
    static boolean markMusicSeekPending(LocalVideoFragment fragment) {
        fragment.musicSeekPending = true;
        return true;
    }

    /**
     * Ignored while effects are suspended, a capture is running, the camera is closed or the
     * fragment is paused. An HD single shot outside a game asks the camera for a full picture.
     * Every other case grabs the rendered GL view as a bitmap and saves it 10 ms later on the
     * default handler thread.
     */
    static void takePicture(LocalVideoFragment fragment) {
        if (!fragment.effectsSuspended && !fragment.takingPicture.get() && fragment.cameraControl.isOpened() && !fragment.paused) {
            fragment.takingPicture.set(true);
            if (fragment.settings.mIsHd && !fragment.settings.isContinuePic && !BeautyEngine.getInstance().isGameOn()) {
                fragment.takePictureTime = System.currentTimeMillis();
                new StringBuilder("takePicture:").append(System.currentTimeMillis() - fragment.takePictureTime);
                fragment.cameraControl.takePicture(new FragmentPictureCallback(fragment));
            } else {
                // A single shot freezes the preview and stops the frame callback first; continuous
                // shooting keeps the preview running. openPhotoPreview restarts both.
                if (!fragment.settings.isContinuePic) {
                    fragment.cameraControl.stopPreview();
                    fragment.stopPreviewCallback();
                }
                // The bitmap has the texture view's on-screen size, so the photo matches what is
                // shown, masks excluded.
                int width = fragment.glView.textureView.getWidth();
                int height = fragment.glView.textureView.getHeight();
                fragment.capturedBitmap = fragment.glView.captureBitmap(width, height);
                fragment.photoRotation = fragment.deviceRotation;
                fragment.savePhotoDelayed();
            }
        }
    }

    /**
     * Stores the current preview size in RecordSize, stops recording with the no-preview flag set,
     * closes all panels and pauses music. faceSwitching stays set until clearFaceSwitching or a
     * pause clears it.
     */
    static void onRecordStarted(LocalVideoFragment fragment) {
        fragment.faceSwitching = true;
        RecordSize.setWidth(previewWidth);
        RecordSize.setHeight(previewHeight);
        fragment.stopRecording(true);
        if (fragment.filterPanel != null) {
            fragment.filterPanel.closeAllPanels();
        }
        fragment.pauseRecording();
    }

    /**
     * Launches the photo preview, then restarts the camera preview and frame callback that a
     * single-shot capture stopped. Game type 3 adds the activity extras, as in the video preview.
     */
    static void openPhotoPreview(LocalVideoFragment fragment, String photoPath) {
        fragment.renderPending.set(false);
        Intent intent = new Intent(fragment.getActivity(), LocalVideoPreviewActivity.class);
        intent.putExtra("key_type", "type_photo");
        intent.putExtra("key_photo_path", photoPath);
        intent.putExtra("key_keep_light", true);
        intent.putExtra("key_is_game", fragment.isGameRecord.get());
        intent.putExtra("offset_y", fragment.offsetY);
        intent.putExtra("from_site", fragment._fromSite);
        intent.putExtra("from_url", fragment._fromUrl);
        intent.putExtra("platform", fragment._platform);
        intent.putExtra("token", fragment._token);
        intent.putExtra("degree", fragment.photoRotation);
        intent.putExtra("key_faceu_id", fragment.recordState.getFaceuId());
        intent.putExtra("key_scene_id", fragment.recordState.getSceneId());
        if (BeautyEngine.getInstance().isGameOn() && BeautyEngine.getInstance().getGameType() == 3) {
            intent.putExtra("intent_key_is_activity", true);
            intent.putExtra("intent_key_is_aname", "tenyears");
            if (fragment.videoControl.getFaceuInfo() != null) {
                intent.putExtra("intent_key_emoid", fragment.videoControl.getFaceuInfo().id);
            }
        }
        fragment.isRecordDone = false;
        fragment.needResume = false;
        fragment.startActivity(intent);
        if (fragment.cameraControl.isOpened()) {
            fragment.cameraControl.startPreview();
            fragment.startPreviewCallback();
        }
        PrefStore.putLong("time_key", -1L);
        fragment.releaseGameReceiver();
        fragment.pendingEffectRestore = true;
    }

    static void showGiftTipFrom(LocalVideoFragment fragment, boolean show) {
        fragment.showGiftTip(show, false);
    }

    static void stopCapAudio(LocalVideoFragment fragment) {
        fragment.videoControl.stopCapAudio();
    }

    static void releaseCameraFrom(LocalVideoFragment fragment) {
        fragment.releaseCamera(false);
    }

    /**
     * Puts the logo at about one sixth of the width and just above mid-height. For a 720x1280
     * preview: left = (int) 120.24 = 120 and top = (int) (652.8 - 180) = 472.
     */
    static void updateLogo(LocalVideoFragment fragment, boolean visible) {
        fragment.giftRenderer.setLogoVisible(visible);
        int left = (int) (previewWidth * 0.167);
        int top = (int) (previewHeight * 0.51 - 180.0);
        fragment.giftRenderer.setLogo(StoragePaths.getTempDir() + "logo_", left + 0, top);
        fragment.giftRenderer.applyLogo();
    }

    static void onRenderIdle() {}

    /**
     * Shader source comes from readShaderSource using the current face's name. With no face, the
     * name is empty, which does not start with "ext_", so the built-in small LUT shader is used
     * and no LUT is set.
     */
    static ImageFilter createLutFilter(LocalVideoFragment fragment) {
        String name = fragment.currentFace != null ? fragment.currentFace.name : "";
        ImageFilter filter = new LutImageFilter(fragment.getActivity(), fragment.readShaderSource(name));
        if (fragment.currentFace != null) {
            filter.setLut(fragment.currentFace.loadLut(fragment.getActivity()));
        }
        return filter;
    }

    /**
     * Inflates the layout, keeps the screen on, connects the GL view to its renderer and registers
     * the phone-call receiver, network monitor, event bus and orientation callback; onDestroy
     * undoes these registrations. The event bus check matters because registering the same
     * subscriber twice makes EventBus throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TimeTrace.begin("LocalVideoFragment onCreateView");
        TimeTrace.begin("LocalVideoFragment initViews");
        rootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.activity_local_video_new, null);
        getActivity().getWindow()
                .setBackgroundDrawableResource(R.color.color_T4);
        getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        glView = (OpenGlView) rootView.findViewById(R.id.openGlView);
        glView.setRenderer(this.frameRendererListener);
        fadeHelper = new FadeAnimHelper();

        // Any failure to register the phone-state receiver is swallowed; onDestroy's unregister is
        // wrapped the same way.
        try {
            IntentFilter fl = new IntentFilter(
                    "android.intent.action.PHONE_STATE");
            fl.addAction("android.intent.action.NEW_OUTGOING_CALL");
            getActivity().registerReceiver(phoneStatReceiver, fl);
        } catch (Exception e) {

        }

        NetworkMonitor.getInstance().register(this);
        if (!EventBusHolder.getInstance().getEventBus().isRegistered(this)) {
            EventBusHolder.getInstance().getEventBus().register(this);
        }

        orientationListener = new DeviceOrientationListener(getActivity());
        orientationListener.setCallback(new OrientationCallback(this));

        TimeTrace.end("LocalVideoFragment onCreateView");
        PerfMonitor.getInstance();
        PerfMonitor.start();

        return rootView;
    }

    /**
     * Takes the shared camera, video and effect singletons, applies the saved preview ratio, reads
     * launch data from the intent, and warns when under 200 MB of storage is free. Two more
     * startup steps follow after 500 ms and 1000 ms. These fields must be set before onStart,
     * which uses cameraControl and videoControl.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        TimeTrace.begin("LocalVideoFragment onActivityCreated");
        TimeTrace.begin("LocalVideoFragment start");
        super.onActivityCreated(savedInstanceState);
        settings = PreferencesManager.getSettings();
        cameraControl = CameraControl.getInstance();
        videoControl = VideoControl.getInstance();
        recordState = BeautyEngine.getInstance();

        TimeTrace.begin("LocalVideoFragment initData");
        ratioType = settings.curr_size;
        updatePreviewSize(ratioType);
        musicMutedFlag = false;
        Intent curIntent = getActivity().getIntent();
        // The if without braces covers the whole try block, so a null intent skips all intent
        // parsing; any exception in it is swallowed.
        if (curIntent != null)
            try {
                isFrontCameraSupported = curIntent.getBooleanExtra("IS_FRONT_CAMERA", true);
                parseSchemeParams(curIntent);
                new StringBuilder("from_site:").append(_fromSite).append(";from_url=").append(_fromUrl)
                        .append(";platform=").append(_platform).append(";token=").append(_token);
                LogUtils.log();
                handleMusicIntent(curIntent);
                if (curIntent != null) {
                    String pushData = curIntent
                            .getStringExtra("push_data");
                    // A push payload is parsed, and a valid one goes through onFaceItemMessage,
                    // which shows a loading dialog while the item is resolved.
                    if (!TextUtils.isEmpty(pushData)) {
                        PushMessage msg = PushMessage
                                .parse(pushData);
                        if (msg != null) {
                            onFaceItemMessage(msg);
                        }
                    }
                }
            } catch (Exception e) {
            }

        toaster = new Toaster(getActivity());

        // Uses the same 200 MB threshold as hasEnoughSpace.
        if (StorageHelper.getAvailableSpaceMb(getActivity()) < 200L
                && toaster != null) {
            toaster.showText(BaseApplication.getResString(R.string.sdcard_space_none_2_record_video));
        }

        TimeTrace.end("LocalVideoFragment initData");

        MainExecutor.getInstance().postDelayed(new StartupRunnable(this), 500L);
        MainExecutor.getInstance().postDelayed(new LateStartupRunnable(this), 1000L);
    }

    /**
     * Keeps the previous static size unless CameraUtils returns exactly two values.
     */
    private static void updatePreviewSize(int ratio) {
        int[] size = CameraUtils.getPreviewSize(ratio);
        if (size != null && size.length == 2) {
            previewWidth = size[0];
            previewHeight = size[1];
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    /**
     * Errors, such as unregistering a receiver that is not registered, are swallowed. In that case
     * the field keeps its value.
     */
    final void releaseGameReceiver() {
        try {
            if (gameStateReceiver != null) {
                getActivity().unregisterReceiver(gameStateReceiver);
                gameStateReceiver = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Reads fromsite, fromurl, platform and token from the intent's data URI. Without a URI, the
     * previous values stay, and onNewIntent relies on this.
     */
    private void parseSchemeParams(Intent curIntent) {
        if (curIntent != null) {
            try {
                Uri uri = curIntent.getData();
                if (uri != null) {
                    _fromSite = uri.getQueryParameter("fromsite");
                    _fromUrl = uri.getQueryParameter("fromurl");
                    _platform = uri.getQueryParameter("platform");
                    _token = uri.getQueryParameter("token");
                }
                new StringBuilder("from_site:").append(_fromSite).append(";from_url=").append(_fromUrl)
                        .append(";platform=").append(_platform).append(";token=").append(_token);
                LogUtils.log();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the camera if needed, attaches the preview texture and starts audio capture;
     * setCameraSurfaceTexture also posts message 10 to build the controls.
     */
    @Override
    public void onStart() {
        super.onStart();
        setCameraSurfaceTexture();
        videoControl.startCapAudio();
    }

    /**
     * Registers the screen-state receiver once and reattaches the camera after a finished
     * recording. Preview music is resumed only when isMuteDeprecated is off. When face effects are
     * off, the gift is disabled, the current face is reselected in the tab and the effects are
     * reset.
     */
    private void handleResume() {
        paused = false;
        dismissActionDialog();
        IntentFilter filter = new IntentFilter("android.intent.action.SCREEN_ON");
        filter.addAction("android.intent.action.SCREEN_OFF");
        filter.addAction("android.intent.action.USER_PRESENT");
        try {
            if (gameStateReceiver == null) {
                gameStateReceiver = new ScreenStateReceiver(this);

                getActivity().registerReceiver(gameStateReceiver, filter);
            }
        } catch (Exception e) {

        }

        if (isRecordDone) {
            setCameraSurfaceTexture();
            videoControl.startCapAudio();
            isRecordDone = false;
        }
        // Resumes preview music only if message 11 had started it; with isMuteDeprecated set, the
        // music stays paused.
        if (musicReady.get()) {
            if (!settings.isMuteDeprecated) {
                pauseMusic(false);
            } else {
                pauseMusic(true);
            }
        }

        recordingInterrupted = false;
        if (orientationListener != null) {
            orientationListener.enable();
        }

        // Errors here are logged so resume continues even if the control fragment's tab view is
        // not ready.
        if (!recordState.isFaceuEnabled()) {
            try {
                if (giftRenderer != null) {
                    giftRenderer.setGiftEnabled(false);
                }
                if (controlFragment != null) {
                    controlFragment.getFaceuTabView().selectFaceu(recordState.getFaceuGroup(), recordState.getFaceuId());
                }

                resetEffects();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only records the flag; nothing else reacts to visibility here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
    }

    @Override
    public void onPause() {
        super.onPause();

        handlePause();
    }

    /**
     * Reports the return from a preview screen once after a launch; see pendingEffectRestore.
     */
    @Override
    public void onResume() {
        super.onResume();
        handleResume();
        ResumeReporter.onResume();
        if (pendingEffectRestore) {
            pendingEffectRestore = false;
            ResumeReporter.onReturn(getActivity());
        }
    }

    /**
     * recordingInterrupted becomes true only when a recording was in progress and no face switch
     * was underway. A recording in progress gets a touch-up through the control fragment and the
     * screen-state receiver is dropped. After a finished recording, the camera is released both
     * now and again from a posted runnable.
     */
    private void handlePause() {
        paused = true;
        recordingInterrupted = renderPending.get() && !faceSwitching;

        if (musicReady.get()) {
            pauseMusic(true);
        }
        if (renderPending.get() && controlFragment != null) {
            controlFragment.sendTouchUp();
            releaseGameReceiver();
        }
        if (isRecordDone) {
            releaseCamera(false);
            MainExecutor.getInstance().postDelayed(new ReleaseCameraRunnable(this), 0L);
            stopRecordingIfNeeded();
            renderPending.set(false);
            faceSwitching = false;
        }

        if (orientationListener != null) {
            orientationListener.disable();
        }

        pauseBgm();
    }

    /**
     * Queues a GL render stop, stops music through the handler, sets game state 6 and releases the
     * camera while keeping the CameraControl instance. If the record view is not recording, either
     * the record view is stopped (a recording is pending) or recording is stopped, StopThread
     * runs, and the flags and panels are reset.
     */
    @Override
    public void onStop() {

        clearRenderer();
        stopMusic();
        recordState.setGameState(6);
        super.onStop();
        if (musicReady.get()) {
            pauseMusic(true);
        }
        SoundPoolUtils.getInstance((SoundPool.OnLoadCompleteListener) null).stopAll();
        releaseCamera(true);

        if (controlFragment == null || controlFragment.recordView == null
                || !controlFragment.recordView.isRecording()) {
            if (renderPending.get() && controlFragment != null) {
                controlFragment.recordView.stop();
            } else {
                stopRecordingIfNeeded();
                new StopThread(this).start();

                renderPending.set(false);
                faceSwitching = false;
                if (controlFragment != null) {
                    LocalVideoControlFragment.doNothing();
                    controlFragment.closeAllPanels();
                }
            }
        }
    }

    /**
     * Undoes the onCreateView and onResume registrations, releases both media players, the gift
     * renderer and videoControl, and starts DestroyThread. Each receiver unregister is wrapped in
     * a try block, so a missing registration cannot stop the teardown.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        releaseGameReceiver();
        TmpBitmapCacheUtils.clear();
        if (toaster != null) {
            toaster.cancel();
        }
        dismissActionDialog();

        SoundPoolUtils.getInstance((SoundPool.OnLoadCompleteListener) null).stopAll();
        try {
            getActivity().unregisterReceiver(phoneStatReceiver);
        } catch (Exception e) {

        }
        NetworkMonitor.getInstance().unregister(this);
        HeadSetReceiver.getInstance(getActivity().getApplicationContext()).unregister();
        if (EventBusHolder.getInstance().getEventBus().isRegistered(this)) {
            EventBusHolder.getInstance().getEventBus().unregister(this);
        }

        if (musicReady != null && musicReady.get()) {
            stopMusic();
        }

        new DestroyThread(this).start();

        if (isStopping != null && isStopping.get()) {
            isStopping.set(false);
            stopMusic();
            clearRenderer();
        }

        PerfMonitor.getInstance().stop();

        faceRectsC = null;
        faceRectsA = null;
        faceRectsB = null;

        if (giftRenderer != null) {
            giftRenderer.release();
            giftRenderer = null;
        }
        if (bgmPlayer != null) {
            bgmPlayer.release();
            bgmPlayer = null;
        }
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }

        GiftResManager.release();
        ThumbnailCache.clear();

        if (videoControl != null) videoControl.release();

        if (orientationListener != null) {
            orientationListener.setCallback(null);
            orientationListener = null;
        }
    }

    /**
     * Handles back in priority order. A popped child fragment wins. With segments recorded, the
     * delete prompt is shown and recording stops. A running game ends with state 6, an open filter
     * panel closes, and otherwise the screen exits and finishes. When isDetached is set, segments
     * and panels are handled but the activity is not finished.
     */
    public final void handleBackPressed() {
        if (getActivity().getSupportFragmentManager().popBackStackImmediate()) {
            return;
        }

        if (!isDetached) {
            if (videoPaths.size() > 0 && controlFragment != null) {
                canContinueRecord = false;
                if (controlFragment != null) controlFragment.showDeleteDone();
                stopRecording(false);
            } else if (recordState.isGameOn()) {
                recordState.setGameState(6);
            } else if (controlFragment != null && controlFragment.isFilterPanelOpen) {
                controlFragment.closeAllPanels();
            } else {
                exitAsync();
                getActivity().finish();
            }
        } else {
            if (videoPaths.size() > 0 && controlFragment != null) {
                canContinueRecord = false;
                if (controlFragment != null) controlFragment.showDeleteDone();
                stopRecording(false);
            }

            if (filterPanel != null) {
                filterPanel.closeAllPanels();
            }

            exitAsync();
        }
    }

    /**
     * Runs ExitRunnable on a new thread for each call.
     */
    private void exitAsync() {
        new Thread(new ExitRunnable(this)).start();

    }

    /**
     * With RESULT_OK, a front camera choice on a device without one falls back to
     * switchCamera(true, false); every other failure shows the permission dialog. Any other result
     * code finishes the activity with a slide-up animation.
     */
    private void onCameraOpenFailed() {
        getActivity().setResult(resultCode);
        if (resultCode == Activity.RESULT_OK) {
            if (cameraControl != null
                    && cameraControl.isFrontCamera()
                    && !cameraControl.hasFrontCamera()) {
                switchCamera(true, false);
            } else {
                showPermissionDialog();
            }
        } else {
            getActivity().finish();
            getActivity().overridePendingTransition(0,
                    R.anim.push_up_out);
        }
    }

    /**
     * The dialog is built once, then reused; nothing is shown when PermissionManager disables it
     * or when it is already showing. Errors are logged, not thrown.
     */
    final void showPermissionDialog() {
        try {
            if (PermissionManager.getInstance().isPermissionDialogDisabled()) {
                return;
            }

            if (permissionDialog == null) {
                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.camera_permission_dlg, null);
                View allowBtn = dialogView.findViewById(R.id.btn_allow);
                permissionDialog = new ContentDialog(getActivity(), dialogView);
                allowBtn.setOnClickListener(new AllowPermissionClickListener(this));
                View closeBtn = dialogView.findViewById(R.id.btn_close);
                closeBtn.setOnClickListener(new ClosePermissionClickListener(this));
            }

            if (permissionDialog != null && !permissionDialog.isShowing())
                permissionDialog.show();

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }


    /**
     * Dispatches mHandler messages by their what code; unknown codes are ignored.
     */
    @Override
    public final void handleMessage(Message msg) {
        // The overlay scale is 0.667 only for ratio 123; every other ratio uses 1.0.
        float squareScale = 0.667F;
        switch (msg.what) {
            case 0:
                setCameraSurfaceTexture();
                break;
            case 2:
                if (controlFragment != null) {
                    controlFragment.showFaceOverlays((FaceInfo) msg.obj, cameraControl.getPreviewWidth(),
                            cameraControl.getPreviewHeight(), cameraControl.isFrontCamera(),
                            ratioType != 123 ? 1.0F : squareScale);
                }
                break;
            case 3:
                if (controlFragment != null)
                    controlFragment.setNoFaceVisible(((Boolean) msg.obj).booleanValue());
                break;
            case 4:
                if (controlFragment != null) {
                    controlFragment.showFaceTrackers((FaceInfo) msg.obj, cameraControl.getPreviewWidth(),
                            cameraControl.getPreviewHeight(), cameraControl.isFrontCamera(),
                            ratioType != 123 ? 1.0F : squareScale);
                }
                break;
            case 5: {
                View fadeView = rootView.findViewById(R.id.fade_view);
                fadeHelper.fadeOut(fadeView);
                break;
            }
            case 6:
                handleResume();
                break;
            case 7:
                handlePause();
                break;
            case 8:
                if (controlFragment != null)
                    controlFragment.setOneMoreFaceVisible(((Boolean) msg.obj).booleanValue());
                break;
            case 9:
                // The larger gift hint is updated only while a gift is playing, and it carries the
                // gift's info.
                if (giftRenderer != null && giftRenderer.isGiftPlaying()) {
                    controlFragment.setOneMoreFaceHint(((Boolean) msg.obj).booleanValue(), true, giftRenderer.getGiftInfo());
                }
                break;
            case 10:
                // Creates the control fragment at most once and never while the activity is
                // finishing. Its listeners are set before the transaction. commitAllowingStateLoss
                // lets the transaction go through even after state has been saved. A gift
                // requested through the launch intent is handed over for the control fragment to
                // apply.
                if (controlFragment == null && !ActivityUtils.isFinishing(getActivity())) {
                    controlFragment = LocalVideoControlFragment.newInstance();
                    controlFragment.recordCallback = recordCallback;
                    controlFragment.eventListener = sceneListener;
                    filterPanel = controlFragment;
                    filterPanel.setDeviceSupport(true);
                    filterPanel.setCallbackListener(filterListener);
                    TimeTrace.mark("LocalVideoFragment onStart", "0.5");
                    getChildFragmentManager().beginTransaction().replace(R.id.rl_main, controlFragment)
                            .commitAllowingStateLoss();
                    filterPanel.setRecordCallback(controlListener);
                    TimeTrace.mark("LocalVideoFragment onStart", "1");
                    Intent intent = getActivity().getIntent();
                    if (intent != null) {
                        try {
                            String faceUPlayId = intent.getStringExtra("faceUPlayID");
                            GiftBean effectGift = (GiftBean) intent.getParcelableExtra("effectGift");
                            String effectGiftPath = intent.getStringExtra("effectGiftPath");
                            controlFragment.setPendingGift(faceUPlayId, effectGift, effectGiftPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            // Skips work when the same path is already playing. One MediaPlayer is reused: reset
            // clears the old source, then prepare runs synchronously and playback loops. The path
            // and ready flag are recorded even if preparing throws.
            case 11: {
                String path = (String) msg.obj;
                if (!TextUtils.isEmpty(path) && (!musicReady.get() || !path.equals(currentMusicPath))) {
                    if (musicPlayer == null) {
                        musicPlayer = new MediaPlayer();
                    }
                    try {
                        musicPlayer.reset();
                        musicPlayer.setDataSource(path);
                        musicPlayer.prepare();
                        musicPlayer.setLooping(true);
                        musicPlayer.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    currentMusicPath = path;
                    musicReady.set(true);
                }
                break;
            }
            // Stops whatever is playing, regardless of path.
            case 12:
                if (musicReady.get()) {
                    musicReady.set(false);
                    if (musicPlayer != null) {
                        musicPlayer.stop();
                    }
                    currentMusicPath = null;
                }
                break;
            // Stops playback only when the path matches the current one, so a stop request for an
            // old track cannot cut off a newer track.
            case 13: {
                String path = (String) msg.obj;
                if (musicReady.get() && path.equals(currentMusicPath) && musicPlayer != null) {
                    musicPlayer.stop();
                    musicReady.set(false);
                    currentMusicPath = null;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Forwards the request to BeautyEngine, then adjusts the frame callback. With isGetUp, it
     * starts the callback if face detection is needed; otherwise it stops the callback once
     * detection is no longer needed. For example, resetFaceDetect passes (256, true) and
     * resetEffects passes (1, false).
     */
    private void applyRecordState(int requestType, boolean isGetUp) {
        recordState.setRequest(requestType, isGetUp);
        if (isGetUp) {
            if (recordState.needsFaceDetect()) {
                startPreviewCallback();
            }
        } else if (!recordState.needsFaceDetect()) {
            stopPreviewCallback();
        }
    }

    /**
     * Makes up to three open attempts. times starts at 3, and the loop ends when the camera is
     * open or --times reaches 0, so attempts happen at 3, 2 and 1, with 500 ms sleeps before the
     * last two. After opening, the preview ratio must be accepted. The frame callback then follows
     * the face-detection need, the size is reported and face detection starts over.
     */
    private synchronized void openCamera() {
        new StringBuilder("mCameraControl=").append(cameraControl);
        LogUtils.log();
        int orientation = DisplayUtils.getDisplayRotation(getActivity());
        int times = 3;
        do {
            if (times == 3) {
                cameraControl.openCamera(orientation);
            } else {
                try { // 若相机未成功打开，停顿500ms后再次尝试open操作
                    Thread.sleep(500L);
                    cameraControl.openCamera(orientation);
                } catch (Exception e) {
                }
            }
        } while (!cameraControl.isOpened() && --times > 0);

        new StringBuilder("open camera result ").append(cameraControl.isOpened());
        LogUtils.log();
        if (!cameraControl.isOpened()) {
            // 打开的摄像头有问题，或者没有权限。需要提示。
            resultCode = Activity.RESULT_OK;
            onCameraOpenFailed();
            return;
        }

        // A rejected ratio releases the camera, including the CameraControl instance, and takes
        // the failure path.
        if (!cameraControl.setPreviewRatio(ratioType)) {
            releaseCamera(false);
            resultCode = Activity.RESULT_OK;
            onCameraOpenFailed();
            return;
        }

        try {
            if (permissionDialog != null) permissionDialog.dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (recordState.needsFaceDetect()) {
            startPreviewCallback();
        } else {
            stopPreviewCallback();
        }

        reportPreviewSize(cameraControl.getPreviewWidth(), cameraControl.getPreviewHeight());
        resetFaceDetect();
    }

    /**
     * Works only on an open camera. With closeCamera false, the preview texture is detached
     * (except on the one model string checked) and CameraControl's shared instance is released
     * after closing. With true, the texture stays attached and the instance is kept. Each stage
     * catches Throwable so closeCamera still runs.
     */
    private synchronized void releaseCamera(boolean closeCamera) {
        if (cameraControl.isOpened()) {
            try {
                stopPreviewCallback();

                if (!closeCamera
                        && !"GT-N7108".equals(android.os.Build.MODEL)) {
                    cameraControl.setPreviewTexture((SurfaceTexture) null);
                }
                cameraControl.stopPreview();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            try {
                cameraControl.closeCamera();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            if (!closeCamera) {
                CameraControl.releaseInstance();
            }
        }
    }

    /**
     * With allowFallback, a device without a front camera only gets a toast. Otherwise the flash
     * is reset and the camera is closed while its instance is kept. The facing is then toggled and
     * the camera reopened with the texture attached. If attaching fails, closeCamera true takes
     * the failure path; otherwise a toast is shown and the switch is retried once with
     * allowFallback true.
     */
    private synchronized void switchCamera(final boolean closeCamera,
                                           final boolean allowFallback) {
        if (allowFallback && cameraControl != null && !cameraControl.hasFrontCamera()) {
            if (toaster != null)
                toaster.showTextRes(R.string.front_camera_not_found);
            return;
        }

        isFlashOn = false;

        releaseCamera(true);
        cameraControl.toggleFacing();

        openCamera();

        if (cameraControl.isOpened()
                && previewSurfaceTexture != null) {
            try {
                if (previewSurfaceTexture != null) {
                    cameraControl
                            .setPreviewTexture(previewSurfaceTexture);
                    cameraControl.startPreview();
                }
            } catch (Throwable t) {
                t.printStackTrace();
                if (closeCamera) {
                    resultCode = Activity.RESULT_OK;
                    onCameraOpenFailed();
                } else {
                    if (toaster != null)
                        toaster.showText(BaseApplication.getResString(R.string.failed_2_switch_camera));
                    switchCamera(true, true);
                }
            }
            if (!cameraControl.isFrontCamera()) {
                EventReporter.report("camera_switch", "status", "back");
            } else {
                EventReporter.report("camera_switch", "status", "front");
            }
        }
    }

    /**
     * Runs ResumePreviewRunnable on the UI thread after 400 ms.
     */
    final void resumePreviewDelayed() {
        UiThreadUtils.postDelayed(new ResumePreviewRunnable(this), 400L);
    }

    /**
     * Sizes the texture view to the screen width. Ratio 43 uses a height of width*4/3. Ratios 11
     * and 314 use a square shifted down by offsetY = (width*4/3 - width)/2; for a width of 1080
     * that is (1440 - 1080)/2 = 180, so masks 180 px tall sit at the top and at 1080 + 180 = 1260.
     * Ratios 169 and 123 fill the parent, and any other code keeps the screen height.
     */
    final void updatePreviewLayout(boolean preSurfaceCreate) {
        updatePreviewSize(ratioType);
        offsetY = 0;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtils.getScreenWidth(),
                DisplayUtils.getScreenHeight());
        SystemBarUtils.hideStatusBar(getActivity());
        glView.shadeTop.setVisibility(View.GONE);
        glView.shadeBottom.setVisibility(View.GONE);
        if (ratioType == 43) {
            params.height = DisplayUtils.getScreenWidth() * 4 / 3;
            new StringBuilder("SIZE_4_3=height=").append(params.height);
            LogUtils.log();
        } else if (ratioType != 169 && ratioType != 123) {
            if (ratioType == 11 || ratioType == 314) {
                params.height = DisplayUtils.getScreenWidth();
                offsetY = (DisplayUtils.getScreenWidth() * 4 / 3 - DisplayUtils.getScreenWidth()) / 2;
                params.topMargin = offsetY;
                new StringBuilder("l==").append(params.height);
                LogUtils.log();
                RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(
                        DisplayUtils.getScreenWidth(), offsetY);
                RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                        DisplayUtils.getScreenWidth(), offsetY);
                glView.shadeTop.setLayoutParams(topParams);
                bottomParams.topMargin = DisplayUtils.getScreenWidth()
                        + offsetY;
                glView.shadeBottom.setLayoutParams(bottomParams);
                // Only the top mask is shown here; the bottom one appears when
                // updateMaskVisibility runs.
                glView.shadeTop.setVisibility(View.VISIBLE);
            }
        } else {
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        if (preSurfaceCreate) {
            updateMaskVisibility();
        }
        glView.textureView.setLayoutParams(params);
    }

    /**
     * Both masks show only for the square ratios 11 and 314 and are hidden for all others.
     */
    private void updateMaskVisibility() {
        if (ratioType == 11
                || ratioType == 314) {
            glView.shadeTop.setVisibility(View.VISIBLE);
            glView.shadeBottom.setVisibility(View.VISIBLE);
            return;
        }
        glView.shadeTop.setVisibility(View.GONE);
        glView.shadeBottom.setVisibility(View.GONE);
    }

    /**
     * The callback buffer is sized from the current preview size at 12 bits per pixel: 720 x 1280
     * x 3 / 2 = 1382400 bytes. Any change of preview size therefore needs a stop and a new start.
     */
    final void startPreviewCallback() {
        if (cameraControl.isOpened() && !cameraCallbackOn) {
            try {
                cameraCallbackOn = true;
                if (previewCallbackEnabled) {
                    cameraControl.setPreviewCallback(this);
                    cameraControl.addCallbackBuffer(new byte[cameraControl.getPreviewWidth()
                            * cameraControl.getPreviewHeight() * 3 / 2]);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * The flag is cleared even when the camera is closed, so a later start can register again.
     */
    final void stopPreviewCallback() {
        cameraCallbackOn = false;
        if (cameraControl.isOpened()) {
            cameraControl.setPreviewCallback((PreviewCallback) null);
            frameReady.set(false);
        }
    }

    /**
     * Frames arriving after the camera closes, or null frames, are dropped instead of reaching
     * glView.
     */
    public final void onPreviewFrame(byte[] data) {
        if (cameraControl.isOpened() && data != null) {
            glView.postFrame(data);
        }
    }

    /**
     * Saving runs on the shared default handler thread 10 ms later, off the caller's thread.
     */
    final void savePhotoDelayed() {
        HandlerThreadManager.getInstance().getDefaultThreadHandler().postDelayed(new SavePhotoRunnable(this), 10L);
    }

    /**
     * The layout is updated without the mask change, and the camera is opened if needed. Without a
     * preview texture, only message 10 is posted. If attaching throws, the camera is closed and
     * the method calls itself while retryCount is below 2, giving at most three attempts. Every
     * call posts message 10, and handleMessage ignores the repeats once the controls exist.
     */
    private void setCameraSurfaceTexture() {
        TimeTrace.begin("LocalVideoFragment setCameraSurfaceTexture");
        updatePreviewLayout(false);
        if (!cameraControl.isOpened()) {
            openCamera();
        }

        if (previewSurfaceTexture != null) {
            try {
                if (!cameraControl.isOpened()) {
                    try {
                        openCamera();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                cameraControl
                        .setPreviewTexture(previewSurfaceTexture);
                cameraControl.startPreview();
                retryCount = 0;
                updateMaskVisibility();
            } catch (Exception e) {
                new StringBuilder("e=").append(e.getMessage());
                LogUtils.log();
                new StringBuilder("setPreviewTexture failed:failed_i_retry_count=").append(retryCount);
                LogUtils.log();
                if (retryCount < 2) {
                    ++retryCount;
                    if (cameraControl != null) {
                        cameraControl.closeCamera();
                    }
                    setCameraSurfaceTexture();
                }
            }
        }
        TimeTrace
                .end("LocalVideoFragment setCameraSurfaceTexture");

        mHandler.sendEmptyMessage(10);
    }

    /**
     * Reconfigures the gift renderer for the current preview size. The full and low-quality
     * outputs both go to videoEncoder but use different cache limits. The watermark is
     * right-aligned at previewWidth minus its width, and settings are re-read so a watermark
     * toggle takes effect. watermarkBitmap must already be loaded.
     */
    public final void updateGiftRenderer() {
        if (giftRenderer != null) {
            giftRenderer.setOutputSize(previewWidth, previewHeight);
            int left = previewWidth - watermarkBitmap.getWidth();
            giftRenderer.setupEncoder(videoEncoder, giftListenerA,
                    previewWidth, previewHeight,
                    bitmapCacheLimit, giftFrameRate,
                    giftScaleLevel);
            giftRenderer.setupLowEncoder(videoEncoder, giftListenerB,
                    previewWidth, previewHeight,
                    bitmapCacheLimitSmall,
                    giftFrameRate, giftScaleLevel);
            SPSettings settings = PreferencesManager.getSettings();
            giftRenderer.setWatermark(left, settings.isWaterMark ? watermarkBitmap : null);
        }
    }

    /**
     * PerfMonitor receives height before width; the GL-side size update is queued on glView.
     */
    private void reportPreviewSize(int w, int h) {
        PerfMonitor.getInstance().setPreviewSize(h, w, cameraControl.getCameraOrientation());
        if (glView != null) {
            glView.queueTask(new PreviewSizeRunnable(this, w, h));
        }
    }

    public final void setRecordEnabled(boolean enabled) {
        if (controlFragment != null) {
            controlFragment.recordView.setEnabled(enabled);
        }
    }

    /**
     * Music data is applied first, then the scheme parameters; an intent without a data URI keeps
     * the previous source fields.
     */
    public final void onNewIntent(Intent curIntent) {
        if (curIntent != null) {
            handleMusicIntent(curIntent);
            parseSchemeParams(curIntent);
            new StringBuilder("onNewIntent:from_site:").append(_fromSite).append(";from_url=").append(_fromUrl)
                    .append(";platform=").append(_platform).append(";token=").append(_token);
            LogUtils.log();
        }
    }

    /**
     * Acts only on intents marked as coming from the music picker; clearing musicPrepared makes
     * the next segment load the new track from the start.
     */
    private void handleMusicIntent(Intent curIntent) {
        if (curIntent != null
                && "value_call_from_CameraBaseMusicActivity".equals(curIntent.getStringExtra("key_call_from"))) {
            mixMusicPathHolder = curIntent.getStringExtra("key_mix_music_path");
            musicIconUriHolder = curIntent.getStringExtra("INTENT_KEY_MUSIC_ICON_URI");

            musicPrepared = false;
            refreshMusicInfo();
        }
    }

    private void refreshMusicInfo() {
        if (controlFragment != null) {
            controlFragment.setMusicUrl(musicIconUriHolder);
            if (FileUtils.exists(mixMusicPathHolder)) {
                controlFragment.updateMusicButton();
            } else {
                controlFragment.updateMusicButton();
            }
        }
    }

    /**
     * Request 1004 returns a music choice. Request 102 is the game-2 video preview: a result other
     * than OK with data clears BeautyEngine's state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1004) {
            handleMusicIntent(data);
        } else if (requestCode == 102
                && resultCode != Activity.RESULT_OK && data != null && controlFragment != null) {
            BeautyEngine.clearState();
        }
    }

    /**
     * Stores the paused position so a later resume can seek back to it.
     */
    private void pauseBgm() {
        if (bgmPlayer != null && bgmPlayer.isPlaying()) {
            bgmPlayer.pause();
            musicPosition = bgmPlayer.getCurrentPosition();
        }
    }

    /**
     * Turns background music off for the recording and pauses bgmPlayer; pauseMusic(false) then
     * starts the preview music again if a track is loaded.
     */
    final void pauseRecording() {

        musicActive = false;
        pauseBgm();
        pauseMusic(false);
    }

    public final void setRenderPaused(boolean pause) {
        if (glView != null) {
            glView.queueTask(new GlPauseRunnable(this, pause));
        }
    }

    /**
     * Returns true when playback is queued on glView, not when it starts; a missing file or glView
     * returns false.
     */
    public final boolean playMedia(String path, long volume, boolean isVideo,
                                   boolean complete) {
        boolean started;
        if (new File(path).exists() && glView != null) {
            glView.queueTask(new MediaStartRunnable(this, complete, path, isVideo,
                    volume));
            started = true;
        } else {
            started = false;
        }
        return started;
    }

    public final void clearRenderer() {
        if (glView != null) {
            glView.queueTask(new StopRenderRunnable(this));
        }
    }

    /**
     * Clears the face overlay first. Type 3 and missing files are rejected. A present file returns
     * true even when giftRenderer is null or setGift returns a negative error code.
     */
    public final boolean applyGift(String path, int type) {
        sendPreviewMessage((FaceInfo) null);
        boolean applied;
        if (type != 3 && new File(path).exists() && glView != null) {
            if (giftRenderer != null) {
                int errorCode = giftRenderer.setGift(type, path, cameraControl.getPreviewWidth(),
                        cameraControl.getPreviewHeight(), this);
                if (errorCode < 0) {
                    new StringBuilder("setGift errorCode= -").append(Integer.toHexString(errorCode * -1))
                            .append(" errorCode \u53c2\u8003 MTUtils");
                }
            }
            applied = true;
        } else {
            applied = false;
        }
        return applied;
    }

    public static void resetPerfMonitor() {
        PerfMonitor.getInstance().reset();
    }

    /**
     * Releases the preview texture and filters and nulls their fields, so a new surface rebuilds
     * them. The cached camera size is set to -1, which no real size can match.
     */
    public final void releaseGlResources() {
        if (previewSurfaceTexture != null) {

            previewSurfaceTexture.release();
            previewSurfaceTexture = null;
        }

        if (faceuTracker != null) {

            faceuTracker.destroy();
            faceuTracker = null;
        }

        effectRendererA = null;
        faceDetectorA = null;

        if (faceDetectorB != null) {

            faceDetectorB.destroy();
            faceDetectorB = null;
        }
        if (screenFilter != null) {
            screenFilter.destroy();
            screenFilter = null;
        }

        lastCameraHeight = -1;
        lastCameraWidth = -1;

    }

    /**
     * Turns face detection off, disables the gift and hides both tips; always returns 0.
     */
    final int resetEffects() {
        applyRecordState(1, false);
        if (giftRenderer != null) {
            giftRenderer.setGiftEnabled(false);
        }
        showFaceuTip(false);
        showGiftTip(false, false);
        return 0;
    }

    @Override
    public final boolean isRecording() {
        return filterPanel != null ? filterPanel.isRecording() : false;
    }

    /**
     * Loads the small watermark for ratio 314 and the normal one for every other ratio, then
     * initialises and starts the gift renderer. A negative init state is toasted and returned
     * unchanged.
     */
    final int initGiftRenderer() {
        giftRenderer = new GiftRenderer();
        giftRenderer.setOutputSize(previewWidth, previewHeight);
        try {
            if (ratioType == 314) {
                watermarkBitmap = BitmapFactory
                        .decodeStream(getResources().getAssets()
                                .open("ic_capture_watermark_small.png"));
            } else {
                watermarkBitmap = BitmapFactory
                        .decodeStream(getResources().getAssets()
                                .open("ic_capture_watermark.png"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the asset could not be decoded, watermarkBitmap is null here.
        int left = previewWidth - watermarkBitmap.getWidth();
        SPSettings settings = PreferencesManager.getSettings();
        giftRenderer.setWatermark(left, settings.isWaterMark ? watermarkBitmap : null);
        int initGiftState = giftRenderer.init(giftListenerC);
        giftRenderer.start();
        if (initGiftState < 0 && toaster != null)
            toaster.showText("init_gift Fail  " + initGiftState);
        return initGiftState;
    }

    /**
     * The renderer is released before the watermark is recycled, so it never draws a recycled
     * bitmap; the video encoder is released last. Always returns 0.
     */
    public final int releaseGiftRenderer() {
        firstFrame = false;
        if (giftRenderer != null) {
            giftRenderer.release();
            giftRenderer = null;
        }
        if (watermarkBitmap != null) {
            watermarkBitmap.recycle();
            watermarkBitmap = null;
        }

        if (giftRenderer != null) {
            giftRenderer.clear();
        }
        if (videoEncoder != null) {
            videoEncoder.release();
            videoEncoder = null;
        }
        return 0;
    }

    public final void pauseMusic(boolean pause) {
        // Does nothing while no music is set (currentMusicPath is null). pause=true pauses only a
        // playing player; pause=false starts only a stopped one.
        if (currentMusicPath != null) {
            // Starting with start() resumes from the paused position, because pause keeps the
            // prepared state.
            if (pause) {
                if (musicPlayer != null && musicPlayer.isPlaying()) {
                    musicPlayer.pause();
                }
            } else if (musicPlayer != null && !musicPlayer.isPlaying()) {
                musicPlayer.start();
            }
        }
    }

    /**
     * The stop itself happens when message 12 is handled. Removing pending 11 and 13 first means
     * no queued play can start after the stop. Always returns 0.
     */
    public final int stopMusic() {
        mHandler.removeMessages(12);
        mHandler.removeMessages(11);
        mHandler.removeMessages(13);
        mHandler.sendEmptyMessage(12);
        return 0;
    }

    /**
     * Skipped when a full stop is already queued. Pending plays are cancelled, and message 13
     * stops playback only if this path is the current one.
     */
    public final int stopMusicIfPlaying(String path) {
        if (!TextUtils.isEmpty(path) && !mHandler.hasMessages(12)) {
            mHandler.removeMessages(11);
            Message msg = new Message();
            msg.what = 13;
            msg.obj = path;
            mHandler.sendMessage(msg);
        }
        return 0;
    }

    /**
     * The 200 MB threshold matches the startup warning.
     */
    public static boolean hasEnoughSpace(Context context) {
        return StorageHelper.getAvailableSpaceMb(context) >= 200L;
    }

    /**
     * Returns -1 for an empty path, otherwise 0, and queues the actual recording start on glView.
     * Sibling paths are derived from the segment path; for "/a/v.mp4" they are "/a/lowv.mp4" and
     * "/a/v.mp4.m4a". Background music plays only when the segment does not keep its original
     * audio and the chosen track exists.
     */
    private int addRecordedSegment(String path, boolean needsOriginalAudio) {
        int result = 0;
        if (TextUtils.isEmpty(path)) {
            result = -1;
        } else {
            AudioFocusHelper.getInstance();
            AudioFocusHelper.requestFocus(getActivity());
            sendPreviewMessage((FaceInfo) null);

            // The preview music is paused before the recording track starts, so only one player is
            // heard.
            if (!needsOriginalAudio && FileUtils.exists(this.mixMusicPathHolder)) {
                musicActive = true;

                AudioFocusHelper.getInstance();
                AudioFocusHelper.requestFocus(getActivity());
                pauseMusic(true);
                // A newly chosen track starts from 0. stopMusic also queues a full stop of preview
                // music; the preview player is left paused above, so it is silent before that stop
                // runs.
                if (!musicPrepared) {
                    String filePath = this.mixMusicPathHolder;
                    stopMusic();
                    if (bgmPlayer == null) {
                        bgmPlayer = new MediaPlayer();
                    }
                    try {
                        bgmPlayer.reset();
                        bgmPlayer.setDataSource(filePath);
                        bgmPlayer.prepare();
                        bgmPlayer.setLooping(true);
                        bgmPlayer.start();
                        musicPosition = 0;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    musicPrepared = true;
                } else if (musicActive && bgmPlayer != null && !bgmPlayer.isPlaying()) {
                    if (musicSeekPending) {
                        bgmPlayer.seekTo(musicPosition);
                        musicSeekPending = false;
                    }
                    bgmPlayer.start();
                }
            }

            // The watermark is decoded again for every segment, picking the small asset for ratio
            // 314.
            try {
                if (ratioType == 314) {
                    watermarkBitmap = BitmapFactory
                            .decodeStream(getResources().getAssets()
                                    .open("ic_capture_watermark_small.png"));
                } else {
                    watermarkBitmap = BitmapFactory
                            .decodeStream(getResources().getAssets()
                                    .open("ic_capture_watermark.png"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.currentVideoPath = path;

            File fileVideoPath = new File(path);
            this.currentLowVideoPath = fileVideoPath.getParent() + "/low"
                    + fileVideoPath.getName();
            this.currentAudioPath = path + ".m4a";
            videoPaths.add(this.currentVideoPath);
            lowVideoPaths.add(this.currentLowVideoPath);
            if (!needsOriginalAudio) {
                audioPaths.add(currentAudioPath);
            }
            if (glView != null) {
                glView.queueTask(new StartRecordRunnable(this,
                        needsOriginalAudio));
            }
        }
        return result;
    }

    /**
     * Recording stops on the GL queue, while music is paused right away on the caller's thread.
     */
    final void stopRecording(boolean no_preview_for_results) {
        if (glView != null) {
            glView.queueTask(new StopRecordRunnable(this,
                    no_preview_for_results));
        }
        pauseRecording();
    }

    /** The main screen changes tabs: with false, a recording in progress stops. */
    public final void updateRecordState(boolean recording) {
        // Only false has an effect, and then only if a recording is in progress.
        if (!recording) {
            stopRecordingIfNeeded();
        }
    }

    private void stopRecordingIfNeeded() {
        if (renderPending.get()) {
            stopRecording(false);
        }
    }

    /**
     * Network events arrive on the main thread and are not acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NetWorkBean result) {
    }

    /**
     * Runs on the main thread. It takes a new track from the event, clears musicPrepared so the
     * next segment loads it, and refreshes the music button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMusicMsg(MusicMsgBean event) {
        if (event != null) {
            mixMusicPathHolder = event.mAudioPath;
            musicIconUriHolder = event.mMusicIconUri;
            musicPrepared = false;
            refreshMusicInfo();
        }
    }

    /**
     * Logs the change and records whether it is a local gift. Turning off with no restore id, or
     * on with no id, resets the effects. faceuTrackLostTime is cleared in every case so gift tips
     * can appear again.
     */
    public final void onFaceuEffectChanged(boolean enabled, String id, boolean localGift, String geerFaceuID) {
        FileLogger.getInstance().info("FaceU, b_on_off:" + enabled + ", str_id:" + id + ", b_is_faceugift:" + localGift
                + ", str_id_restore_when_off:" + geerFaceuID + ", isCameraCallbackOn:" + cameraCallbackOn
                + ", mNeedDetectFaceEffect:" + recordState.needsFaceDetect());

        faceuBusy = localGift;

        if (!enabled) {
            if (!TextUtils.isEmpty(geerFaceuID)) {
                new StringBuilder().append(ResConfig.ROOT_DIR).append(File.separator).append(geerFaceuID);
            } else {
                resetEffects();
            }
        } else if (!TextUtils.isEmpty(id)) {
            new StringBuilder().append(ResConfig.ROOT_DIR).append(File.separator).append(id);
        } else {
            resetEffects();
        }
        faceuTrackLostTime = 0L;
    }

    /**
     * Returns false when the camera is closed; otherwise returns the result of setFlashOn.
     */
    final boolean turnOnFlash() {
        if (!cameraControl.isOpened())
            return false;
        return cameraControl.setFlashOn(true);
    }

    /**
     * Reads the real flash state from the camera instead of trusting isFlashOn, then toggles it
     * and flips the field. For example, a camera reporting off is turned on and isFlashOn ends
     * true. Nothing happens without a filter panel.
     */
    public final void toggleFlash() {
        if (filterPanel != null) {
            new StringBuilder("mIsFlashOn=").append(isFlashOn);
            LogUtils.log();
            isFlashOn = cameraControl != null ? CameraUtils.isFlashOn((Camera) cameraControl.getCamera()) : false;
            if (!isFlashOn) {
                filterPanel.setTopSettingsEnabled(true);
                turnOnFlash();
                EventReporter.report("flash", "status", "open");
            } else {
                filterPanel.setTopSettingsEnabled(false);
                if (cameraControl.isOpened()) {
                    cameraControl.setFlashOn(false);
                }
                EventReporter.report("flash", "status", "close");
            }
            isFlashOn = !isFlashOn;
        }

    }

    private void zoom(int direction) {
        cameraControl.zoom(direction);
    }

    /**
     * With a headset connected, the first volume-key press sends a synthetic ACTION_DOWN to the
     * record view, and repeats are consumed without new events. Zoom keys zoom in (0) or out (1).
     * Returns true only for keys handled here.
     */
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                HeadSetReceiver.getInstance(getActivity().getApplicationContext());
                if (HeadSetReceiver.isHeadsetConnected()) {
                    if (event.getRepeatCount() == 0) {
                        event.startTracking();
                        if (controlFragment != null) {
                            LocalVideoControlFragment fragment = controlFragment;
                            MotionEvent downEvent = MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_DOWN, 0.0F, 0.0F, 0);
                            fragment.recordView.onTouchEvent(downEvent);
                        }
                    }
                    handled = true;
                }

                break;
            case KeyEvent.KEYCODE_ZOOM_IN:
                zoom(0);
                handled = true;
                break;
            case KeyEvent.KEYCODE_ZOOM_OUT:
                zoom(1);
                handled = true;
                break;
            default:
                break;
        }

        return handled;
    }

    /**
     * The matching touch-up is sent when a headset is connected or a recording is in progress,
     * which also ends recording started by a volume key.
     */
    public final boolean onKeyUp(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                HeadSetReceiver.getInstance(getActivity().getApplicationContext());
                if ((HeadSetReceiver.isHeadsetConnected() || renderPending.get()) && controlFragment != null) {
                    controlFragment.sendTouchUp();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * After switching, the front camera disables the top settings and collapses them when there is
     * no flash. The back camera expands the settings and disables the top settings.
     */
    public final void onSwitchCameraClick() {
        switchCamera(false, true);
        if (cameraControl != null && filterPanel != null) {
            if (cameraControl.isFrontCamera()) {
                if (cameraControl.hasFlash()) {
                    filterPanel.setTopSettingsEnabled(false);
                } else {
                    filterPanel.setSettingsExpanded(false);
                }
                filterPanel.setTopSettingsEnabled(false);
            } else {
                filterPanel.setSettingsExpanded(true);
                filterPanel.setTopSettingsEnabled(false);
            }
        }
    }

    /**
     * Requests transient audio focus for music with no listener; errors are logged.
     */
    public static void requestAudioFocus(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Names beginning with "ext_" load "name/name.glsl" from assets; all others use the raw small
     * LUT shader. Returns an empty string if reading fails.
     */
    private String readShaderSource(String filterFileName) {

        String shaderSource = "";
        try {
            if (filterFileName.startsWith("ext_")) {
                InputStream is = getResources().getAssets().open(
                        filterFileName + "/" + filterFileName + ".glsl");
                shaderSource = ShaderUtils.readShader(is);
            } else {
                shaderSource = ShaderUtils.readRawShader(getActivity(),
                        R.raw.fragment_shader_lut_small);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shaderSource;
    }

    /**
     * Only shows a toast for portrait or landscape; the layout is not rebuilt here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Toast.makeText(getActivity(), R.string.screen_orientation_port,
                    Toast.LENGTH_SHORT).show();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Toast.makeText(getActivity(), R.string.screen_orientation_land,
                    Toast.LENGTH_SHORT).show();
        }
    }

    public final void setZoomLevel(float zoomRatio) {
        if (cameraControl != null)
            cameraControl.setZoom(zoomRatio);
    }

    /**
     * Queues the GL-side focus work, then maps the touch to camera coordinates from -1000 to 1000.
     * On a 1080x1920 screen, a touch at (540, 960) gives left = 960/1920*2000 - 1000 = 0 and top =
     * (1 - 0.5)*2000 - 1000 = 0. The rect then becomes left -225, right 0, top -225, bottom 0.
     */
    public final void onTouchFocus(MotionEvent event) {
        if (glView != null) {
            glView.queueTask(new TouchFocusRunnable(this, event));
        }

        float tWidth, tHeight;
        float x = event.getRawX();
        float y = event.getRawY();
        Float r = 450F;
        tWidth = ScreenUtils.getScreenWidth(BaseApplication.getAppContext());
        tHeight = ScreenUtils.getScreenHeight(BaseApplication.getAppContext());
        // The focus box size is 450 in camera units; half of it, 225, sets both the offset and the
        // box width.
        int touchFocusX = Float.valueOf(r).intValue();
        int touchFocusY = touchFocusX;

        // camera driver coordinates run from -1000 to 1000, rotated against the screen
        int left = (int) (y / tHeight * 2000 - 1000);
        // The screen's x axis becomes the camera's vertical axis, reversed, because the camera
        // frame is rotated against the portrait screen.
        int top = (int) ((1 - x / tWidth) * 2000 - 1000);

        // The start edges are clamped to at most 999 and the end edges to at least -999, so the
        // box always keeps a non-zero size.
        int left_rect = clampValue(left - touchFocusX / 2, -1000, 999);
        int right_rect = clampValue(left_rect + touchFocusY / 2, -999, 1000);

        int top_rect = clampValue(top - touchFocusX / 2, -1000, 999);
        int bottom_rect = clampValue(top_rect + touchFocusY / 2, -999, 1000);

        Rect touchRect = new Rect(left_rect, top_rect, right_rect, bottom_rect);

        cameraControl.focusOnArea(touchRect);

    }

    /**
     * Clamps to the closed range. For example, 1200 with bounds -1000 and 999 gives 999, and -1500
     * gives -1000.
     */
    private static int clampValue(int value, int left_boundary, int right_boundary) {

        if (value <= right_boundary) {
            return value < left_boundary ? left_boundary : value;
        } else {
            return right_boundary;
        }
    }

    /**
     * Lets the face tip show again and restarts the one-second face timer; (256, true) turns the
     * frame callback on when detection is needed.
     */
    final void resetFaceDetect() {
        faceTipShown = false;
        applyRecordState(256, true);
        faceDetectedTime = 0L;
    }

    /**
     * Gift mode 3 suppresses faces. Because && binds tighter than ||, a null face always passes,
     * while a real face passes only when no gift plays, no music path is paused, no face switch
     * runs and the tip is not yet shown. The first face starts the timer and sends message 2;
     * after more than one second, message 4 shows the tracker and face detection is turned off.
     */
    private void sendPreviewMessage(FaceInfo faceInfo) {
        if (giftRenderer != null
                && giftRenderer.getGiftMode() == 3) {
            faceInfo = null;
        }

        if ((giftRenderer == null || !giftRenderer.isGiftPlaying()) && pausedMusicPath == null
                && !faceSwitching && !faceTipShown || faceInfo == null) {

            // show the face tip only after a face has stayed in view for a second
            if (faceInfo != null && faceDetectedTime > 0L
                    && (System.currentTimeMillis() - faceDetectedTime) > 1000L) {
                // Marking the tip as shown keeps later faces from sending overlays until
                // resetFaceDetect.
                faceTipShown = true;
                Message msg = new Message();
                msg.what = 4;
                msg.obj = faceInfo;
                mHandler.sendMessage(msg);
                applyRecordState(256, false);
            } else {

                // A null face resets the timer, so a face must stay in view without a gap for the
                // full second.
                if (faceInfo != null && faceDetectedTime == 0L)
                    faceDetectedTime = System.currentTimeMillis();
                else if (faceInfo == null)
                    faceDetectedTime = 0L;

                Message msg = new Message();
                msg.what = 2;
                msg.obj = faceInfo;
                mHandler.sendMessage(msg);
            }
        }

    }

    /**
     * A warning is shown 500 ms later, and only when effects are not suspended and face effects
     * are on. Hiding cancels any pending warning and sends the hide at once.
     */
    final void showFaceuTip(boolean showWarning) {
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = showWarning;
        if (showWarning) {
            if (!effectsSuspended && recordState.isFaceuEnabled())
                mHandler.sendMessageDelayed(msg, 500L);
        } else {
            mHandler.removeMessages(3);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Uses message 8 for the normal tip and 9 for the larger one. Only show=false with
     * bigger=false takes the hide path, which cancels pending 8 messages. Every other call shows
     * the tip after 500 ms unless effects are suspended, face effects are off or a tip was already
     * shown, and hides it at 5500 ms, so it stays visible for about five seconds.
     */
    final void showGiftTip(boolean show, boolean bigger) {
        Message msg = Message.obtain();
        msg.what = 8;
        msg.obj = show;
        if (bigger) {
            msg.what = 9;
        }

        if (!show && !bigger) {
            if (bigger) {
                mHandler.removeMessages(9);
                mHandler.sendMessage(msg);
            } else {
                mHandler.removeMessages(8);
                mHandler.sendMessage(msg);
            }
        } else {
            if (effectsSuspended || !recordState.isFaceuEnabled() || faceuTrackLostTime > 0L) {
                return;
            }
            mHandler.sendMessageDelayed(msg, 500L);
            // hide the tip again after five seconds
            Message hideMsg = Message.obtain();
            // The auto-hide uses the same message code as the show, so showFaceuTip-style removal
            // of that code also cancels it.
            hideMsg.what = 8;
            if (bigger) {
                hideMsg.what = 9;
            }
            hideMsg.obj = false;
            mHandler.sendMessageDelayed(hideMsg, 5500L);
        }

        // Set only after the block check, so the first show passes and later shows are blocked
        // until onFaceuEffectChanged clears it.
        if (show && faceuTrackLostTime == 0L) {
            faceuTrackLostTime = System.currentTimeMillis();
        }
    }

    /**
     * Ends the loading state. It then loads game sounds only when there is a config, the
     * background file exists and isMuteDeprecated is off: the background track first, with a
     * listener, then each non-empty effect sound.
     */
    @Override
    public final void onGameReady(GameSoundConfig config, String bgmPath) {
        if (controlFragment != null) {
            controlFragment.setGameLoading(false);
        }
        if (config != null && bgmPath != null && !TextUtils.isEmpty(bgmPath) && new File(bgmPath).exists()
                && !settings.isMuteDeprecated) {
            SoundPoolUtils.getInstance(new GameBgmLoadListener(this, bgmPath)).load(bgmPath);
            List<String> soundPaths = config.getSoundPaths();
            if (soundPaths != null && soundPaths.size() > 0) {
                for (String soundPath : soundPaths) {
                    if (!TextUtils.isEmpty(soundPath)) {
                        SoundPoolUtils.getInstance((SoundPool.OnLoadCompleteListener) null).load(soundPath);
                    }
                }
            }
        }
    }

    /**
     * Stops every game sound and keeps the score for the preview. Game type 2 moves to state 5.
     * The UI update is posted to the UI thread only when the controls exist.
     */
    @Override
    public final void onGameOver(int score) {
        SoundPoolUtils.getInstance((SoundPool.OnLoadCompleteListener) null).stopAll();
        this.zongziNum = score;
        if (recordState.getGameType() == 2) {
            recordState.setGameState(5);
        }
        if (controlFragment != null) {
            UiThreadUtils.post(new GameOverRunnable(this));
        }
        PerfMonitor.getInstance().reset();
    }

    /**
     * Stops preview music before playing the sound once through the sound pool.
     */
    @Override
    public final void playSound(String path) {
        stopMusic();
        SoundPoolUtils.getInstance((SoundPool.OnLoadCompleteListener) null).play(path, false);
    }

    @Override
    public final float getVoiceValue() {
        return videoControl.getVoiceValue();
    }

    final void dismissActionDialog() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.close();
        }
    }

    /**
     * The local-broadcast receiver lives from attach to detach, so it gets ratio, game, face and
     * scene changes even while the fragment is stopped.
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
     * Returns false when the item is unknown, so the caller can load the resource list. A faceu
     * item uses its resource folder and a gift uses GiftResManager's path. If the files exist, the
     * item is applied only while the loading dialog is still showing, which expects
     * onFaceItemMessage to have created it. Otherwise the item is downloaded with a callback.
     */
    private boolean handleFaceItem(FaceItemPushMessage faceItemMessage) {
        ResourceType userResourceType = faceItemMessage.resourceType;
        String folderId = faceItemMessage.folderId;
        String fileId = faceItemMessage.fileId;
        FaceItemBean faceItemBean = ResourceManager.getInstance().findItem(userResourceType, folderId, fileId);
        if (faceItemBean != null) {
            GiftBean giftBean = faceItemBean.convertToGiftBean();

            String path = null;
            if (userResourceType.getName().equals(ResourceType.faceu.getName())) {
                path = faceItemBean.getResFolder();
            } else if (userResourceType.getName().equals(ResourceType.gift.getName())) {
                GiftResManager.getInstance();
                path = GiftResManager.getGiftPath(giftBean);
            }

            if (new File(path).exists()) {
                if (loadingDialog.isShowing()) {
                    applyFaceItem(userResourceType, faceItemBean);
                    loadingDialog.dismiss();
                }
            } else {

                if (faceDownloader == null)
                    faceDownloader = new ResourceDownloader();

                faceDownloader.download(faceItemBean.url, faceItemBean,
                        new FaceItemDownloadCallback(this, faceItemBean, userResourceType));
            }
            return true;
        }
        return false;
    }

    /**
     * Ignores invalid messages and handles only type 3. The loading dialog is created once and
     * shown while the item is resolved. An item unknown to ResourceManager makes the resource list
     * load first, with a callback that keeps the message.
     */
    public final void onFaceItemMessage(PushMessage msg) {
        if (!msg.valid) return;

        if (msg.type == 3) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getContext());
            }
            loadingDialog.show();
            FaceItemPushMessage faceItemMessage = (FaceItemPushMessage) msg;
            ResourceType userResourceType = faceItemMessage.resourceType;
            String folderId = faceItemMessage.folderId;
            if (!handleFaceItem(faceItemMessage)) {
                ResourceListLoader.getInstance().load(userResourceType,
                        new FaceListLoadCallback(this, faceItemMessage, userResourceType, folderId));
            }
        }

    }

    /**
     * With the controls present, the item is also selected in its tab. Either way, BeautyEngine is
     * given the face or the scene with its gift path.
     */
    private void applyFaceItem(ResourceType userResourceType, FaceItemBean faceItemBean) {
        if (controlFragment != null) {
            if (userResourceType.getName().equals(ResourceType.faceu.getName())) {
                controlFragment.getFaceuTabView().select(faceItemBean);
                recordState.setFaceu(faceItemBean);
            }
            if (userResourceType.getName().equals(ResourceType.gift.getName())) {
                controlFragment.getSceneTabView().select(faceItemBean);
                GiftBean giftBean = faceItemBean.convertToGiftBean();
                GiftResManager.getInstance();
                String path = GiftResManager.getGiftPath(giftBean);
                recordState.setScene(faceItemBean, giftBean, path);
            }
        } else {
            if (userResourceType.getName().equals(ResourceType.faceu.getName())) {
                recordState.setFaceu(faceItemBean);
            }
            if (userResourceType.getName().equals(ResourceType.gift.getName())) {
                GiftBean giftBean = faceItemBean.convertToGiftBean();
                GiftResManager.getInstance();
                String path = GiftResManager.getGiftPath(giftBean);
                recordState.setScene(faceItemBean, giftBean, path);
            }
        }
    }

    /**
     * Full-screen ratios get a black background. Ratios 11, 43 and 314 get white and lose the fade
     * view, since their letterbox shows the background. The dark-corner image is queued for the GL
     * thread only when enabled and present on disk.
     */
    static void applyRatioBackground(LocalVideoFragment fragment) {
        if (ratioType != 11 && ratioType != 43 && ratioType != 314) {
            fragment.rootView.findViewById(R.id.rl_main).setBackgroundColor(Color.parseColor("#000000"));
        } else {
            fragment.rootView.findViewById(R.id.rl_main).setBackgroundColor(Color.parseColor("#ffffff"));
            fragment.fadeEnabled = false;
            fragment.rootView.findViewById(R.id.fade_view).setVisibility(View.GONE);
        }
        if (fragment.settings.mIsDarkCorner) {
            String path = StorageHelper.getDarkCornerPath(ratioType);
            File file = new File(path);
            if (file.exists()) {
                if (fragment.glView != null) {
                    fragment.glView.queueTask(new DarkCornerRunnable(fragment, path));
                }
            } else {
                new StringBuilder().append(file.getAbsolutePath()).append(" file not exist");
            }
        }
    }
}

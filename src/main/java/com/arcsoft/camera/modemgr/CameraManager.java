/*
 * Hosts the camera screen as a RelativeLayout: setup stacks the background, preview, snapshot,
 * zoom bar, bottom bar, animation, guide and hint views, builds the media, sound, saver, focus,
 * face, timer and capture helpers, and opens the camera on PowerOnThread. init must follow setup
 * to load supported parameters, fill the shared modeInfo and create the first shot mode. At most
 * one AbsCameraMode is live at a time; createMode2 adds it, destroyMode removes it and switchMode
 * swaps it or moves to the next camera. handleCommand and handleEvent deal with mode switching,
 * receivers, preview sizing and capture button state themselves and pass the rest to the current
 * mode. The surface callbacks, onPause, resume and resumeFromPause share surfaceHolder,
 * cameraReady and paused, and waitForPowerOn joins the opening thread before the engine is used
 * there.
 */
package com.arcsoft.camera.modemgr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.camera.capturemgr.CaptureController;
import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.engine.CameraEngine;
import com.arcsoft.camera.engine.EngineGlobalDefine;
import com.arcsoft.camera.engine.MParameters;
import com.arcsoft.camera.engine.def.MCameraInfo;
import com.arcsoft.camera.engine.def.MSize;
import com.arcsoft.camera.facemgr.FaceController;
import com.arcsoft.camera.focusmgr.FocusController;
import com.arcsoft.camera.systemmgr.IBase;
import com.arcsoft.camera.systemmgr.ImageSaver;
import com.arcsoft.camera.systemmgr.JUtils;
import com.arcsoft.camera.systemmgr.LocationMgr;
import com.arcsoft.camera.systemmgr.LogTimeEx;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.MathUtils;
import com.arcsoft.camera.systemmgr.MediaManager;
import com.arcsoft.camera.systemmgr.PxDpTransformer;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.systemmgr.SoundPlayer;
import com.arcsoft.camera.systemmgr.SystemReceiverMgr;
import com.arcsoft.camera.systemmgr.ToastMgr;
import com.arcsoft.camera.timermgr.TimerController;
import com.arcsoft.camera.timermgr.TimerUI;
import com.arcsoft.camera.ui.GuidePage;
import com.arcsoft.camera.ui.PreviewBottomBar;
import com.arcsoft.camera.ui.PreviewLayout;
import com.arcsoft.camera.ui.Rotate3dAnimation;
import com.arcsoft.camera.ui.SwitchAnimation2;
import com.arcsoft.camera.ui.UIGlobalDef;
import com.arcsoft.camera.ui.ZoomSeekbar;
import com.arcsoft.camera365.CameraStore;
import com.arcsoft.camera365.R;

/**
 * Serves as the root layout, the preview surface callback, the config listener, the camera open
 * error listener and the IBase target that modes reach through modeInfo.
 */
public class CameraManager extends RelativeLayout implements
SurfaceHolder.Callback,
ConfigMgr.OnConfigChangedListener,
CameraEngine.OnCameraOpenError,
IBase{
	
	/**
	 * 模式视图在布局中的添加位置
	 */
	private static final int DEFAULT_LAYOUT_INDEX=4;
	/**
	 * 模式切换标识之无
	 */
	private static final int FLAG_NONE=0;
	/**
	 * 模式切换标识之切换镜头
	 */
	private static final int FLAG_TWO=2;
	/**
	 * 切换1:1和16:9模式的Key
	 */
	public static final String PREF_KEY_IS_1TO1 = "is_1to1";
	private static final int MODE_SHOT_NONE=0;
	private static final int MODE_SHOT_ONE=1;
	private static final int MODE_SHOT_TWO=2;
	/**
	 * Delay in milliseconds before message 0 is posted after a failed camera open.
	 */
	private static final int DELAY_MS = 500;
	public static final int TYPE_DEFAULT = 0x1;
	public static final int PROGRESS_MAX = 100;
	/**
	 * 预览布局ID
	 */
	public static final int PREVIEW_LAYOUT_ID = 0x7e000000;
	/**
	 * 快照视图ID
	 */
	public static final int SNAPSHOT_VIEW_ID = 0x7e000032;
	/**
	 * ガイドページID
	 */
	public static final int GUIDE_PAGE_ID = 0x7e000001;
	/**
	 * 底部工具栏ID
	 */
	public static final int BOTTOM_BAR_ID = 0x7e000002;
	/**
	 * 提示文本下方对齐的锚点ID
	 */
	public static final int BELOW_ANCHOR_ID = 0x7e000003;
	/**
	 * 脸部框架ID
	 */
	public static final int FACE_BOUND_VIEW_ID = 0x7e000004;
	public static final int MODE_VIEW_ID = 0x7e000005;
	/**
	 * 缩放条ID
	 */
	public static final int ZOOM_SEEKBAR_ID = 0x7e000008;
	/**
	 * 提示文本id
	 */
	public static final int HINT_TEXT_ID = 0x7e00000e;
	/**
	 * SOUND_TIMER_TYPE
	 */
	public static final int SOUND_TIMER_TYPE = 0x00001001;
	public static final int MODE_SELF_PORTRAIT_FLAG = 0x00001002;
	public static final int MODE_TIMER_FLAG = 0x00001003;
	/**
	 * 日志前缀
	 */
	private static final String LOG_PREFIX = "CameraManager ";	
	
	private AnimationDrawable animationDrawable;
	/**
	 * 底部工具栏高度
	 */
	private int bottomBarHeight;
	/**
	 * 上下文
	 */
	Context context = null;
	/**
	 * 相机引擎
	 */
	private CameraEngine cameraEngine = null;			
	/**
	 * 启动来源类型
	 */
	private int sourceType = 0;
	/**
	 * 启动模式
	 */
	private int launchMode = 0;
	/**
	 * 用于预览功能的前置角度修正值
	 */
	private int frontPreviewFix = 0;			
	/**
	 * 用于捕捉功能的前置角度修正值
	 */
	private int frontCaptureFix = 0;			
	/**
	 * 用于预览功能的后置角度修正值
	 */
	private int backPreviewFix = 0;				
	/**
	 * 用于捕捉功能的后置角度修正值
	 */
	private int backCaptureFix = 0;				
	
	/**
	 * 当前模式
	 */
	AbsCameraMode currentMode = null;
	/**
	 * 底部工具栏
	 */
	PreviewBottomBar bottomBar = null;
	/**
	 * 预览布局
	 */
	PreviewLayout previewLayout = null;
	/**
	 * 快照视图
	 */
	private View snapshotView = null;
	/**
	 * ガイドページ
	 */
	private GuidePage guidePage = null;
	/**
	 * Toast管理器
	 */
	private ToastMgr toastMgr = null;
	/**
	 * 提示文本
	 */
	private TextView hintText =null;
	/**
	 * 配置管理器
	 */
	ConfigMgr configMgr = null;									
	/**
	 * メディア管理
	 */
	private MediaManager mediaManager = null;					
	/**
	 * Registers and unregisters the storage, location, battery, headset and screen receivers
	 * across resume, onPause and handleEvent.
	 */
	private SystemReceiverMgr receiverMgr = null;				
	/**
	 * 图像保存
	 */
	private ImageSaver imageSaver = null;						
	/**
	 * 声音播放
	 */
	private SoundPlayer soundPlayer = null;						
	/**
	 * Shared bundle of engine, managers, controllers and launch settings, filled once in init and
	 * passed to the init of every mode that createMode2 builds, so it must exist before the first
	 * createMode2 call.
	 */
	private AbsCameraMode.ModeBaseInfo modeInfo = null;			
	/**
	 * 切换动画
	 */
	private SwitchAnimation2 switchAnimation = null;
	/**
	 * 启动耗时记录器
	 */
	LogTimeEx launchTimer = null;							
	/**
	 * Capture管理器
	 */
	private CaptureController captureController = null;
	/**
	 * Focus管理器
	 */
	private FocusController focusController = null;
	/**
	 * 脸部识别管理器
	 */
	private FaceController faceController = null;
	/**
	 * Timer UI
	 */
	private TimerUI timerUI=null;
	/**
	 * 脸部框架
	 */
	private ImageView faceBoundView = null;
	private ImageView overlayView = null;
	/**
	 * UI线程Handler
	 */
	private final Handler handler = new CameraHandler(this);
	
	/**
	 * Device开启线程
	 */
	private PowerOnThread powerOnThread = null;			
	/**
	 * Camera是否已打开
	 */
	boolean cameraReady = false;					
	/**
	 * 是否为暂停状态
	 */
	private boolean paused = false;							
	/**
	 * Set in surfaceChanged when the holder has a surface and cleared in surfaceDestroyed; while
	 * null, bindPreviewSurface does nothing and resume tells the mode that no surface is present.
	 */
	private SurfaceHolder surfaceHolder = null;
	
	/**
	 * 记录时间记录器
	 */
	LogTimeEx launchTimeRecord = null;

	/**
	 * 构造函数
	 *
	 * @param context 上下文句柄
	 */
	public CameraManager(Context context) {
		super(context);
		this.context = context;		
	}
	
	/**
	 * Layout inflation constructor; as with the single-argument one, setup and then init must run
	 * before the view is usable.
	 */
	public CameraManager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;		
	}
	/**
	 * 执行Create生命周期
	 *@param cameraEngine			相机引擎
	 *@param configMgr				配置管理员
	 *@param sourceType				启动来源类型
	 *@param launchMode				启动模式
	 */
	public void setup(CameraEngine cameraEngine,ConfigMgr configMgr,int sourceType,int launchMode){
		// Runs before init. The bottom bar height computed just above is the screen height minus a
		// 3:4 area for the screen width, plus 115 dp; a 1080x1920 screen gives 1920 - 1440 +
		// dpToPx(115). Children are added in a fixed z-order, and the method ends by starting
		// PowerOnThread so the camera opens off the UI thread.
		LogUtils.log(Log.INFO, LOG_PREFIX + "onCreate <----");
		
		// 取得底部栏高度
		bottomBarHeight = UIGlobalDef.defaultScreenSize.height - (UIGlobalDef.defaultScreenSize.width / 3) * 4 + PxDpTransformer.dpToPx(context, 115);
		((Activity) context).getIntent();
		
		// 设置前后摄像头的角度修正值
		// 前置プレビュー補正
		frontPreviewFix = CameraStore.getInstance().getFrontPreviewFix();
		
		//前置キャプチャ補正
		frontCaptureFix = CameraStore.getInstance().getFrontCaptureFix();
						
		//後置プレビュー補正
		backPreviewFix = CameraStore.getInstance().getBackPreviewFix();
		
		//後置キャプチャ補正
		backCaptureFix = CameraStore.getInstance().getBackCaptureFix();		
		
		// 初始化launchTimer
		launchTimer = new LogTimeEx();
		// Starts the total launch clock; each start_I below times one step, whose cost is then
		// logged.
		launchTimer.startTotal();

		this.cameraEngine = cameraEngine;
		this.configMgr = configMgr;	
		this.sourceType = sourceType;
		this.launchMode = launchMode;
		
		// Registers for config callbacks before any value is written below.
		this.configMgr.setListener(this);
		// 如果是单摄像头，则将当前设备ID设为0
		if (this.cameraEngine.getNumOfCameras() <= 1) {
			// With one or no camera the id is forced to 0, so PowerOnThread opens index 0.
			this.configMgr.setValue(ConfigMgr.KEY_CAMERA_ID, 0);
		}
		
		// 相机启动出错时的处理设置	
		cameraEngine.setOnCameraOpenError(this);
		
		// 创建バックグラウンド図層
		View bgView = new View(context);
		// Builds a repeating, dithered tile of the background image so it fills the view at any
		// size.
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.bg_common1);
		BitmapDrawable bd = new BitmapDrawable(bm);
		bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		bd.setDither(true);
		bgView.setBackgroundDrawable(bd);
		
		// 添加バックグラウンド図層
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Index 0 keeps the background beneath every later child.
		addView(bgView, 0);
		
		// 添加预览布局
		previewLayout = new PreviewLayout(context, this);
		previewLayout.setId(PREVIEW_LAYOUT_ID);
		// The preview layout receives the engine's preview callbacks, and index 1 puts it just
		// above the background.
		cameraEngine.setMultiPreCallBack(previewLayout);
		// 将预览布局添加到CameraManger上
		addView(previewLayout, 1);
		
		LogUtils.log(Log.INFO, LOG_PREFIX + "onCreate before switch mode cost: " + launchTimer.get_I_TimeSpace());
		// The intent's action_type extra decides the face frame: 3, 7 or 8 add it, any other value
		// or a missing extra (read as 0) does not.
		int cameraAction = ((Activity) context).getIntent().getIntExtra(
				"action_type", 0);
		// 添加脸部框架视图
		if (cameraAction == 3 || 
				cameraAction == 8 || 
				cameraAction == 7) {
			faceBoundView = new ImageView(context);
			faceBoundView.setId(FACE_BOUND_VIEW_ID);
			// The face frame is sized through ScaleUtils and centred in the parent.
			lp = new RelativeLayout.LayoutParams(ScaleUtils.scale(495),
					ScaleUtils.scale(945));
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			faceBoundView.setBackgroundResource(R.drawable.face_bound);
			addView(faceBoundView,lp);
		}
		
		//添加快照View
		snapshotView = new View(context);
		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Starts hidden; showSnapshotView and FlipRunnable swap it with the preview layout.
		snapshotView.setVisibility(View.GONE);
		snapshotView.setId(SNAPSHOT_VIEW_ID);
		addView(snapshotView,lp);

		launchTimer.start_I();
		toastMgr = new ToastMgr();
		toastMgr.setOffset(0, 0.2f);
		mediaManager = MediaManager.getInstance(context);	
		// 开始初始化媒体库
		mediaManager.init();
		LogUtils.log(Log.INFO, LOG_PREFIX + "onCreate MediaManager cost: " + launchTimer.get_I_TimeSpace());

		// SystemReceiverMgr 计时
		launchTimer.start_I();
		receiverMgr = new SystemReceiverMgr(this);
		LogUtils.log(Log.INFO, LOG_PREFIX + "onCreate SystemReceiverMgr cost: "
				+ launchTimer.get_I_TimeSpace());

		// SoundPlayer计时
		launchTimer.start_I();
		soundPlayer = new SoundPlayer();
		if (soundPlayer != null) {
			// Loads the timer sound under the SOUND_TIMER_TYPE key.
			soundPlayer.load(SOUND_TIMER_TYPE, context, R.raw.cam_timer);
		}		
		LogUtils.log(Log.INFO, LOG_PREFIX + "onCreate SoundPlayer cost: "
				+ launchTimer.get_I_TimeSpace());		

		// Imager Saver
		launchTimer.start_I();
		// The saver takes the media, config and receiver managers, so all three must be built
		// first; onPause and release call into it.
		imageSaver = new ImageSaver(mediaManager,configMgr, receiverMgr);
		LogUtils.log(Log.INFO, LOG_PREFIX + "onCreate ImageSaver cost: "
				+ launchTimer.get_I_TimeSpace());

		// addBaseUI start
		launchTimer.start_I();
		LogUtils.log(Log.INFO, LOG_PREFIX + "onCreate add base ui cost: "
				+ launchTimer.get_I_TimeSpace());

		// Zoomseekbar UI生成
		launchTimer.start_I();
		ZoomSeekbar mZoombar = new ZoomSeekbar(context);
		mZoombar.setId(ZOOM_SEEKBAR_ID);
		lp = new RelativeLayout.LayoutParams(ScaleUtils.scale(694),
				ScaleUtils.scale(42));
		lp.bottomMargin = ScaleUtils.scaleVertical(30);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Anchored above BOTTOM_BAR_ID, which the bottom bar receives further down; RelativeLayout
		// resolves the rule at layout time.
		lp.addRule(RelativeLayout.ABOVE, BOTTOM_BAR_ID);
		addView(mZoombar, lp);
		// Bound to the zoom key, whose values loadSupportedParams fills from the engine's zoom
		// ratios; the bar starts hidden.
		mZoombar.bindConfig(configMgr,ConfigMgr.KEY_ZOOM);
		mZoombar.hide(ZoomSeekbar.HIDE_TIME.HIDE_AT_ONCE);
		
		LogUtils.log(Log.INFO,
				LOG_PREFIX + "[SW performance launch ] onCreate total cost: "
						+ launchTimer.getTotalTimeSpace());
		
		bottomBar = new PreviewBottomBar(context, this.configMgr,toastMgr);
		// Mode and makeup switch events from the bottom bar reach this manager through these two
		// listener objects.
		bottomBar.setOnModeChangeListener(new ModeChangeListener(this));
		bottomBar.setOnMakeupSwitchListener(new MakeupSwitchListener(this));
		Intent iIntent = ((Activity) context).getIntent();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		// With is_take_again set, the stored multi index is restored; otherwise the multi index is
		// reset to 0 and the multi type is stored as 0 when the is_1to1 preference is true (its
		// default) or 1 when false.
		if (iIntent != null
				&& iIntent.getBooleanExtra(
						"is_take_again", false)) {
			bottomBar.setMultiMode(prefs.getInt("key_multi_index", 0));
		} else {
			boolean is3x4 = prefs.getBoolean(
					PREF_KEY_IS_1TO1, true);
			prefs.edit().putInt("key_multi_index", 0).commit();
			prefs.edit().putInt("key_multi_type", is3x4 ? 0 : 1).commit();
		}
		// 设置切换前后摄像头按钮的显示
		if (this.cameraEngine.getNumOfCameras() <= 1) {
			// With a single camera the front/back toggle is hidden, matching the id forced to 0
			// above.
			bottomBar.setFrontBackVisible(false);
		} 
		bottomBar.setId(BOTTOM_BAR_ID);
		// 根据进入方式，隐藏底部栏相应按钮。
		if (this.launchMode == 16384 || this.launchMode == 32768
		|| this.launchMode == 5632 
		|| this.launchMode == 12800
		|| this.launchMode == 12801
		|| this.launchMode == 12802) {
			// These launch modes hide the bar's controls; any non-zero launch mode also hides
			// multi select and dismisses the lead.
			bottomBar.hideControls();
		}
		if (this.launchMode != 0) {
			bottomBar.hideMultiSelect();
			bottomBar.dismissLead();
		}
		// 添加底部栏
		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				bottomBarHeight);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The bar is bottomBarHeight tall and pinned to the bottom edge.
		addView(bottomBar, lp);

		// 添加动画图层
		switchAnimation = new SwitchAnimation2(context,this);
		// Covers the full screen height; init starts it and event 117571591 stops it.
		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, UIGlobalDef.defaultScreenSize.height);
		addView(switchAnimation, lp);
		switchAnimation.setDrawables(R.drawable.camera_center, R.drawable.camera_remote, R.drawable.camera_close);
		
		// 添加GuidePage            
        guidePage = new GuidePage(context);
        guidePage.setId(GUIDE_PAGE_ID);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Added after the bottom bar, so it is drawn above it.
        addView(guidePage, lp);
        
        // focus调整图层添加
        faceController = new FaceController(context, this.configMgr, this.cameraEngine, previewLayout);
        // Both controllers share the engine, config and preview layout, and the focus controller
        // is linked to the face controller.
        focusController = new FocusController(context, this.configMgr, this.cameraEngine, previewLayout);
        focusController.setFaceController(faceController);
       
        //Timer调整图层添加
        timerUI = new TimerUI(context,previewLayout);
        TimerController timerController = new TimerController(context,handler,configMgr);
        // The timer controller is given the UI handler, and the capture controller combines focus
        // and timer control; modes receive it through modeInfo.
        captureController = new CaptureController(context, focusController,timerController);
        
		//提示图层 添加
		hintText = new TextView(context);
		hintText.setId(HINT_TEXT_ID);
		hintText.setVisibility(View.INVISIBLE);
		hintText.setTypeface(Typeface.DEFAULT_BOLD);
		hintText.setBackgroundResource(R.drawable.ic_indicator_bg);
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Centred horizontally below the view with BELOW_ANCHOR_ID, 100 scaled pixels down, and
		// invisible at first.
		lp.addRule(RelativeLayout.BELOW, BELOW_ANCHOR_ID);
		lp.topMargin = ScaleUtils.scaleVertical(100);
		addView(hintText, lp);
		
		LogUtils.log(Log.INFO, LOG_PREFIX + "[SW performance launch ] onCreate total cost: " + launchTimer.getTotalTimeSpace());
		
		LogUtils.log(Log.INFO, LOG_PREFIX + "onCreate ---->");
		
		// 启动 DevicePowerOnThread
		powerOnThread = new PowerOnThread();
		// The camera opens on this thread while the UI thread continues; waitForPowerOn joins it
		// before onPause or surfaceChanged use the engine.
		powerOnThread.start();		
		LogUtils.log(Log.INFO, LOG_PREFIX + "Start thread to PowerOn Camera Device, property=" + powerOnThread.getPriority());
	}
	
	/**
	 * 执行Create生命周期之后续操作
	 */
	public void init(){		
		// Reads the engine's parameters into the config, then picks the shot mode: for the listed
		// launch modes a stored mode of 0 becomes 65537, which createMode2 turns into ModeAuto,
		// and other launch modes keep the stored value as is.
		LogUtils.log(Log.INFO, LOG_PREFIX + " init <----");
		loadSupportedParams();
		int iMode = (Integer)configMgr.getConfig(ConfigMgr.KEY_SHOT_MODE).value;
		LogUtils.log(Log.INFO, LOG_PREFIX + "iMode = " + iMode);
		// 如果为first launch，则根据入口设置mode
		if (0 == launchMode
				|| 16384 == launchMode
				|| 32768 == launchMode
				|| 4098 == launchMode 
				|| 5632 == launchMode
				|| 12800 == launchMode 
				|| 12801 == launchMode
				|| 12802 == launchMode
				|| 12803 == launchMode
				|| 12804 == launchMode) {
			if (0 == iMode) {
				iMode = 65537;
			}
		}
		// 获取是否需要静默保存
		boolean needAutoSave = ((Activity) context).getIntent()
				.getBooleanExtra("need_auto_save", false);
		// Written back so a later switchMode with FLAG_TWO rebuilds this mode from the config.
		configMgr.setValue(ConfigMgr.KEY_SHOT_MODE, iMode);
		
		// The mode info is built first, so createMode2 initialises the new mode with it.
		modeInfo = new AbsCameraMode.ModeBaseInfo();
		modeInfo.context=context;
		modeInfo.cameraEngine= cameraEngine;
		modeInfo.cameraManager= this;// 指向CameraManager
		modeInfo.base = this;// 指向CameraManager
		modeInfo.configMgr = configMgr;
		modeInfo.mediaManager = mediaManager;
		modeInfo.soundPlayer = soundPlayer;
		modeInfo.frontCaptureFix = frontCaptureFix;
		modeInfo.backCaptureFix = backCaptureFix;
		modeInfo.toastMgr = toastMgr;
		modeInfo.imageSaver = imageSaver;
		modeInfo.sourceType = sourceType;
		modeInfo.launchMode = launchMode;
		modeInfo.handler = handler;
		modeInfo.timerUI = timerUI;
		modeInfo.captureController = captureController;
		modeInfo.focusController = focusController;
		modeInfo.faceController = faceController;
		modeInfo.needAutoSave = needAutoSave;
		launchTimer.start_I();
		createMode2(iMode);
		LogUtils.log(Log.INFO, LOG_PREFIX + "onCreate switch mode cost: " + launchTimer.get_I_TimeSpace());
		// Starts the switch animation layer; a mode stops it with event 117571591.
		switchAnimation.start();
		LogUtils.log(Log.INFO, LOG_PREFIX + "init cost total: " + launchTimer.get_I_TimeSpace());
		LogUtils.log(Log.INFO, LOG_PREFIX + " init ---->");
	}
	
	/**
	 * 执行Destroy生命周期
	 */
	public void release(){
		// Tears down the saver, the current mode and the media manager, then closes and destroys
		// the engine; those fields are nulled so the null checks elsewhere skip them.
		LogUtils.log(Log.INFO, LOG_PREFIX + " unInit <----");
		imageSaver.release();
		// Close all modules
		if (currentMode != null) {
			currentMode.release();
			currentMode = null;
		}
		
		// Stop media manager
		if (null != mediaManager) {
			mediaManager.release();
			mediaManager = null;
		}
		
		// Release camera engine
		if (null != cameraEngine) {			
			cameraEngine.close();	
			cameraEngine.destroy();
			cameraEngine = null;
		}
		soundPlayer.release();
		LogUtils.log(Log.INFO, LOG_PREFIX + " unInit ---->");
	}

	/**
	 * 执行surfaceChanged生命周期
	 */
	public void onPreviewSurfaceChanged() {
		// Reached from surfaceChanged after the surface is rebound, only while the camera is
		// ready, not paused and the activity not finishing.
		LogUtils.log(Log.INFO, LOG_PREFIX + "onPreviewSurfaceChanged <--- ");
			// Notify current mode
			if (currentMode != null) {
				currentMode.onPreviewSurfaceChanged();
			}
			
		LogUtils.log(Log.INFO, LOG_PREFIX + "onPreviewSurfaceChanged ---> ");
	}
	
	/**
	 * 执行Pause生命周期
	 */
	public void onPause() {
		// The active flag is cleared and the power-on thread joined before the saver, mode and
		// engine are paused, so the engine is not suspended while still opening.
		LogUtils.log(Log.INFO, LOG_PREFIX + " onPause <----");
				
		// resumeFromPause tests this flag, so it does nothing unless a pause came first.
		paused = true;
		configMgr.setValue(ConfigMgr.KEY_CAMERA_ACTIVE, false);
		// 等待DevicePowerOnThread完成
		waitForPowerOn();

		imageSaver.pause();
		
		if(currentMode!=null&&modeInfo!=null)
			currentMode.pause();
		
		cameraEngine.suspend();
		
		// 释放放在mToastMgr队列中所有的弹出消息
		if (null != toastMgr)
			toastMgr.cancelAll();
		
		// 关闭广播接收器	
		if (null != receiverMgr) {
			receiverMgr.unregister(context, SystemReceiverMgr.TYPE_STORAGE);
			// When the geo tag setting is 1, the location receiver is disabled before it is unregistered. resume
			// registers it first and then enables it under the same test.
			if (1 == ((Integer) (configMgr.getConfig(ConfigMgr.KEY_GEO_TAG)).value)
					.intValue()) {
				receiverMgr.disable(SystemReceiverMgr.TYPE_LOCATION);
			}
			receiverMgr.unregister(context, SystemReceiverMgr.TYPE_LOCATION);
			receiverMgr.unregister(context, SystemReceiverMgr.TYPE_BATTERY);
			receiverMgr.unregister(context, SystemReceiverMgr.TYPE_HEADSET);
			// The screen receiver is registered only through event 73, not in resume.
			receiverMgr.unregister(context, SystemReceiverMgr.TYPE_SCREEN);
		}
		LogUtils.log(Log.INFO, LOG_PREFIX + " onPause ---->");
	}
	
	/**
	 * Also reached through event 117571591.
	 */
	public void stopSwitchAnimation(){
		switchAnimation.stop();
	}

	/**
	 * 操作安卓生命周期onResume
	 */
	public void resume() {
		// Rebinds the surface if one exists, registers the storage, location, battery and headset
		// receivers, enables location when the geo tag setting is 1, then resumes the mode and
		// tells it whether a surface exists; resumeFromPause runs this only when cameraReady is
		// true.
		LogUtils.log(Log.INFO, LOG_PREFIX + " doOnResume <----");
		launchTimer.start_I();				
		
		bindPreviewSurface();
			
		// 打启广播接收器
		if (null != receiverMgr) {
			receiverMgr.register(context, SystemReceiverMgr.TYPE_STORAGE);
			receiverMgr.register(context, SystemReceiverMgr.TYPE_LOCATION);
			if (1 == ((Integer) (configMgr.getConfig(ConfigMgr.KEY_GEO_TAG)).value).intValue()) {
				receiverMgr.enable(SystemReceiverMgr.TYPE_LOCATION);
			}
			receiverMgr.register(context, SystemReceiverMgr.TYPE_BATTERY);
			receiverMgr.register(context, SystemReceiverMgr.TYPE_HEADSET);
		}
		if(null != currentMode){
			currentMode.resume(surfaceHolder != null);
		}
		
		LogUtils.log(Log.INFO, LOG_PREFIX + "onResume total cost: " + launchTimer.get_I_TimeSpace());
		LogUtils.log(Log.INFO, LOG_PREFIX + " doOnResume ---->");
	}

	/**
	 * ソフトサインキーの処理<BR>
	 * @param keyCode キーコード
	 * @param event イベント
	 * @return 成功した場合、TRUEを戻す
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key events go only to the current mode; with no mode the key is reported as not handled.
		return currentMode == null ? false : currentMode.onKeyUp(keyCode, event);
	}

	/**
	 * ソフトサインキーの処理<BR>
	 * @param keyCode キーコード
	 * @param event イベント
	 * @return 成功した場合、TRUEを戻す
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return currentMode == null ? false : currentMode.onKeyDown(keyCode, event);
	}

	/**
	 * FLAG_TWO moves to the next camera and rebuilds the shot mode read from the config, ignoring
	 * modeId; FLAG_NONE stores modeId as the shot mode and shows its toast; any other flag skips
	 * both branches and just recreates modeId. All paths end by rebinding the surface and starting
	 * the preview.
	 */
	void switchMode(int flags, int modeId) {
		LogUtils.log(Log.INFO, LOG_PREFIX + "switchMode flag: " + flags + " mode: " + modeId + " <----");
		
		launchTimer.start_I();
		launchTimer.start_II();
		destroyMode();
		if (flags == FLAG_TWO) {
			// 获取切换前的ID,计算切换后的ID
			int id = ((Integer) (configMgr.getConfig(ConfigMgr.KEY_CAMERA_ID).value)).intValue();
			// With two cameras 0 becomes 1 and 1 becomes 0; with three, 2 wraps to 0.
			id = (id + 1) % cameraEngine.getNumOfCameras();
			switchCameraSensorId(id);
      		// 恢复模式
			modeId = (Integer)configMgr.getConfig(ConfigMgr.KEY_SHOT_MODE).value;
			onSwitchDone();
		}else if (flags == FLAG_NONE) {
			// Stored before createMode2 so the config matches the new mode and a later camera
			// switch restores it.
			configMgr.setValue(ConfigMgr.KEY_SHOT_MODE, modeId);
			switch (modeId) {
				case 65537:
					toastMgr.show(context, R.string.ids_auto_toast_mode, Toast.LENGTH_SHORT, true);
					break;
				case 65540:
					toastMgr.show(context,
							R.string.ids_selfportrait_toast_mode,
							Toast.LENGTH_SHORT, true);
					break;
				case TimerController.TIMER_MODE:
					toastMgr.show(context,
							R.string.ids_timer_toast_mode,
							Toast.LENGTH_SHORT, true);
					break;
				default:					
					break;
			}
		}
		LogUtils.log(Log.INFO, LOG_PREFIX + "switchMode prepare cost: " + launchTimer.get_I_TimeSpace());
		LogUtils.log(Log.INFO, LOG_PREFIX + "switchMode closeMode cost: " + launchTimer.get_I_TimeSpace());
		// Uses the modeInfo built in init, so switchMode must not run before init.
		createMode2(modeId);		
		// Update mode info surface
		cameraEngine.setPreviewDisplay(surfaceHolder);
		// Start preview
		cameraEngine.startPreview();
		
		LogUtils.log(Log.INFO, LOG_PREFIX + "switchMode cost total: " + launchTimer.get_II_TimeSpace());
		LogUtils.log(Log.INFO, LOG_PREFIX + "switchMode flag: " + flags + " mode: " + modeId + " ---->");
	}
	
	/**
	 * Maps 65537 to ModeAuto, 65540 to ModeSelfPortraitShot and TimerController.TIMER_MODE to
	 * ModeTimerShot, then adds the mode view full size at DEFAULT_LAYOUT_INDEX, a fixed slot among
	 * the children added in setup.
	 */
	private void createMode2(int modeId) {
		LogUtils.log(Log.INFO, LOG_PREFIX + " createMode(" + modeId + ") <----");
		launchTimer.start_I();
		switch (modeId) {
		case 65537:
			currentMode = new ModeAuto(context);
			break;
		case 65540:
			currentMode = new ModeSelfPortraitShot(context);
			break;			
		case TimerController.TIMER_MODE:
			currentMode = new ModeTimerShot(context);			
			break;			
		default:
			LogUtils.log(1, "***************** error for not such mode! **********************");
			break;
		}
		
		addView(currentMode, DEFAULT_LAYOUT_INDEX, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The bottom bar's controls send their commands to the current mode.
		bottomBar.setListener(currentMode);
		// The mode is initialised only after its view is attached and the bottom bar points at it.
		currentMode.init(modeInfo);
		LogUtils.log(Log.INFO, LOG_PREFIX + "createMode  ---->" + "cost: " + launchTimer.get_I_TimeSpace());
	}
	
	/**
	 * Releases the mode, removes its view and clears the field, so createMode2 can add the next
	 * one at the same index.
	 */
	private void destroyMode() {
		LogUtils.log(Log.INFO, LOG_PREFIX + "destroyMode <----");
		if (currentMode != null) {
			currentMode.release();
			removeView(currentMode);
			currentMode = null;
		}
		LogUtils.log(Log.INFO, LOG_PREFIX + "destroyMode ---->");
	}
	
	/**
	 * 实时切换前后摄像头
	 */
	private void switchCameraSensorId(int id) {
		// Saves the new id, closes and reopens the camera, recomputes the display orientation and
		// reloads parameters before resetting focus. Preview and picture size lists are only
		// filled when the config has none; flash, focus and zoom lists are replaced every time.
		LogUtils.log(Log.INFO, LOG_PREFIX + "switchCameraSensorID <----");
    	configMgr.setValue(ConfigMgr.KEY_CAMERA_ID, id);
    	// 关闭当前摄像头
		cameraEngine.close();		
		// 打开新的摄像头
		cameraEngine.open(id);
		
		setDisplayOrientation(id);
		
		{
			loadSupportedParams();
		}
		focusController.reset();
				
		LogUtils.log(Log.INFO, LOG_PREFIX + "switchCameraSensorID ---->");
	}
	
	
	private void setDisplayOrientation(int device) {
		// Rotation in degrees from sensor orientation, display rotation and stored fix; nothing is
		// set without an engine or camera info. Facing 1 is mirrored: orientation 270 and rotation
		// 0 give 270, then (360 - 270) % 360 = 90, plus frontPreviewFix.
		if (this.cameraEngine != null) {
			MCameraInfo cameraInfo = this.cameraEngine.getCameraInfo(device);
			if (cameraInfo != null) {
				int result = 0;
				int rotation = JUtils.getDisplayRotation((Activity) context);
				if (cameraInfo.facing == 1) { // 处理Display方向为前置
					result = (cameraInfo.orientation + rotation) % 360;
					result = (360 - result) % 360; // compensate the mirror
					result += frontPreviewFix;
					result = result % 360;
				} else { // 处理Display方向为后置
					// Adding 360 keeps the value non-negative: orientation 0 and rotation 90 give
					// 270, not -90.
					result = (cameraInfo.orientation - rotation + 360) % 360;
					result += backPreviewFix;
					result = result % 360;
				}
				LogUtils.log(Log.INFO, LOG_PREFIX + "setDisplayOrientation result=" + result);
				this.cameraEngine.setDisplayOrientation(result);
			}
		}
	}

	@Override
	public int handleCommand(int id, Object param) {
		// Command 117901440 runs switchMode(FLAG_NONE, param) between event 117901445 with true
		// and with false, and its param must be an Integer mode id; other commands go to the
		// current mode, and 0 is returned when there is none.
		int result = 0;

		switch (id) {
		case 117901440:
			handleEvent(117901445, true);
			switchMode(FLAG_NONE, (Integer) param);
			handleEvent(117901445, false);
			break;
          default:
			if (currentMode != null) {
				result = currentMode.handleCommand(id, param);
			}
			break;
		}

		return result;
	}
	
	@Override
	public int handleEvent(int event, Object param) {
		// Events handled here return 0; unknown events go to the current mode and its result is
		// returned. Events 20, 21 and 117571657 reach the final return 0 when their target is
		// missing.
		switch (event) {
		case 19:		
				if (null != toastMgr) {
					LogUtils.log(Log.INFO, LOG_PREFIX + " cancel quick msg");
					return 0;
				}
				break;
		case 20:
			LogUtils.log(Log.INFO, LOG_PREFIX + " detect KEY_STORAGE_UNMOUNTED");
			if (currentMode != null) {
				currentMode.handleEvent(event, param);
				return 0;
			}
			break;
		case 21:
			LogUtils.log(Log.INFO, LOG_PREFIX + "****** Notify Storage *******");
			// The media library is re-initialised before the mode sees the storage change.
			if (mediaManager != null) {
				mediaManager.init();
			}
			if (currentMode != null) {
				currentMode.handleEvent(event, param);
				return 0;
			}
			break;
		case 41:
			// For 41, 57 and 73 the param is a Boolean: true enables or registers the receiver,
			// false disables or unregisters it.
			if ((Boolean) param) {
				receiverMgr.enable(SystemReceiverMgr.TYPE_LOCATION);
				return 0;
			}
			receiverMgr.disable(SystemReceiverMgr.TYPE_LOCATION);
			return 0;
		case 57:
			if ((Boolean) param) {
				receiverMgr.register(context, SystemReceiverMgr.TYPE_HEADSET);
				return 0;
			}
			receiverMgr.unregister(context, SystemReceiverMgr.TYPE_HEADSET);
			return 0;
		case 73:
			if ((Boolean) param) {
				receiverMgr.register(context, SystemReceiverMgr.TYPE_SCREEN);
				return 0;
			}
			receiverMgr.unregister(context, SystemReceiverMgr.TYPE_SCREEN);
			return 0;
		case 117571591:
			stopSwitchAnimation();
			return 0;
		case 117571652:
			// The param is the chosen preview size, applied to the layout and the engine.
			setPreviewSurfaceSize((MSize) param);	
			return 0;
		case 117571655:
			// Only posts message 117702670 to the UI handler.
			handler.sendEmptyMessage(117702670);
			return 0;
		case 117571657:
			if (receiverMgr != null && param != null) {
				// Needs both a receiver manager and a non-null param; otherwise the event ends at
				// the final return 0.
				LocationMgr.MLocationInfo.copy((LocationMgr.MLocationInfo) param, (LocationMgr.MLocationInfo) receiverMgr.getData(SystemReceiverMgr.TYPE_LOCATION));
				return 0;
			}
			break;
		case 117571661:
			int mode = (Integer) param;
			// Marks the camera active, sets the countdown icon for the timer mode and the normal
			// icon for any other, then posts a CaptureButtonRunnable with the mode.
			configMgr.setValue(ConfigMgr.KEY_CAMERA_ACTIVE, true);
			
			if (mode == TimerController.TIMER_MODE) {
				bottomBar.takePicButton.setImageResource(R.drawable.btn_countdown);							
			} else {
				bottomBar.takePicButton.setImageResource(R.drawable.btn_takepic);
			}	
			handler.post(new CaptureButtonRunnable(this,mode));
			return 0;
		case 117571663:
			handler.post(new CaptureStateRunnable(this));
			return 0;
		case 117571664:
			return 0;
		default:
			if (currentMode != null) {
				return currentMode.handleEvent(event, param);
			}
			break;
		}
		return 0;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(currentMode!=null)
			currentMode.onWindowFocusChanged(hasFocus);
	}
	private void setPreviewSurfaceSize(MSize previewSize) {		
		// Fits the preview into the area above the bottom bar. The camera size is landscape, so
		// its height serves as the width: 1280x720 gives desireRatio 720 / 1280 = 0.5625.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewLayout.getLayoutParams();
		int oldWidth = params.width;
		int oldHeight = params.height;
		LogUtils.log(Log.INFO, LOG_PREFIX + "setPreviewSurfaceSize old w=" + oldWidth + ", h= " + oldHeight + " <----");
		int surfaceWidth = UIGlobalDef.defaultScreenSize.width;
		int surfaceHeight = UIGlobalDef.defaultScreenSize.height;
		int iScreenWidth = UIGlobalDef.defaultScreenSize.width;
		// With bottomBarHeight from setup this equals (width / 3) * 4, e.g. 1440 for a 1080-wide
		// screen, so screenRatio is 0.75.
		int iScreenHeight = UIGlobalDef.defaultScreenSize.height - bottomBarHeight + PxDpTransformer.dpToPx(context, 115);

		float outWidth = previewSize.height * 1.0f;
		float outHeight = previewSize.width * 1.0f;
		float desireRatio = outWidth / outHeight;
		float screenRatio = iScreenWidth * 1.0f / iScreenHeight;
		float ratioOffset = desireRatio / screenRatio;
		
		// Example at 1080x1920: 0.5625 / 0.75 = 0.75 < 0.99, so width 1080, height 1080 / 0.5625 +
		// 0.5 = 1920. A 640x480 size gives offset 1.0, so height 1440, width 1080, side margins 0.
		if (ratioOffset < 0.99f) {
			params.width = surfaceWidth;
			params.height = (int) (params.width / desireRatio + 0.5);
			params.leftMargin = 0;
			params.rightMargin = 0;
			params.topMargin = 0;
			params.bottomMargin = surfaceHeight - params.height;
		} else {
			params.height = iScreenHeight;
			params.width = (int) (params.height * desireRatio + 0.5);
			params.leftMargin = (iScreenWidth - params.width) / 2;
			params.rightMargin = (iScreenWidth - params.width) / 2;
			params.topMargin = 0;
			params.bottomMargin = 0;
		}
		// Launch mode 32768, or a false is_1to1 preference, adds masks of (height - width) / 2,
		// e.g. (1440 - 1080) / 2 = 180.
		if(launchMode == 32768){
			previewLayout.addMasks(context,(params.height - params.width) / 2);
		}else{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
			boolean is3x4 = prefs.getBoolean(PREF_KEY_IS_1TO1, true);
			if(!is3x4){
				previewLayout.addMasks(context,(params.height - params.width) / 2);
			}
		}
		
		// 保存画布大小
		UIGlobalDef.defaultCanvasSize.width = params.width;
		UIGlobalDef.defaultCanvasSize.height = params.height;
		// Only a real size change stops the preview and applies the new layout, so repeated calls
		// with the same size keep the preview running.
		if (params.width != oldWidth || params.height != oldHeight) {
			cameraEngine.stopPreview();
			previewLayout.setLayoutParams(params);
			LogUtils.log(Log.INFO, LOG_PREFIX + "mPreviewSurface newWidth = " + params.width + ", newHeight = " + params.height);
		}

		LogUtils.log(Log.INFO, LOG_PREFIX + "set preview-size: " + previewSize.width + "x" + previewSize.height);
		configMgr.setValue(ConfigMgr.KEY_PREVIEW_SIZE, previewSize);

		// 设置预览尺寸
		MParameters iParms = cameraEngine.getMParameters();
		if (null != iParms) {
			iParms.setPreviewSize(previewSize);
			cameraEngine.setParameters(iParms);
		}
		
			// 117571654 matches no case of handleEvent, so it reaches the current mode after the
			// size is applied.
			handleEvent(117571654, null);
		
		LogUtils.log(Log.INFO, LOG_PREFIX + "setPreviewSurfaceSize ---->");
	}

	private void loadSupportedParams() {
		// Copies the engine's capabilities into the config, and does nothing without both engine
		// and config.
		if ((cameraEngine != null) && (configMgr != null)) {
			MParameters iParms = cameraEngine.getMParameters();
			if (null == configMgr.getSupportedSizes(ConfigMgr.KEY_PREVIEW_SIZE)) {
				MSize[] sizes = filterSupportedSizes(ConfigMgr.KEY_PREVIEW_SIZE, iParms.getSupportedPreviewSizes());
				configMgr.setValue(ConfigMgr.KEY_PREVIEW_SIZE, sizes);				
			}
			
			if (null == configMgr.getSupportedSizes(ConfigMgr.KEY_PICTURE_SIZE)) {
				MSize[] sizes = filterSupportedSizes(ConfigMgr.KEY_PICTURE_SIZE, iParms.getSupportedPictureSizes());
				configMgr.setValue(ConfigMgr.KEY_PICTURE_SIZE, sizes);				
			}
			// When the stored picture size equals SIZE_TO_PICK, the single filtered size goes into
			// the first slot for the back camera or the third slot for the front camera, with
			// Integer.MAX_VALUE in the other slots.
			if (configMgr.getConfig(ConfigMgr.KEY_PICTURE_SIZE).value.equals(ConfigMgr.SIZE_TO_PICK)) {
				MSize ratio = configMgr.getSupportedSizes(ConfigMgr.KEY_PICTURE_SIZE)[0];
				LogUtils.log(1, LOG_PREFIX + "getSupportedParams imageSizeId = " + ratio);
				if (null != ratio) {
					if (configMgr.isBackCamera()) {

						configMgr.setValues(ConfigMgr.KEY_PICTURE_SIZE, ratio, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
					} else {
						configMgr.setValues(ConfigMgr.KEY_PICTURE_SIZE, Integer.MAX_VALUE, Integer.MAX_VALUE, ratio, Integer.MAX_VALUE);
					}
				}
			}
			configMgr.setValue(ConfigMgr.KEY_FLASH_MODE, iParms.getSupportedFlashModes());
			configMgr.setValue(ConfigMgr.KEY_FOCUS_MODE, iParms.getSupportedFocusModes());
			configMgr.setValue(ConfigMgr.KEY_ZOOM, iParms.getZoomRatios());

		}
	}

	/**
	 * 对拍照尺寸只保留一个最合适的尺寸，其他尺寸原样返回
	 */
	private MSize[] filterSupportedSizes(int id, MSize[] sizes) {
		// For the picture size key the array shrinks to one element chosen by findBestSize with
		// the target ratio and either the screen size turned landscape (screens of at least
		// 720x1280, e.g. 1080x1920 becomes 1920x1080) or the default size; other keys return the
		// array unchanged.
		switch (id) {
		case ConfigMgr.KEY_PICTURE_SIZE:
			MSize[] bestSizes = new MSize[1];
			if (UIGlobalDef.defaultScreenSize.width >= 720 && UIGlobalDef.defaultScreenSize.height >= 1280) {
				bestSizes[0] = MathUtils.findBestSize(sizes, EngineGlobalDefine.CamResDef.TARGET_RATIO,
						new MSize(UIGlobalDef.defaultScreenSize.height, UIGlobalDef.defaultScreenSize.width), 1);
			} else {
				bestSizes[0] = MathUtils.findBestSize(sizes, EngineGlobalDefine.CamResDef.TARGET_RATIO,
						EngineGlobalDefine.CamResDef.DEFAULT_SIZE, 1);
			}
			sizes = bestSizes;
			break;
		default:
			break;
		}
		return sizes;
	}
	
	/**
	 * Joins the power-on thread unless cameraReady is already true; a thread that has already
	 * finished returns from join at once.
	 */
	public void waitForPowerOn() {
		// In case powerOnThread is not started or has started but joined
		if ((null != powerOnThread) && (!cameraReady)) {
			// An interrupt ends the wait silently, and the cost is still logged.
			try {
				powerOnThread.join();
			} catch (InterruptedException ite) {				
			}
			LogUtils.log(Log.INFO, LOG_PREFIX + "[SW performance launch ] from CameraManger::onCreate: " + launchTimer.getTotalTimeSpace());
		}
	}
	
	public void resumeFromPause() {
		// Clears paused, sets config keys 16777218 and 16777219 to true, resumes the engine,
		// recomputes orientation for the stored id and resumes capture control; resume follows
		// only when cameraReady is true.
		if (paused) {
			paused = false;
			configMgr.setValue(16777218, true);
			configMgr.setValue(16777219, true);
			if (null != cameraEngine) {
				cameraEngine.resume(true);
				int id = ((Integer) configMgr.getConfig(ConfigMgr.KEY_CAMERA_ID).value).intValue();
				setDisplayOrientation(id);
			}
			
			if (null != captureController)
				captureController.resume();
			
			if (cameraReady)
				resume();
		}
	}

	public boolean isCameraActive() {
		// True only while the camera is ready and not paused.
		return cameraReady && !paused;
	}
	
	public boolean isCameraOpened() {
		return cameraReady;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		LogUtils.log(Log.INFO, LOG_PREFIX + " surfaceChanged format " + format + " width " + width + " height " + height + " <----");		
		// A holder without a surface is logged and not stored.
		if (holder.getSurface() == null) {
			LogUtils.log(1, LOG_PREFIX + "holder.getSurface() == null");
		} else {
			// Stored before the wait so bindPreviewSurface and resume can use it.
			surfaceHolder = holder;
			//等待DevicePowerOnThread完成
			waitForPowerOn();
			// 检查相机是否真的启动并在surfaceChanged期间重置表面
			if (null != cameraEngine) {
				if (cameraEngine.isOpened()) {
					// While cameraReady is false this posts message 117702674 instead of binding;
					// once it is true, later changes rebind and notify the mode unless paused or
					// finishing. An unopened engine leaves it at that.
					if (!cameraReady) {
						handler.sendEmptyMessage(117702674);
					} else {
						if (paused || ((Activity) context).isFinishing()) {
							return;
						}
						
						bindPreviewSurface();
						onPreviewSurfaceChanged();
					}
					LogUtils.log(Log.INFO, LOG_PREFIX + " surfaceChanged ---->");
				}
			}
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		LogUtils.log(Log.INFO, LOG_PREFIX + " surfaceCreated <---");
		LogUtils.log(Log.INFO, LOG_PREFIX + " surfaceCreated --->");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogUtils.log(Log.INFO, LOG_PREFIX + " surfaceDestroyed <----");
		// Makes bindPreviewSurface skip binding and tells the mode in resume that no surface
		// exists.
		surfaceHolder = null;
		LogUtils.log(Log.INFO, LOG_PREFIX + " surfaceDestroyed ---->");
	}
	
	/**
	 * 相机启动线程<BR>
	 * 打开摄像头并设置显示方向
	 */
	class PowerOnThread extends Thread {
		@Override
		public void run() {
			// Opens the configured camera id and sets its display orientation off the UI thread,
			// timed by launchTimer's third clock.
			LogUtils.log(Log.INFO, LOG_PREFIX + " DevicePowerOnThread run <----");
			if (null != cameraEngine) {
				launchTimer.start_III();
				int id = ((Integer) configMgr.getConfig(ConfigMgr.KEY_CAMERA_ID).value).intValue();				
				cameraEngine.open(id);
				// Setup camera device based on logic cameraID
				setDisplayOrientation(id);
				LogUtils.log(Log.INFO, LOG_PREFIX + "[HW performance launch ]: Hareware Thread toal time cost: " + launchTimer.get_III_TimeSpace());
			}
			LogUtils.log(Log.INFO, LOG_PREFIX + " DevicePowerOnThread run ---->");
		}
	}

	@Override
	public void onOpenFailed() {
		// Posts message 0 to the UI handler after DELAY_MS.
		handler.sendEmptyMessageDelayed(0, DELAY_MS);
	}
	
	@Override
	public void onPreviewFailed() {
		// Posts message 1 to the UI handler at once.
		handler.sendEmptyMessage(1);
	}
	public void setLauchTime(LogTimeEx recordTimer){
		this.launchTimeRecord = recordTimer;
	}	
	private void bindPreviewSurface(){
		// Hands the current holder to the engine; skipped while no surface exists.
		if(surfaceHolder != null){
			cameraEngine.setPreviewDisplay(surfaceHolder);
		}
	}
	public static interface ImgCallback{
		public void onImageReady(Bitmap bitmap);	
	}	
	private void showSnapshotView(){
		// snapshot
		int orientation = this.configMgr.isBackCamera() ? 90 : (frontCaptureFix + 270) % 360;
		Bitmap snapshot= cameraEngine.getPreviewBitmap(orientation);
		BitmapDrawable d = new BitmapDrawable(snapshot);
		previewLayout.setVisibility(View.GONE);
		snapshotView.setBackgroundDrawable(d);
		snapshotView.setVisibility(View.VISIBLE);
	}
	private void onSwitchDone(){
		
	}
	private void startFlipAnimation() {
		// Turns the snapshot from 180 to 90 degrees; state -1 makes FlipRunnable bring the preview
		// back afterwards.
		playRotation(-1, 180.0f, 90.0f);
	}
	
	private void playRotation(int state, float fromDegrees, float toDegrees) {
		// Rotates the snapshot about its centre for 500 ms with accelerating motion, keeping the
		// end state; when it ends, the listener posts a FlipRunnable carrying state.
		final float centerX = snapshotView.getWidth() / 2.0f;
		final float centerY = snapshotView.getHeight() / 2.0f;
		Rotate3dAnimation rotation = new Rotate3dAnimation(fromDegrees, toDegrees, centerX, centerY, 310.0f, true);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new SwitchAnimationListener(state));
		snapshotView.startAnimation(rotation);
	}
	private final class SwitchAnimationListener implements Animation.AnimationListener {
		private final int targetIndex;
		
		private SwitchAnimationListener(int targetIndex) {
			this.targetIndex = targetIndex;
		}
		
		@Override
		public void onAnimationStart(Animation animation) {
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			// Posting to the preview layout starts the second half after the first has ended.
			previewLayout.post(new FlipRunnable(targetIndex));
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	}
	private final class FlipRunnable implements Runnable {
		private final int targetIndex;
		
		public FlipRunnable(int targetIndex) {
			this.targetIndex = targetIndex;
		}
		
		@Override
		public void run() {
			// A targetIndex above -1 shows the snapshot and turns 90 to 180; -1 or less shows the
			// preview and turns 90 to 0, decelerating over 500 ms.
			final float centerX = previewLayout.getWidth() / 2.0f;
			final float centerY = previewLayout.getHeight() / 2.0f;
			Rotate3dAnimation rotation;
			if (targetIndex > -1) {
				previewLayout.setVisibility(View.GONE);
				snapshotView.setVisibility(View.VISIBLE);
				rotation = new Rotate3dAnimation(90.0f, 180.0f, centerX, centerY, 310.0f, false);

			} else {
				rotation = new Rotate3dAnimation(90.0f, 0.0f, centerX, centerY, 310.0f, false);
				previewLayout.setVisibility(View.VISIBLE);
				snapshotView.setVisibility(View.GONE);
			}
					
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());		
			previewLayout.startAnimation(rotation);
			previewLayout.getDrawingCache();
		}
	 }
}

/*
 * Runs the home screen. onCreate binds a two-page ViewPager of feature buttons, stores screen
 * metrics in default preferences, sends RPC requests through RPCClient with this activity as
 * listener, starts location updates, and then either handles a push launch or may jump straight to
 * the camera. Child screens report back through onActivityResult, whose result codes route to the
 * open* methods; each of those sets the application's action type before it starts the next
 * screen. RPC answers reach the UI thread through ResponseHandler, and delayed work goes through
 * the shared handler. Two broadcast receivers, registered in onCreate and unregistered in
 * onDestroy, react to finished downloads and to the Home key by installing a downloaded APK.
 */
package com.velbevik.show;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.arcsoft.camera365.ArcCamera;
import com.arcsoft.camera365.ArcGlobalDef;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.velbevik.show.college.CollegeMainActivity;
import com.velbevik.show.mosaic.PuzzleSelectActivity;
import com.velbevik.show.photopicker.AlbumActivity;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.AccountParam;
import com.velbevik.show.server.data.AccountRes;
import com.velbevik.show.server.data.BannerInfo;
import com.velbevik.show.server.data.CheckreplyParam;
import com.velbevik.show.server.data.ConcernedMessageParam;
import com.velbevik.show.server.data.FunctionInfo;
import com.velbevik.show.server.data.GetMakeUpListParam;
import com.velbevik.show.server.data.GetMakeupTemplatesParam;
import com.velbevik.show.server.data.PromotionHairParam;
import com.velbevik.show.server.data.RecommendInfo;
import com.velbevik.show.setting.FeedbackActivity;
import com.velbevik.show.setting.XiaokaGuideActivity;
import com.velbevik.show.theards.AppDownloadThread;
import com.velbevik.show.theards.FunctionThread;
import com.velbevik.show.theards.RecommendThread;
import com.velbevik.show.theards.UpdateGpsThread;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.LogUtils;
import com.arcsoft.camera.ui.Rotate3dAnimation;
import com.velbevik.show.utils.SchemeUtils;
import com.velbevik.show.utils.TrackUtils;
import com.velbevik.show.view.PageIndicator;
import com.velbevik.show.widget.CircleImageView;
import com.velbevik.show.widget.SpreadWebView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StartActivity extends BaseActivity implements RPCClient.OnRequestListener, SpreadWebView.OnSpreadListener {

	static final String TAG = StartActivity.class.getSimpleName();

	int currentPageIndex = 1;

	ViewPager themePager;
	private PageIndicator pageIndicator;

	private LocationClient locationClient;

	private View buttonsPage1View;
	private View buttonsPage2View;

	private ImageView selfSnapView;
	private ImageView girlCollegeView;
	CircleImageView profileView;
	private TextSwitcher hotTextSwitcher;
	private TextView defaultHotText;
	ImageView starView;
	ImageView collegeNewView;
	private ImageView photoBeautyView;
	private ImageView charmMakeupView;
	private RelativeLayout fashionHairLayout;
	RelativeLayout hairAnimationLayout;
	private ImageView fashionHairView;
	ImageView newFashionHairView;
	ImageView snapTipView;
	private ImageView profusionPuzzleView;
	ImageView xiaokaRecommendView;
	private ImageView photoLandscapeView;
	private ImageView hairStarView;
	private View hairNewView;
	private View puzzleNewView;
	private ImageView feedbackView;
	private ImageView settingView;
	private ImageView settingNewView;
	ImageView feedbackNewView;
	ImageView collegeGuideView;
	AnimationDrawable collegeGuideAnimation;
	View cameraBgView;

	private TextView collegeNewMsgText;
	private Animation newMsgAnimation;

	private RelativeLayout messageLayout;
	private SpreadWebView messageWebView;
	private ImageView messageCloseView;

	ImageView backgroundView;
	private String currentBackgroundUrl;

	private ImageView leftArrowView;
	private ImageView rightArrowView;

	/**
	 * Both lists are taken from FunctionThread and RecommendThread in onCreate. The icon loaders
	 * start on a resume only while the matching pending flag is true.
	 */
	List<FunctionInfo> functionList;
	List<RecommendInfo> recommendList;
	int functionLoadCount = 0;
	boolean functionLoadPending = true;
	int recommendLoadCount = 0;
	boolean recommendLoadPending = true;

	/**
	 * loadHairPromotion starts a NewHairIconLoader on every resume until both of these flags are
	 * true.
	 */
	boolean hairImageLoaded = false;
	boolean hairPromotionLoaded = false;

	Animation fadeInAnimation;
	Animation fadeOutAnimation;
	Animation fadeInAnimation2;
	Animation fadeOutAnimation2;

	private Timer timer;
	private TimerTask timerTask;
	private int timerTick = 0;

	/**
	 * Shared by onCreate's delayed tasks, the MSG_* ids below and AppDownloadThread.
	 * StartActivityHandler receives this activity.
	 */
	final Handler handler = new StartActivityHandler(this);
	final TagAliasCallback tagAliasCallback = new TagAliasResultCallback(this);

	private static final int SHORT_DELAY_MS = 200;
	/**
	 * MESSAGE_DELAY_MS is 2000 ms. onCreate waits half of it, 1000 ms, before EngineInitTask and
	 * the full 2000 ms before InitRunnable. onResume and showFirstAnimationTip delay their
	 * messages by the full value.
	 */
	private static final int MESSAGE_DELAY_MS = 2 * 1000;
	private static final int ONE_MINUTE_MS = 60 * 1000;
	private static final long SPLASH_DURATION_MS = 4 * 1000;
	private static final long BACK_PRESS_INTERVAL_UNUSED = MESSAGE_DELAY_MS;

	/**
	 * Message ids for the handler. MSG_INIT_JPUSH is sent at the end of initJPush, MSG_HIDE_TIP
	 * from onResume, MSG_SHOW_GUIDE from showFirstAnimationTip and MSG_SIX from showStarAnimation.
	 */
	private static final int MSG_INIT_JPUSH = 4;

	private static final int MSG_HIDE_TIP = 2;

	private static final int MSG_SHOW_GUIDE = 3;

	private static final int MSG_FIVE = 5;

	private static final int MSG_SIX = 6;

	private static final int MSG_SEVEN = 7;

	private static final int MSG_EIGHT = 8;

	private static final String DOWNLOAD_URL_V6 = "http://api.vendor.example/app/dl.ashx?v6=1";

	private static final String DOWNLOAD_URL_V7 = "http://api.vendor.example/app/dl.ashx?v7=1";

	AccountRes accountRes;

	SharedPreferences prefs;

	long pendingDownloadId = 0;
	long progressDownloadId = -1;

	private DownloadReceiver downloadReceiver;
	private ProgressDialog progressDialog;

	/**
	 * Starts at -1, which is also the default DownloadReceiver reads when the id extra is absent.
	 * A broadcast without an id therefore matches this field first and stores -1 as the app
	 * download id.
	 */
	private long appDownloadId = -1;

	private HomeReceiver homeReceiver;

	/**
	 * Two Back presses within this 2000 ms window finish the activity. lastBackPressTime starts at
	 * 0, so the first press always shows only the confirm toast.
	 */
	private long backPressInterval = BACK_PRESS_INTERVAL_UNUSED;
	private long lastBackPressTime = 0;

	/**
	 * Guards initJPushOnce so that initJPush runs at most once per activity instance.
	 */
	private boolean jpushInitialized = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.start_activity);

		// The lists must be non-null: loadFunctionsIfReady and loadRecommendIfReady call size and
		// isEmpty on them in every onResume.
		functionList = FunctionThread.getFunctionList();
		recommendList = RecommendThread.getRecommendList();
		// bindViews must run before bindClickListeners, because the listeners attach to the views
		// it finds.
		bindViews();
		bindClickListeners();
		registerDownloadReceiver();
		registerHomeReceiver();

		// Screen size is stored as width*height, for example 1080*1920, and densityDpi is stored
		// separately; each value gets its own commit.
		prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		prefs.edit().putString("resolution", dm.widthPixels + "*" + dm.heightPixels).commit();
		prefs.edit().putInt("dpi", dm.densityDpi).commit();
		getMakeupTemplatesList();

		registerWeixin();// 注册微信

		((MyApplication) getApplication()).setDetectFailedNum(0);
		
		// The promotion scheme opens before the account request is sent, so a launch flagged
		// handle_promotion navigates immediately.
		handlePromotionIntent();
		getAccount();

		initLocation();

		handler.postDelayed(new EngineInitTask(this), MESSAGE_DELAY_MS / 2);

		// A push launch skips the direct-to-camera check, the first-run tip, the notice request
		// and InitRunnable. Only handlePushIntent deals with it.
		boolean isFormPush = getIntent() != null ? getIntent().getBooleanExtra("has_push", false) : false;
		if (isFormPush) {
			handlePushIntent();
		} else {
			if (!this.handleDirectToCamera()) {
				showFirstAnimationTip();
			}
			getConcernedMessages(); // 拉取通告
			handler.postDelayed(new InitRunnable(this), MESSAGE_DELAY_MS);
		}

		// Two independent fade-in/fade-out pairs of 700 ms each. An Animation instance keeps its
		// own start time, so two views fading at the same moment each need their own.
		fadeInAnimation = new AlphaAnimation(0, 1);
		fadeInAnimation.setDuration(700);
		fadeOutAnimation = new AlphaAnimation(1, 0);
		fadeOutAnimation.setDuration(700);
		fadeInAnimation2 = new AlphaAnimation(0, 1);
		fadeInAnimation2.setDuration(700);
		fadeOutAnimation2 = new AlphaAnimation(1, 0);
		fadeOutAnimation2.setDuration(700);
		cameraBgView.setVisibility(View.VISIBLE);
	}

	/**
	 * Creates the location client, gives it MyLocationListener through b, applies
	 * setLocationOption, and only then calls e. onDestroy stops the client.
	 */
	private void initLocation() {
		locationClient = new LocationClient(this);
		locationClient.b(new MyLocationListener());
		setLocationOption();
		locationClient.e();
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void a(BDLocation location) {
			// A null location and any type other than the three listed are dropped. Each accepted
			// fix starts a new UpdateGpsThread, so with the 3000 ms scan span a thread can start
			// about every three seconds.
			if (location != null) {
				switch (location.getLocType()) {
				case 61:
				case 66:
				case 161:
					// 只有gps定位和网络定位才更新网络上的坐标
					new UpdateGpsThread(StartActivity.this, location).start();
					break;
				default:
					break;
				}
			}
		}
	}

	// 设置相关参数
	private void setLocationOption() {
		// Called from initLocation after the listener is set and before e is called, so these
		// options apply from the first request.
		LocationClientOption option = new LocationClientOption();

		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
		option.setScanSpan(3000);// 设置发起定位请求的间隔时间为3000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setOpenGps(true);// 打开gps
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true);

		locationClient.setLocOption(option);
	}

	/**
	 * Flags an update only when the server version and URL are both non-empty, differ from the
	 * version already prompted, and differ from the installed version name. The badges are set in
	 * every such case. The update page loads, and the version is recorded as prompted, only when
	 * no message is showing. Example: server 2.1, stored 2.0, installed 2.0 sets the badge, loads
	 * the page and stores 2.1; a second call then stops at the stored-version check.
	 */
	final void checkVersionUpdate() {
		final String version = Config.getInstance().getVersion();
		final String updateUrl = Config.getInstance().getVersionUrl();
		if (version != null && version.length() != 0 && updateUrl != null && updateUrl.length() != 0) {
			if (!version.equals(Config.getInstance().getUpdateVersionCode())) {
				if (!version.equals(Common.getVersionName(StartActivity.this))) { // 如果为自己则忽略
					Config.getInstance().setSettingNew(true);
					Config.getInstance().setUpdateNew(true);
					updateSettingBadge();
					if (!this.isMessageShown()) {
						loadMessagePage(updateUrl);
						Config.getInstance().setUpdateVersionCode(version);
					}
				}
			}
		}
	}

	/**
	 * Sends the current user id as both target and requester. The answer comes back through
	 * onRequestResult.
	 */
	private void getAccount() {
		AccountParam param = new AccountParam(this);
		param.setTargetid(UserConfig.getInstance().getUserId());
		param.setUserid(UserConfig.getInstance().getUserId());
		RPCClient.getInstance().requestAccount(param, this);
	}

	/**
	 * Fetches the notice only if none was marked shown today. Dates are compared as eight-digit
	 * year-month-day strings, and a null stored date counts as not shown.
	 */
	private void getConcernedMessages() {
		Time time = new Time();
		time.setToNow();
		String dateNow = time.format("%Y%m%d");
		String dateMessageShown = Config.getInstance().getDateMessageShown();
		if (dateMessageShown == null || !dateMessageShown.equals(dateNow)) {
			ConcernedMessageParam param = new ConcernedMessageParam(this);
			RPCClient.getInstance().getConcernedMessage(param, this);
		}
	}

	/**
	 * Type 1 reuses the incoming intent, extras included, to start FeedbackActivity. Type 2 shows
	 * param as a URL in the message panel and keeps msgid for click logging. Type 6 opens param as
	 * a scheme. Any other type, including the default 0, does nothing.
	 */
	private void handlePushIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			int pushType = intent.getIntExtra("type", 0);
			String pushParam = intent.getStringExtra("param");
			String msgId = intent.getStringExtra("msgid");
			int msgType = intent.getIntExtra("msgtype", 1);
			if (pushType == 1) {
				// 反馈回复
				intent.setClass(this, FeedbackActivity.class);
				startActivity(intent);
			} else if (pushType == 2) {
				// 跳转URL
				this.loadMessageWithId(pushParam, msgId);
				// msgtype defaults to 1, so only an explicit 0 marks today's notice as shown,
				// which keeps getConcernedMessages from fetching it again today.
				if (msgType == 0) {
					// 如果是每日通告
					Config.getInstance().setDateMessageShown();
				}
			} else if (pushType == 6) {
				SchemeUtils.openScheme(this, pushParam, 1);
			}
		}
	}

	/**
	 * Acts only on an intent flagged handle_promotion. The URL comes from Config, not from the
	 * intent.
	 */
	private void handlePromotionIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			boolean showPro = intent.getBooleanExtra("handle_promotion", false);
			if (showPro) {
				String uri = Config.getInstance().getPromotionUrl();
				SchemeUtils.openScheme(this, uri);
			}
		}
	}

	/**
	 * Runs on every return to this screen: refreshes all badges and lazily loaded icons, and
	 * checks for feedback replies over RPC.
	 */
	@Override
	public void onResume() {
		super.onResume();
		updateCollegeGuide();
		loadFunctionsIfReady();
		loadRecommendIfReady();
		checkReply();
		ensureMakeupView();
		updateFeedbackBadge();
		updateSettingBadge();
		this.updateHairNewBadge();
		updatePuzzleNewBadge();
		loadHairPromotion();
		setupProfileClick();
		setupBanner();
		updateCollegeNewMsgBadge();
		// Keeps at most one hide-tip message queued. If one is already pending, a new resume does
		// not postpone it.
		if (!handler.hasMessages(MSG_HIDE_TIP)) {
			handler.sendEmptyMessageDelayed(MSG_HIDE_TIP, MESSAGE_DELAY_MS);
		}
		updateSettingBadge();
		// Clears the direct-to-detect flag on every resume of this screen.
		ArcGlobalDef.setDirectToDetect(false);
	}

	final void initJPushOnce() {
		if (!jpushInitialized) {
			// The flag is set before initJPush is called, so a re-entrant call cannot initialise
			// twice.
			jpushInitialized = true;
			initJPush();
		}
	}

	/**
	 * Acts only on a launch intent flagged download_app when a stored URL exists. The stored
	 * download is marked invalid before AppDownloadThread starts; the thread writes myneed.apk and
	 * is given the shared handler.
	 */
	final void handleDownloadAppIntent() {
		Intent intent = getIntent();
		boolean isDownloadApp = intent != null ? intent.getBooleanExtra("download_app", false)
				: false;
		if (isDownloadApp) {
			String url = Config.getInstance().getDownloadAppUrl();
			if (url != null) {
				MobclickAgent.onEvent(this, "overall_LaunchAdDownload");
				Config.getInstance().setDownloadAppValid(false);
				new AppDownloadThread(this, handler, url, "myneed.apk").start();
			}
		}
	}

	/**
	 * The custom notification builder is installed only on the first run, tracked by
	 * is_first_set_jpush in default preferences. MSG_INIT_JPUSH is sent on every call.
	 */
	private void initJPush() {
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this
				.getApplicationContext());
		boolean isFirstTime = prefs.getBoolean("is_first_set_jpush", true);
		if (isFirstTime) {
			setupPushNotification();
			prefs.edit().putBoolean("is_first_set_jpush", false).commit();
		}
		handler.sendEmptyMessage(MSG_INIT_JPUSH);
	}

	/**
	 * Registers the builder under id 2, using the custom layout's icon, title and text views.
	 * Notifications that ask for builder 2 use this layout.
	 */
	private void setupPushNotification() {
		CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(this,
				R.layout.customer_notitfication_layout, R.id.icon, R.id.title, R.id.text);
		builder.statusBarDrawable = R.drawable.ic_launcher;
		builder.layoutIconDrawable = R.drawable.ic_launcher;
		JPushInterface.setPushNotificationBuilder(2, builder);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come first, because handlePushIntent reads getIntent. Without it, the
		// original launch intent would be handled again.
		setIntent(intent);
		this.handlePushIntent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the message panel is visible, any key, not only Back, closes it and is consumed.
		if (isMessageShown()) {
			this.hideMessage();
			return true;
		} else {
			// A repeat count of 0 ignores the auto-repeat of a held Back key.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				long now = System.currentTimeMillis();
				// Presses at 0 ms and 1500 ms finish the activity; presses at 0 ms and 2500 ms
				// show the toast twice. Before finishing, a stored APK path is cleared first and
				// then installed, so the file is opened only once.
				if (now - lastBackPressTime < backPressInterval) {

					String filePath = Config.getInstance().getDownloadAppFilePath();
					if (filePath != null) {
						Config.getInstance().setDownloadAppFilePath(null);
						MobclickAgent.onEvent(this, "overall_LaunchAdInstall");
						installApkFile(filePath, this);
					}
					this.finish();
				} else {
					Toast.makeText(this, R.string.start_page_back_confirm, Toast.LENGTH_SHORT)
							.show();
					lastBackPressTime = now;
				}
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onDestroy() {
		// Stops location updates and unregisters both receivers registered in onCreate, then
		// flushes the tracking log, all before the base class tears down.
		locationClient.stop();
		unregisterDownloadReceiver();
		unregisterHomeReceiver();
		TrackUtils.flushLogs(this);
		super.onDestroy();
	}

	/**
	 * Listens for the close-system-dialogs broadcast. It acts only on the homekey reason when an
	 * APK path is stored: it clears the path, then hands the file to InstallService, so the file
	 * is passed on only once.
	 */
	public class HomeReceiver extends BroadcastReceiver {
		/** 系统中的SYSTEM_DIALOG_REASON_KEY */
		final String SYSTEM_DIALOG_REASON_KEY = "reason";

		/** 系统中的SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS */
		final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";

		/** 长按Home键 */
		final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";

		/** home键 */
		final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

		public HomeReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
				if (reason != null) {
					if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
						String filePath = Config.getInstance().getDownloadAppFilePath();
						if (filePath != null) {
							Config.getInstance().setDownloadAppFilePath(null);
							Intent sintent = new Intent(context, InstallService.class);
							sintent.putExtra("filepath", filePath);
							startService(sintent);
						}
					}
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
		// Request 263 is the camera-fix screen. Unless it returns result 3, the first-camera flag
		// is cleared and the camera opens with request 261. Every other request is routed by
		// result code alone, and each handled code ends with the same slide transition.
		if (requestCode == 263) {
			if (resultCode != 3) {
				Config.getInstance().setFirstCamera(false);
				Intent intent = new Intent(this, ArcCamera.class);
				boolean needDirectSave = Config.getInstance().isAutoSave();
				intent.putExtra("need_auto_save", needDirectSave);
				startActivityForResult(intent, 261);
			}
		} else {
			switch (resultCode) {
			case 514:
				// Reopens self capture, taking is_take_again from the result; it is false when the
				// result intent is null.
				boolean retake = resultIntent != null ? resultIntent.getBooleanExtra("is_take_again", false) : false;
				this.startSelfCapture(retake);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case 515:
			case 516:
			case 533:
			// These four codes reuse the returned intent, tagged with its own result code, to open
			// the album directly. Here the result intent must be non-null, unlike in the 514 case.
			case 537: {
				resultIntent.putExtra("result_code", resultCode);
				this.handleResultIntent(resultIntent);
			}
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case 517:
				// 拼图分享需要判断，如果有图片则是分享图片
				this.openPuzzle(true);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			// Chooses the next screen from the action type last stored in the application: 2 opens
			// beautify, 3 opens makeup, and 8 reopens the album with request 277. Any other value
			// only plays the transition.
			case 518: {
				int index = ((MyApplication) getApplication()).getActionType();
				if (index == 2) {
					this.openBeautify();
				} else if (index == 3) {
					this.openMakeup();
				} else if (index == 8) {
					((MyApplication) getApplication()).setActionType(8);
					startActivityForResult(new Intent(this, AlbumActivity.class), 277);
				}
			}
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case 519:
				this.openCollegeMain();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case 528:
				this.openCollegeMakeup();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case 529:
				this.openCollegeShowBar(resultIntent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case 531:
				this.openCollegeFashionHair();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			case 532:
				this.openCollegeSkin();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			// Like 518, except that 8 goes to the hair promotion, 9 to the album for the stored
			// action, and 5 to the puzzle picker with no preset path.
			case 547: {
				int index = ((MyApplication) getApplication()).getActionType();
				if (index == 2) {
					this.openBeautify();
				} else if (index == 3) {
					this.openMakeup();
				} else if (index == 8) {
					this.openHairPromotion();
				} else if (index == 9) {
					this.openAlbumForAction();
				} else if (index == 5) {
					this.openPuzzle(false);
				}
			}
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Returns false before bindViews has found the panel. isShown also requires every ancestor to
	 * be visible, not just the panel.
	 */
	final boolean isMessageShown() {
		return messageLayout == null ? false : messageLayout.isShown();
	}

	/**
	 * Shown only to a logged-in user with a positive count. Counts above 99 read 99+: 150 shows
	 * 99+ and 42 shows 42. Otherwise the animation is cleared before the view is hidden.
	 */
	final void updateCollegeNewMsgBadge() {
		int newMsg = Config.getInstance().getCollegeNewMsgNum();
		if (newMsg > 0 && UserConfig.getInstance().isLoggedIn()) {
			collegeNewMsgText.setVisibility(View.VISIBLE);
			collegeNewMsgText.startAnimation(newMsgAnimation);
			if (newMsg <= 99) {
				collegeNewMsgText.setText(newMsg + "");
			} else {
				collegeNewMsgText.setText("99+");
			}
		} else {
			collegeNewMsgText.clearAnimation();
			collegeNewMsgText.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears the remembered URL and id, so a click inside a page opened this way, such as the
	 * update page, logs no msg_buttonclick event.
	 */
	private void loadMessagePage(String url) {
		if (messageLayout != null && messageWebView != null) {
			messageLayout.setVisibility(View.VISIBLE);
			messageWebView.loadUrl(url);
			pendingMsgUrl = null;
			pendingMsgId = null;
		}
	}

	/**
	 * Remembers the URL and id so that onSpreadRequested can log the click.
	 */
	final void loadMessageWithId(String url, String msgId) {
		if (messageLayout != null && messageWebView != null) {
			messageLayout.setVisibility(View.VISIBLE);
			messageWebView.loadUrl(url);
			this.pendingMsgUrl = url;
			this.pendingMsgId = msgId;
		}
	}

	/**
	 * Loads about:blank before hiding, so the old page is replaced while the panel is gone. Does
	 * nothing if the panel is not shown.
	 */
	final void hideMessage() {
		if (messageLayout != null && messageWebView != null) {
			if (messageLayout.isShown()) {
				messageWebView.loadUrl("about:blank");
				messageLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Starts a loader only when the configured URL differs from the last one requested. The URL is
	 * recorded before loading, so this method does not request the same URL again even if that
	 * load fails.
	 */
	final void loadBackground() {
		if (backgroundView != null) {
			String url = Config.getInstance().getBackgroundUrl();
			if (currentBackgroundUrl == null || !currentBackgroundUrl.equals(url)) {
				currentBackgroundUrl = url;
				new BackgroundImageLoader(this, url).start();
			}
		}
	}

	private void updateFeedbackBadge() {
		if (prefs.getBoolean("is_feedback_new", false)) {
			feedbackNewView.setVisibility(View.VISIBLE);
		} else {
			feedbackNewView.setVisibility(View.GONE);
		}
	}

	/**
	 * The new-hair badge and the hair star are mutually exclusive: when the badge shows, the star
	 * is hidden, and the other way round.
	 */
	private void updateHairNewBadge() {
		if (hairNewView != null) {
			boolean isNewHair = Config.getInstance().getIsNewHair();
			hairNewView.setVisibility(isNewHair ? View.VISIBLE : View.GONE);
			setHairStarVisible(!isNewHair);
		}
	}

	private void setHairStarVisible(boolean visible) {
		if (hairStarView != null) {
			hairStarView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	private void updatePuzzleNewBadge() {
		if (puzzleNewView != null) {
			boolean isNewPuzzle = Config.getInstance().getIsNewPuzzle();
			puzzleNewView.setVisibility(isNewPuzzle ? View.VISIBLE : View.GONE);
		}
	}

	private void updateSettingBadge() {
		if (settingNewView != null) {
			if (Config.getInstance().isSettingNew()) {
				settingNewView.setVisibility(View.VISIBLE);
			} else {
				settingNewView.setVisibility(View.GONE);
			}
		}
	}

	private void getMakeupTemplatesList() {
		GetMakeupTemplatesParam param = new GetMakeupTemplatesParam(this);
		RPCClient.getInstance().getMakeupTemplates(param, this);
	}

	/**
	 * Requested from handleResultIntent for result 516; the answer arrives through
	 * onRequestResult.
	 */
	final void getDailyMakeups() {
		GetMakeUpListParam param = new GetMakeUpListParam(this);
		RPCClient.getInstance().getMakeUpList(param, this);
	}

	/**
	 * Requested from handleResultIntent for result 533; the answer arrives through
	 * onRequestResult.
	 */
	final void getPromotionHairs() {
		PromotionHairParam param = new PromotionHairParam(this);
		RPCClient.getInstance().getPromotionHair(param, this);
	}

	/**
	 * Dismisses any open dialog first, so only one is ever shown. The new dialog is indeterminate
	 * and cancelable.
	 */
	final void showDownloadProgress() {
		dismissDownloadProgress();
		progressDialog = ProgressDialog.show(this, null,
				getResources().getString(R.string.downloading), true, true);
	}

	private void dismissDownloadProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Returns true after showing the mismatch dialog when the CPU string starts with armv6, for
	 * example armv6l. Any other string returns false and shows nothing. Common.getArmInfo must not
	 * return null here.
	 */
	final boolean checkArmVersion() {
		String arm = Common.getArmInfo();
		if (arm.startsWith("armv6")) {
			return handleArmV6Mismatch();
		} else {
			return isNotArmv6();
		}
	}

	private boolean handleArmV6Mismatch() {
		showVersionMismatchDialog(true);
		return true;
	}

	private boolean isNotArmv6() {
		return false;
	}

	/**
	 * The close button goes to DismissDialogListener. The download button passes the armv6 flag to
	 * DownloadConfirmListener.
	 */
	private void showVersionMismatchDialog(boolean isArmv6) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.version_not_match);
		builder.setPositiveButton(R.string.close, new DismissDialogListener(this));
		builder.setNegativeButton(R.string.download_version, new DownloadConfirmListener(this, isArmv6));
		builder.create().show();
	}

	private void checkReply() {
		CheckreplyParam param = new CheckreplyParam(this);
		RPCClient.getInstance().checkReply(param, this);
	}

	private void bindViews() {
		themePager = (ViewPager) findViewById(R.id.theme_pager);
		// The adapter must be set first: ThemePagerAdapter's constructor inflates buttonsPage1View
		// and buttonsPage2View, which the lookups below depend on. Moving those lookups above this
		// line would dereference null.
		themePager.setAdapter(new ThemePagerAdapter());
		themePager.setOnPageChangeListener(new PageChangeListener());
		leftArrowView = (ImageView) findViewById(R.id.ivGoLeft);
		rightArrowView = (ImageView) findViewById(R.id.ivGoRight);

		selfSnapView = (ImageView) findViewById(R.id.self_snap);
		girlCollegeView = (ImageView) findViewById(R.id.girl_college);
		profileView = (CircleImageView) findViewById(R.id.profile);
		starView = (ImageView) findViewById(R.id.star);
		collegeNewView = (ImageView) findViewById(R.id.college_new);

		photoBeautyView = (ImageView) buttonsPage1View.findViewById(R.id.photo_beauty);
		charmMakeupView = (ImageView) buttonsPage1View.findViewById(R.id.charm_makeup);
		fashionHairLayout = (RelativeLayout) buttonsPage1View.
				findViewById(R.id.fashion_hair_layout);
		hairAnimationLayout = (RelativeLayout) buttonsPage1View.findViewById(R.id.
				hair_animation_layout);
		fashionHairView = (ImageView) buttonsPage1View.findViewById(R.id.fashion_hair);
		newFashionHairView = (ImageView) buttonsPage1View.
				findViewById(R.id.new_fashion_hair);
		snapTipView = (ImageView) buttonsPage1View.findViewById(R.id.snap_tip);

		profusionPuzzleView = (ImageView) buttonsPage2View.findViewById(R.id.profusion_puzzle);
		xiaokaRecommendView = (ImageView) buttonsPage2View.findViewById(R.id.xiaoka_recommend);
		photoLandscapeView = (ImageView) buttonsPage2View.findViewById(R.id.photo_landscape);

		feedbackView = (ImageView) findViewById(R.id.feedback);
		settingView = (ImageView) findViewById(R.id.setting);
		settingNewView = (ImageView) findViewById(R.id.setting_new);
		this.feedbackNewView = (ImageView) findViewById(R.id.feedback_new);

		hairStarView = (ImageView) buttonsPage1View.findViewById(R.id.hair_star);
		hairNewView = buttonsPage1View.findViewById(R.id.hair_new);
		puzzleNewView = buttonsPage2View.findViewById(R.id.puzzle_new);
		cameraBgView = findViewById(R.id.home_camera_bg);

		messageLayout = (RelativeLayout) findViewById(R.id.message_layout);
		messageWebView = (SpreadWebView) findViewById(R.id.message_web_view);
		// The message WebView gets zoom controls, a wide viewport and JavaScript. This activity is
		// passed to setSpreadParamsNoBitmap.
		messageWebView.getSettings().setSupportZoom(true); // 设置具有缩放功能
		messageWebView.getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮
		messageWebView.getSettings().setJavaScriptEnabled(true);
		messageWebView.getSettings().setUseWideViewPort(true);
		messageWebView.setSpreadParamsNoBitmap(this, this);
		messageCloseView = (ImageView) findViewById(R.id.message_close);
		messageCloseView.setOnClickListener(new MsgCloseClickListener(this));

		collegeNewMsgText = (TextView) findViewById(R.id.tv_new_tip);
		newMsgAnimation = AnimationUtils.loadAnimation(this, R.anim.home_tip_translate);

		backgroundView = (ImageView) findViewById(R.id.background);

		defaultHotText = (TextView) findViewById(R.id.tv_default_hot);

		collegeGuideView = (ImageView) findViewById(R.id.college_guide);
		// The guide image's drawable must be an AnimationDrawable, or this cast throws.
		collegeGuideAnimation = (AnimationDrawable) collegeGuideView.getDrawable();
		collegeGuideView.setOnClickListener(new FirstCollegeCloseClickListener(this));

	}

	/**
	 * 更新学院开关图标
	 */
	private void updateCollegeGuide() {
		// Looks up the view and drawable again if either is missing, then plays the frame
		// animation only while the first-college flag is set. openCollegeMain clears that flag, so
		// the guide is hidden on the next resume.
		if (null == collegeGuideView) {
			collegeGuideView = (ImageView) findViewById(R.id.college_guide);
		}
		if (null == collegeGuideAnimation) {
			collegeGuideAnimation = (AnimationDrawable) collegeGuideView.getDrawable();
		}
		if (Config.getInstance().isFirstCollege()) {
			collegeGuideView.setVisibility(View.VISIBLE);
			collegeGuideAnimation.start();
		} else {
			collegeGuideView.setVisibility(View.GONE);
			collegeGuideAnimation.stop();
		}
	}

	private void ensureMakeupView() {
		if (charmMakeupView == null) {
		}
	}

	private void setupBanner() {
		// A non-null banner list must hold at least one entry, because the first title is read. A
		// null list falls back to the college entry listener.
		List<BannerInfo> bl = Config.getInstance().getBanners();
		if (bl != null) {
			defaultHotText.setText(bl.get(0).getTitle());
			defaultHotText.setOnClickListener(new BannerClickListener(this, bl));
		} else {
			defaultHotText.setOnClickListener(new CollegeEntryClickListener2(this));
		}
	}

	/**
	 * Reattaches the listener and starts a new UserIconLoader on every resume.
	 */
	private void setupProfileClick() {
		if (profileView != null) {
			profileView.setOnClickListener(new CollegeEntryClickListener(this));
			new UserIconLoader(this).start();
		}
	}

	private void loadHairPromotion() {
		if (fashionHairView != null && newFashionHairView != null) {
			if (!hairImageLoaded || !hairPromotionLoaded) {
				new NewHairIconLoader(this).start();
			}
		}
	}

	/**
	 * With two pages, the indicator follows the selected page and only the arrow pointing to the
	 * other page is shown. Any other position changes nothing.
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				pageIndicator.setPageIndex(0);
				leftArrowView.setVisibility(View.GONE);
				rightArrowView.setVisibility(View.VISIBLE);
				break;

			case 1:
				pageIndicator.setPageIndex(1);
				leftArrowView.setVisibility(View.VISIBLE);
				rightArrowView.setVisibility(View.GONE);
				break;

			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}
	}

	/**
	 * Both page views are created once, in the constructor, and reused. instantiateItem adds the
	 * same objects each time, and destroyItem removes them, so a later add does not meet a view
	 * that already has a parent. Positions beyond 1 return null.
	 */
	private class ThemePagerAdapter extends PagerAdapter {

		public ThemePagerAdapter() {
			buttonsPage1View = getLayoutInflater().inflate(R.layout.page_buttons_1, null);
			buttonsPage2View = getLayoutInflater().inflate(R.layout.page_buttons_2, null);
			pageIndicator = (PageIndicator) findViewById(R.id.page_indicator);
			pageIndicator.setPageCount(2);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;

			switch (position) {
			case 0:
				container.addView(buttonsPage1View);
				view = buttonsPage1View;
				break;

			case 1:
				container.addView(buttonsPage2View);
				view = buttonsPage2View;
				break;
			}

			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}

	/**
	 * Must run after bindViews. The null checks let a layout that lacks a button still start.
	 */
	private void bindClickListeners() {
		leftArrowView.setOnClickListener(new HomeTabClickListener(this));
		rightArrowView.setOnClickListener(new SecondTabClickListener(this));

		if (selfSnapView != null) {
			selfSnapView.setOnClickListener(new ThrottledRetryClickListener(this));
		}
		if (girlCollegeView != null) {
			girlCollegeView.setOnClickListener(new SchoolClickListener(this));
		}

		if (photoBeautyView != null) {
			photoBeautyView.setOnClickListener(new PrimaryActionClickListener(this));
		}

		if (charmMakeupView != null) {
			charmMakeupView.setOnClickListener(new DailyMakeupsClickListener(this));
		}

		if (fashionHairLayout != null) {
			fashionHairLayout.setOnClickListener(new HairClickListener(this));
		}

		if (snapTipView != null) {
			snapTipView.setOnClickListener(new PromotionClickListener2(this));
		}

		if (profusionPuzzleView != null) {
			profusionPuzzleView.setOnClickListener(new PuzzleClickListener(this));
		}

		if (xiaokaRecommendView != null) {
			xiaokaRecommendView.setOnClickListener(new RecommendClickListener(this));
		}

		if (photoLandscapeView != null) {
			photoLandscapeView.setOnClickListener(new LandscapeClickListener(this));
		}

		if (feedbackView != null) {
			feedbackView.setOnClickListener(new FeedbackClickListener(this));
		}

		if (settingView != null) {
			settingView.setOnClickListener(new SettingsClickListener(this));
		}
	}

	/**
	 * Starts PromotionIconLoader on each resume while three things hold: the function list is
	 * non-empty, Config marks it valid, and the load is still pending.
	 */
	private void loadFunctionsIfReady() {
		if (snapTipView != null) {
			if (functionList.size() != 0 && Config.getInstance().getFunctionValid()) {
				if (functionLoadPending) {
					new PromotionIconLoader(this).start();
				}
			}
		}
	}

	/**
	 * Same rule as loadFunctionsIfReady, applied to the recommend list, RecommendIconLoader and
	 * recommendLoadPending.
	 */
	private void loadRecommendIfReady() {
		if (xiaokaRecommendView != null) {
			if (!recommendList.isEmpty() && Config.getInstance().getRecommendValid()) {
				if (recommendLoadPending) {
					new RecommendIconLoader(this).start();
				}
			}
		}
	}

	/**
	 * Runs once only: the flag is cleared before anything else, then the pager jumps to the second
	 * page and MSG_SHOW_GUIDE follows 2000 ms later.
	 */
	private void showFirstAnimationTip() {
		if (Config.getInstance().isFirstAnimation()) {
			Config.getInstance().setIsFirstAnimation(false);
			if (themePager != null) {
				themePager.setCurrentItem(1);
			}
			handler.sendEmptyMessageDelayed(MSG_SHOW_GUIDE, MESSAGE_DELAY_MS);
		}
	}

	/**
	 * Shows the star at once and queues MSG_SIX 200 ms later.
	 */
	private void showStarAnimation() {
		starView.setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(MSG_SIX, SHORT_DELAY_MS);
	}

	/**
	 * Without external storage it only shows a toast. Otherwise it sets action type 1. On a first
	 * camera use where a fix is needed, it opens CameraFixActivity with request 263, which
	 * onActivityResult turns into the camera launch without the retake flag. In every other case
	 * it opens the camera directly with request 261, passing both the auto-save and retake flags.
	 */
	final void startSelfCapture(boolean retake) {
		if (!CommonUtils.hasSdcard()) {
			CommonUtils.showToast(this, getString(R.string.err_no_sdcard));
			return;
		}
		MobclickAgent.onEvent(this, "overall_selfcapture");
		((MyApplication) getApplication()).setActionType(1);
		boolean firstCameraNeedShow = Config.getInstance().isFirstCamera();
		if (firstCameraNeedShow && CommonUtils.isCameraFixNeeded()) {
			startActivityForResult(new Intent(this, CameraFixActivity.class), 263);
		} else {
			Intent intent = new Intent(this, ArcCamera.class);
			boolean needDirectSave = Config.getInstance().isAutoSave();
			intent.putExtra("need_auto_save", needDirectSave);
			intent.putExtra("is_take_again", retake);
			startActivityForResult(intent, 261);
		}
	}

	/**
	 * Sets action type 7 and clears the girl-promotion and first-college flags, so
	 * updateCollegeGuide hides the guide on the next resume. Every college entry uses request
	 * 2305.
	 */
	final void openCollegeMain() {
		((MyApplication) getApplication()).setActionType(7);
		Config.getInstance().setIsShowGirlPromotion(false);
		Config.getInstance().setFirstCollege(false);
		startActivityForResult(new Intent(this, CollegeMainActivity.class), 2305);
	}

	private void openCollegeMakeup() {
		((MyApplication) getApplication()).setActionType(7);
		Intent intent = new Intent(this, CollegeMainActivity.class);
		intent.putExtra("is_to_college_makeup", true);
		startActivityForResult(intent, 2305);
	}

	private void openCollegeShowBar(Intent data) {
		((MyApplication) getApplication()).setActionType(7);
		// Falls back to initiative only when there is no result intent. An intent without the
		// extra passes null.
		String from = data != null ? data.getStringExtra("write_article_from")
				: "initiative";
		Intent intent = new Intent(this, CollegeMainActivity.class);
		intent.putExtra("is_to_college_show_bar", true);
		intent.putExtra("write_article_from", from);
		startActivityForResult(intent, 2305);
	}

	private void openCollegeFashionHair() {
		((MyApplication) getApplication()).setActionType(7);
		Intent intent = new Intent(this, CollegeMainActivity.class);
		intent.putExtra("is_to_college_fashion_hair", true);
		startActivityForResult(intent, 2305);
	}

	private void openCollegeSkin() {
		((MyApplication) getApplication()).setActionType(7);
		Intent intent = new Intent(this, CollegeMainActivity.class);
		intent.putExtra("extra_is_to_college_skin", true);
		startActivityForResult(intent, 2305);
	}

	/**
	 * Uses the same storage check as startSelfCapture, then sets action type 2 and opens the album
	 * with request 290.
	 */
	final void openBeautify() {
		if (!CommonUtils.hasSdcard()) {
			CommonUtils.showToast(this, getString(R.string.err_no_sdcard));
			return;
		}
		MobclickAgent.onEvent(this, "overall_beautify");
		((MyApplication) getApplication()).setActionType(2);
		startActivityForResult(new Intent(this, AlbumActivity.class), 290);
	}

	final void openMakeup() {
		if (!CommonUtils.hasSdcard()) {
			CommonUtils.showToast(this, getString(R.string.err_no_sdcard));
			return;
		}
		MobclickAgent.onEvent(this, "overall_makeup");
		((MyApplication) getApplication()).setActionType(3);
		// The guide, request 291, opens while is_first_in_makeup is still true (its default) and
		// Common.makeupGuideEnabled is on. This method does not clear the preference.
		boolean firstIn = prefs.getBoolean("is_first_in_makeup", true);
		if (firstIn && Common.makeupGuideEnabled) {
			startActivityForResult(new Intent(this, XiaokaGuideActivity.class), 291);
		} else {
			startActivityForResult(new Intent(this, AlbumActivity.class), 277);
		}
	}

	/**
	 * Falls back to the album unless the promotion is downloaded and flagged as a new version.
	 * That flag is cleared here, so the promotion screen opens once per new version. Both paths
	 * use request 277.
	 */
	final void openHairPromotion() {
		((MyApplication) getApplication()).setActionType(8);
		Intent intent = new Intent(this, AlbumActivity.class);
		if (Config.getInstance().isHairPromotionDownloaded()) {
			if (Config.getInstance().getIsNewHairPromotionVer()) {
				intent = new Intent(this, ModelingPromotionActivity.class);
				Config.getInstance().setIsNewHairPromotionVer(false); // 设置当前为旧版本
			}
		}
		startActivityForResult(intent, 277);
	}

	final void openPuzzle(boolean firstCome) {
		((MyApplication) getApplication()).setActionType(5);
		Intent intent = new Intent(this, PuzzleSelectActivity.class);
		// path_for_puzzle is added only when firstCome is true and a non-empty stored path exists.
		if (firstCome) {
			String path = ((MyApplication) getApplication()).getPathForPuzzle();
			if (path != null && path.length() != 0) {
				intent.putExtra("path_for_puzzle", path);
			}
		}
		startActivityForResult(intent, 293);
	}

	final void openAlbumForAction() {
		((MyApplication) getApplication()).setActionType(9);
		startActivityForResult(new Intent(this, AlbumActivity.class), 277);
	}

	// 处理一些回调得来的intent
	private void handleResultIntent(Intent intent) {
		// Result 533 refreshes promotion hairs and 516 refreshes daily makeups. In every case the
		// same intent, extras kept, then opens the album with is_direct under request 277.
		if (intent != null) {
			int index = intent.getIntExtra("result_code", -1);
			if (index == 533) {
				getPromotionHairs();
			} else if (index == 516) {
				getDailyMakeups();
			}

			intent.setClass(this, AlbumActivity.class);
			intent.putExtra("is_direct", true);
			startActivityForResult(intent, 277);
		}
	}

	/**
	 * Returns whether the camera was launched, so onCreate skips the first-run tip in that case.
	 */
	private boolean handleDirectToCamera() {
		boolean directToCamera = Config.getInstance().isDirectToCamera();
		if (directToCamera) {
			startSelfCapture(false);
		}
		return directToCamera;
	}

	private void registerWeixin() {
		WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false).registerApp("YOUR_WEIXIN_APP_ID");
	}

	/**
	 * A finished id equal to appDownloadId is only stored in Config. Any other id first closes the
	 * progress dialog when it matches progressDownloadId, and is then passed to
	 * installDownloadedApk.
	 */
	public class DownloadReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			if (id == appDownloadId) {
				Config.getInstance().setDownloadAppId(id);
			} else {
				if (id == progressDownloadId) {
					dismissDownloadProgress();
				}
				installDownloadedApk(id, context);
			}
		}
	}


	/**
	 * The null check makes repeated calls register only once. The unregister method resets the
	 * field, so the pair can run again.
	 */
	private void registerDownloadReceiver() {
		if (downloadReceiver == null) {
			downloadReceiver = new DownloadReceiver();
			registerReceiver(downloadReceiver, new IntentFilter(
					DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		}
	}

	private void unregisterDownloadReceiver() {
		if (downloadReceiver != null) {
			unregisterReceiver(downloadReceiver);
			downloadReceiver = null;
		}
	}

	/**
	 * Registers at most once, like registerDownloadReceiver. unregisterHomeReceiver resets the
	 * field to null.
	 */
	private void registerHomeReceiver() {
		if (homeReceiver == null) {
			homeReceiver = new HomeReceiver();
			registerReceiver(homeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		}
	}

	private void unregisterHomeReceiver() {
		if (homeReceiver != null) {
			unregisterReceiver(homeReceiver);
			homeReceiver = null;
		}
	}

	/**
	 * Set by loadMessageWithId and cleared by loadMessagePage. A click is logged only when both
	 * fields are non-empty.
	 */
	private String pendingMsgUrl;
	String pendingMsgId;

	@Override
	public void onSpreadRequested() {
		this.hideMessage();
		if (this.pendingMsgUrl != null && this.pendingMsgUrl.length() > 0
				&& this.pendingMsgId != null && this.pendingMsgId.length() > 0) {
			TrackUtils.logEvent(this, "msg_buttonclick",
					this.pendingMsgId, this.pendingMsgUrl, null, null, null);
		}
	}

	@Override
	public void onRequestResult(int result, int action, int errCode, Object obj) {
		if (result != 0) {
			runOnUiThread(new ResponseHandler(this, action, result, obj));
		}
	}

	/**
	 * Rotates the hair layout from 0 to 90 degrees about its centre in 400 ms with acceleration
	 * and keeps the end pose. FlipToBackListener receives the same centre to continue. The centre
	 * is half the button width on both axes, so a width of 100 pixels gives (50, 50).
	 */
	final void flipOutStartButton() {
		final float centerX = getResources().getDimension(R.dimen.startpage_button_width) / 2.0f;
		final float centerY = getResources().getDimension(R.dimen.startpage_button_width) / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		Rotate3dAnimation rotation = new Rotate3dAnimation(0, 90, centerX, centerY, 0.0f, true);
		rotation.setDuration(400);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new FlipToBackListener(this, centerX, centerY));

		hairAnimationLayout.startAnimation(rotation);
	}

	/**
	 * Zero duration, so the new-hair view jumps straight to the 90-degree end pose, seen edge-on.
	 * FlipToFrontListener then takes over with the same centre.
	 */
	final void flipInRecommendButton() {
		final float centerX = getResources().getDimension(R.dimen.startpage_button_width) / 2.0f;
		final float centerY = getResources().getDimension(R.dimen.startpage_button_width) / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		Rotate3dAnimation rotation = new Rotate3dAnimation(180, 90, centerX, centerY, 310.0f, true);

		rotation.setDuration(0);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new FlipToFrontListener(this, centerX, centerY));
		newFashionHairView.startAnimation(rotation);
	}

	/**
	 * Looks up the download's local URI and opens it with the package-archive MIME type. A missing
	 * row makes getString throw inside the try, where it is only logged. The cursor is closed on
	 * every path.
	 */
	public void installDownloadedApk(long apkDownloadId, Context context) {
		String fileName = null;
		Cursor cursor = null;

		try {
			DownloadManager dm = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Query query = new DownloadManager.Query().setFilterById(apkDownloadId);
			cursor = dm.query(query);
			cursor.moveToFirst();
			int index = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
			String uriString = cursor.getString(index);
			fileName = uriString;
			if (fileName != null) {
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setDataAndType(Uri.parse(uriString),
						"application/vnd.android.package-archive");

				context.startActivity(intent);
			}
		} catch (Exception e) {
			LogUtils.d(TAG, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Does nothing if the file no longer exists. Otherwise it opens the file through a file URI
	 * with the package-archive MIME type.
	 */
	public void installApkFile(String fileName, Context context) {
		File file = new File(fileName);
		if (file.exists()) {
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

}

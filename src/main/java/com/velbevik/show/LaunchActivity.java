/*
 * Runs the launch screen: it reads an optional photo id from the launch link, starts a
 * cache-clearing thread, checks the package, and then either plays a welcome GIF (when the intent
 * carries force_first) or posts a delayed message to the handler. It also sends two RPC requests,
 * a promotional hair list and a device-token update, whose replies arrive in onRequestResult. The
 * device-token reply is passed to the handle* methods, which write flags and entries into the
 * shared Config singleton and start background download threads. goToStart ends the screen and
 * forwards photoId, the install choice and a promotion flag to StartActivity. A pager adapter
 * builds the intro pages; its six-page layout includes a promotion image with an install checkbox.
 */
package com.velbevik.show;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.camera365.LiveMakeupUtil;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.ActionUrlInfo;
import com.velbevik.show.server.data.BackgroundInfo;
import com.velbevik.show.server.data.BannerInfo;
import com.velbevik.show.server.data.CollegeIconInfo;
import com.velbevik.show.server.data.DeviceTokenInfo;
import com.velbevik.show.server.data.DownloadAppInfo;
import com.velbevik.show.server.data.DynamicAdInfo;
import com.velbevik.show.server.data.FavouriteInfo;
import com.velbevik.show.server.data.FunctionInfo;
import com.velbevik.show.server.data.GroupIconInfo;
import com.velbevik.show.server.data.HairIconInfo;
import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.server.data.PromotionHairParam;
import com.velbevik.show.server.data.PromotionHairRes;
import com.velbevik.show.server.data.PromotionInfo;
import com.velbevik.show.server.data.RecommendInfo;
import com.velbevik.show.server.data.SNSIconInfo;
import com.velbevik.show.server.data.ShareBannerInfo;
import com.velbevik.show.server.data.UpdateDeviceTokenParam;
import com.velbevik.show.server.data.UpdateDeviceTokenRes;
import com.velbevik.show.server.data.VersionInfo;
import com.velbevik.show.theards.ActionThread;
import com.velbevik.show.theards.AppThread;
import com.velbevik.show.theards.BackgroundThread;
import com.velbevik.show.theards.CollegeIconThread;
import com.velbevik.show.theards.FavouriteThread;
import com.velbevik.show.theards.FunctionThread;
import com.velbevik.show.theards.GroupIconThread;
import com.velbevik.show.theards.HairIconThread;
import com.velbevik.show.theards.ModuleThread;
import com.velbevik.show.theards.PromotionHairDownloader;
import com.velbevik.show.theards.PromotionThread;
import com.velbevik.show.theards.RecommendThread;
import com.velbevik.show.theards.ShareBannerThread;
import com.velbevik.show.theards.SnsIconThread;
import com.velbevik.show.utils.ApkUtil;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.utils.PxDpTransformer;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LaunchActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, RPCClient.OnRequestListener {

	/**
	 * Message codes for the handler: showPromotion posts MSG_PROMOTION and scheduleEnter posts
	 * MSG_MAIN.
	 */
	private static final int MSG_PROMOTION = 1;
	private static final int MSG_MAIN = 2;

	/**
	 * Delays in milliseconds. A promotion stays up 1500 ms the first time and 1000 ms after that;
	 * the welcome wait is 3000 ms, or 4000 ms on mobile data.
	 */
	private static final int DELAY_PROMOTION_FIRST = 1500;
	private static final int DELAY_PROMOTION = 1000;
	private static final int DELAY_WELCOME = 3000;
	private static final int DELAY_WELCOME_SLOW = 4000;

	private static final String TAG = LaunchActivity.class.getSimpleName();

	private View welcomeLayout;
	private CheckBox installCheckBox;

	private TextView loadingText;
	/**
	 * Drawn on position 4 of the six-page intro layout, beneath the install checkbox.
	 */
	private Bitmap promotionBitmap = null;

	GifImageView gifImage;
	boolean firstLaunch = false;
	/**
	 * Forwarded to StartActivity as photo_id; 0 means the link gave no usable id.
	 */
	private int photoId = 0;
	private int unusedCount = 0;

	/**
	 * startTime is set when the device-token request is sent; loadSeconds is the elapsed time in
	 * half-second steps, computed when that reply arrives.
	 */
	private int loadSeconds = 0;
	private long startTime = 0;

	View defaultLayout;
	private ImageView promotionImage;

	/**
	 * Target of the delayed MSG_MAIN and MSG_PROMOTION posts; it is built with this activity.
	 */
	final Handler handler = new LaunchHandler(this);

	/**
	 * The order matters here. initViews must run before any path that touches promotionImage or
	 * welcomeLayout, and firstLaunch is read before the device-token reply depends on it. The
	 * cache-clearing thread starts even when the package check fails; in that case only the exit
	 * dialog is shown, and no launch timer or network request begins.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_page);

		firstLaunch = Config.getInstance().isFirstLaunch();
		initViews();

		Intent i = getIntent();
		Uri u = i.getData();

		// photoId stays 0 unless the launch link carries an id query parameter that parses as a
		// decimal integer.
		if (u != null && u.getQueryParameter("id") != null) {
			String id = u.getQueryParameter("id");
			try {
				photoId = Integer.parseInt(id);
			} catch (NumberFormatException e) {
				photoId = 0;
			}
		}

		startInitTask();
		if (!Common.isOfficialPackage(this)) {
			showPackageError();
		} else {
			startLaunch();
		}

	}

	/**
	 * With force_first the GIF welcome plays instead of the timed jump. Both branches then fire
	 * the hair-promotion and device-token requests, whose replies come back to this activity's
	 * onRequestResult.
	 */
	final void startLaunch() {
		if (getIntent().getBooleanExtra("force_first", false)) {
			showGifWelcome();
		} else
			scheduleEnter();

		// Continue the statistics session for up to five minutes.
		MobclickAgent.setSessionContinueMillis(300000L);
		getPromotionHairs();
		requestDeviceToken();
	}

	/**
	 * The dialog's single positive button is wired to LaunchExitDialogListener.
	 */
	private void showPackageError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.check_package_name);
		builder.setPositiveButton(R.string.ok, new LaunchExitDialogListener(this));
		builder.create().show();
	}

	/**
	 * The dialog cannot be cancelled or dismissed by touching outside it. It closes only through
	 * the OK button listener, which also receives the "not show" checkbox, or through the
	 * underlined "no" text.
	 */
	private void showClauseDialog() {
		Dialog dialog = new Dialog(this, R.style.ClauseDialog);
		dialog.setContentView(R.layout.clause_dialog);
		dialog.setTitle(R.string.clause_title);
		// Stretch the dialog to the full screen width.
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		CheckBox notShowBox = (CheckBox) dialog.findViewById(R.id.tooltip_not_show);
		((Button) dialog.findViewById(R.id.tooltip_ok))
				.setOnClickListener(new LaunchClauseConfirmListener(this, notShowBox, dialog));
		TextView noText = (TextView) dialog.findViewById(R.id.tooltip_no);
		// OR-ing in the flag keeps the paint's existing flags and adds the underline.
		noText.getPaint().setFlags(noText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		noText.setOnClickListener(new LaunchDialogDismissListener(this, dialog));
		dialog.show();
	}

	/**
	 * Hides the default and promotion views so only the welcome layout shows. The GIF's total
	 * duration goes to GifWaitRunnable on a new thread, and the skip button gets the same
	 * drawable. A home-screen shortcut is requested every time this runs.
	 */
	final void showGifWelcome() {
		if (defaultLayout != null)
			defaultLayout.setVisibility(View.GONE);

		if (promotionImage != null)
			promotionImage.setVisibility(View.GONE);

		welcomeLayout.setVisibility(View.VISIBLE);
		gifImage = (GifImageView) findViewById(R.id.gif_image);
		GifDrawable gifFromResource = (GifDrawable) gifImage.getDrawable();
		// The layout must give gif_image a GIF drawable, or the cast above fails; the duration is
		// in milliseconds.
		int leftDuration = gifFromResource.getDuration();
		ImageView skipButton = (ImageView) findViewById(R.id.pass_welcome);
		skipButton.setOnClickListener(new LaunchGifClickListener(this, gifFromResource));

		new Thread(new GifWaitRunnable(this, gifFromResource, leftDuration)).start();
		createShortcut(LaunchActivity.this, R.drawable.ic_launcher,
				R.string.app_name);
	}

	/**
	 * Builds the launcher install-shortcut broadcast. The target is this activity, addressed by
	 * package plus local class name: package com.velbevik.show with local name LaunchActivity
	 * gives com.velbevik.show.LaunchActivity.
	 */
	private void createShortcut(Activity activity, int iconResId,
			int appnameResId) {

		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

		// 不允许重复创建
		shortcut.putExtra("duplicate", false);
		// 需要现实的名称

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				activity.getString(appnameResId));

		// 快捷图片

		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				activity.getApplicationContext(), iconResId);

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

		// 点击快捷图片，运行的程序主入口

		ComponentName cn = new ComponentName(
				getPackageName(),
				getPackageName() + "." + getLocalClassName());
		Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(cn);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		// 发送广播。OK  
		activity.sendBroadcast(shortcut);
	}

	/**
	 * With force_first the activity only finishes: no StartActivity and no slide transition.
	 * Otherwise download_app is true only when Config marks the download app valid, the checkbox
	 * exists (it is created only on page 4 of the six-page pager) and it is still checked. The
	 * transition is applied right after finish, so it animates this activity's exit.
	 */
	final void goToStart(boolean handlePromotion) {
		if (!getIntent().getBooleanExtra("force_first", false)) {
			Intent i = new Intent(LaunchActivity.this,
					StartActivity.class);
			i.putExtra("photo_id", photoId);
			// Check installCheckBox.
			if (Config.getInstance().getDownloadAppValid()
					&& installCheckBox != null && installCheckBox.isChecked())
				i.putExtra("download_app", true);
			else
				i.putExtra("download_app", false);

			i.putExtra("handle_promotion", handlePromotion);

			startActivity(i);
		}

		finish();
		if (!getIntent().getBooleanExtra("force_first", false))
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Mobile data gets the longer wait: on a mobile connection MSG_MAIN arrives after 4000 ms, and
	 * in every other case after 3000 ms.
	 */
	private void scheduleEnter() {
		showChannelIcon();

		if (handler != null) {
			int interval = Common.isMobileConnected(LaunchActivity.this) ? DELAY_WELCOME_SLOW
					: DELAY_WELCOME;
			handler.sendEmptyMessageDelayed(MSG_MAIN, interval);
		}
	}

	/**
	 * When Config has no valid promotion, MSG_PROMOTION is posted at once and nothing is shown.
	 * Otherwise the default layout fades out and the cached promotion image is loaded from
	 * SERVER_DIR, using the MD5 of the icon URL's bytes as the file name. MSG_PROMOTION then
	 * follows after the delay chosen below.
	 */
	final void showPromotion() {
		if (!Config.getInstance().getPromotionValid()) {
			if (handler != null)
				handler.sendEmptyMessage(MSG_PROMOTION);
		} else {
			if (defaultLayout != null) {
				Animation anim = AnimationUtils.loadAnimation(this,
						R.anim.beauty_bottom_fade_out);
				anim.setAnimationListener(new PromotionAnimationListener(this));
				defaultLayout.startAnimation(anim);
			}

			MobclickAgent.onEvent(this, "overall_splashshow");
			String path = Common.SERVER_DIR
					+ "/"
					+ MD5Utils.getMD5(Config.getInstance().getPromotionIcon().getBytes());

			if (path == null || path.length() == 0) {
				// Do nothing.
			} else {
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				// A missing or undecodable file leaves the image view as it was; the timer is
				// still posted.
				if (bitmap != null) {
					if (promotionImage != null)
						promotionImage.setImageBitmap(bitmap);
				}
			}

			int interval = DELAY_PROMOTION;
			// The first-show flag is cleared here, so only the first display gets the 1500 ms
			// delay and every later one gets 1000 ms.
			if (Config.getInstance().isPromotionFisrtShow()) {
				interval = DELAY_PROMOTION_FIRST;
				Config.getInstance().setPromotionFirstShow(false);
			}
			if (handler != null)
				handler.sendEmptyMessageDelayed(MSG_PROMOTION, interval);
		}
	}

	/**
	 * Only the channel 00_YINGYONGBAO reveals the channel badge. A null, empty or other channel
	 * leaves the layout untouched.
	 */
	private void showChannelIcon() {
		String ch = Common.getChannel(this);
		if (ch == null || ch.length() == 0)
			return;

		if (ch.equals("00_YINGYONGBAO")) {
			((ImageView) findViewById(R.id.first_icon))
					.setImageResource(R.drawable.ic_starter_yingyongbao);
			findViewById(R.id.first_icon).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * promotionImage gets its click listener here, so the welcome_page layout must contain
	 * promotion_image.
	 */
	private void initViews() {
		defaultLayout = findViewById(R.id.default_layout);
		promotionImage = (ImageView) findViewById(R.id.promotion_image);
		promotionImage.setOnClickListener(new LaunchPromotionClickListener(this));
		welcomeLayout = findViewById(R.id.welcome_layout);
		loadingText = (TextView) findViewById(R.id.default_loading);
	}

	/**
	 * ClearTemplateCacheThread runs on its own thread and is never joined, so launch does not wait
	 * for it.
	 */
	private void startInitTask() {
		Thread t = new ClearTemplateCacheThread(LaunchActivity.this);
		t.start();
	}

	/**
	 * The reply comes back to onRequestResult as request code 211.
	 */
	private void getPromotionHairs() {
		PromotionHairParam p = new PromotionHairParam(this);
		RPCClient.getInstance().getPromotionHair(p, this);
	}

	/**
	 * A missing network is only logged as an event; the request is still sent. The startTime set
	 * here is what request code 112 measures against. The parameter carries CPU info, a 1/0
	 * live-makeup support flag and, for a logged-in user, the user id.
	 */
	private void requestDeviceToken() {
		if (!NetworkUtils.isNetworkAvailable(this))
			MobclickAgent.onEvent(LaunchActivity.this, "monitor_velbevik_nonetwork");
		// 更新用户设备信息
		startTime = System.currentTimeMillis();
		UpdateDeviceTokenParam p = new UpdateDeviceTokenParam(this);
		// get cpu info
		String cpuinfo = Common.getArmInfo();
		p.setCpu(cpuinfo);
		// get live face capbility
		int liveface = LiveMakeupUtil.isLiveMakeupSupported(this)
				?1:0;
		p.setLiveface(liveface);
		if(UserConfig.getInstance().isLoggedIn())
		{
			p.setUserid(UserConfig.getInstance().getUserId());
		}
		RPCClient.getInstance().updateDeviceToken(p, this);
	}

	/**
	 * The page-change callbacks are empty; they exist only to satisfy the listener interface.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * A count of 6 selects the first-run layout: four plain images, a promotion page with the
	 * install checkbox, then a final page with a button. Any other count uses the default layout,
	 * where position 4 is the final page. Positions past 4 return null and add nothing.
	 */
	class WelcomePagerAdapter extends PagerAdapter {
		int pageCount = 0;
		final LaunchActivity activity = LaunchActivity.this;

		public WelcomePagerAdapter(int count) {
			super();
			this.pageCount = count;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = null;
			ImageView imageView = new ImageView(container.getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			if (pageCount == 6) { // First Scene.
				switch (position) {
				case 0:
					imageView.setImageResource(R.drawable.welcome_1);
					container.addView(v = imageView, 0);
					break;
				case 1:
					imageView.setImageResource(R.drawable.welcome_2);
					container.addView(v = imageView, 0);
					break;
				case 2:
					imageView.setImageResource(R.drawable.welcome_3);
					container.addView(v = imageView, 0);
					break;
				case 3:
					imageView.setImageResource(R.drawable.welcome_4);
					container.addView(v = imageView, 0);
					break;
				case 4:
					RelativeLayout relativeLayout = new RelativeLayout(
							container.getContext());
					imageView.setImageBitmap(promotionBitmap);
					imageView.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
					relativeLayout.addView(imageView);

					// Creating the checkbox stores it in the activity field that goToStart reads.
					// It starts checked, so download_app is true unless the user unticks it,
					// provided Config also marks the download app valid.
					installCheckBox = new CheckBox(LaunchActivity.this);
					installCheckBox.setButtonDrawable(R.drawable.checkbox_bg);
					installCheckBox.setText(R.string.want_to_install);
					installCheckBox.setTextColor(getResources().getColor(
							R.color.checkbox_textcolor));
					installCheckBox.setTextSize(12);
					installCheckBox.setChecked(true);

					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					// The margin scales with screen height against a 1280 px reference. On a 1920
					// px tall screen, 140 * 1920 / 1280 = 210 px; multiplying before dividing
					// avoids losing the fraction early.
					params.bottomMargin = 140 * PxDpTransformer
							.getScreenHeight(container.getContext()) / 1280;
					installCheckBox.setLayoutParams(params);
					relativeLayout.addView(installCheckBox);
					container.addView(v = relativeLayout,
							0);
					break;
				case 5:
					RelativeLayout layout = new RelativeLayout(container.getContext());
					imageView.setImageResource(R.drawable.welcome_5);
					imageView.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
					layout.addView(imageView);

					ImageView gotoImageView = new ImageView(container.getContext());
					RelativeLayout.LayoutParams gotoImageViewParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					gotoImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					gotoImageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					// Same scaling with 200: a 1280 px screen gives 200 px, and a 720 px screen
					// gives 144000 / 1280 = 112 px after integer division.
					gotoImageViewParams.bottomMargin = 200 * PxDpTransformer.getScreenHeight(container
							.getContext()) / 1280;

					gotoImageView.setLayoutParams(gotoImageViewParams);
					gotoImageView.setImageResource(R.drawable.btn_welcome);
					// The first-run final button uses LaunchRetryClickListener, while the default
					// layout's final button uses LaunchSkipClickListener.
					gotoImageView.setOnClickListener(new LaunchRetryClickListener(this));
					layout.addView(gotoImageView);
					container.addView(v = layout, 0);
					break;
				default:
					break;
				}
			} else { // Default Scene.
				switch (position) {
				case 0:
					imageView.setImageResource(R.drawable.welcome_1);
					container.addView(v = imageView, 0);
					break;
				case 1:
					imageView.setImageResource(R.drawable.welcome_2);
					container.addView(v = imageView, 0);
					break;
				case 2:
					imageView.setImageResource(R.drawable.welcome_3);
					container.addView(v = imageView, 0);
					break;
				case 3:
					imageView.setImageResource(R.drawable.welcome_4);
					container.addView(v = imageView, 0);
					break;
				case 4:
					RelativeLayout layout = new RelativeLayout(container.getContext());
					imageView.setImageResource(R.drawable.welcome_5);
					imageView.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
					layout.addView(imageView);

					ImageView gotoImageView = new ImageView(container.getContext());
					RelativeLayout.LayoutParams gotoImageViewParams = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					gotoImageViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					gotoImageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					gotoImageViewParams.bottomMargin = 200 * PxDpTransformer.getScreenHeight(container
							.getContext()) / 1280;

					gotoImageView.setLayoutParams(gotoImageViewParams);
					gotoImageView.setImageResource(R.drawable.btn_welcome);
					gotoImageView.setOnClickListener(new LaunchSkipClickListener(this));
					layout.addView(gotoImageView);
					container.addView(v = layout, 0);
					break;
				default:
					break;
				}
			}
			return v;
		}

		/**
		 * This works because instantiateItem returns the same view it added to the container.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return pageCount;
		}

	}

	/**
	 * An httpCode of 0 ends handling before the request code is checked. Code 211 starts
	 * PromotionHairDownloader on the returned template list when the server code is 1. Code 112
	 * first logs the load time; then, when the server code is 1 and info is present, it writes
	 * version numbers and switches into Config and hands each section to its handler.
	 */
	@Override
	public void onRequestResult(int httpCode, int requestCode, int errorCode,
			Object obj) {
		if (httpCode == 0)
			return;
		switch (requestCode) {
		case 211: // hair promotion list
			if (httpCode != 200)
				return;
			{
				PromotionHairRes res = (PromotionHairRes) obj;
				//decode data
				if(res != null && res.getCode() == 1){
					// start download all files.
					List<HairTemplateItemInfo> infos = res.getList();
					if(infos != null){
						new PromotionHairDownloader(infos).start();
					}
				}
			}
			break;
			

		case 112: // device token update
			if (httpCode != 200)
				return;
			// Elapsed milliseconds in half-second steps plus one, capped at 20: 1,200 ms gives
			// 1200 / 500 + 1 = 3, and 12,000 ms or more gives 20. The value is logged only on
			// Wi-Fi or mobile data.
			loadSeconds = (int) (System.currentTimeMillis() - startTime) / 500 + 1;
			if(loadSeconds>20)
				loadSeconds = 20;
			if (Common.isWifiConnected(this))
				MobclickAgent.onEvent(
					this, 
					"monitor_velbevik_wifi",
					String.valueOf(loadSeconds));
			else if(Common.isMobileConnected(this))
				MobclickAgent.onEvent(
					this, 
					"monitor_velbevik_3g",
					String.valueOf(loadSeconds));
			{
				UpdateDeviceTokenRes res = (UpdateDeviceTokenRes) obj;
				//decode data
				if(res != null && res.getCode() == 1){
					DeviceTokenInfo info = res.getInfo();
					if(info != null){
						// show download app button
						Config.getInstance().setIsShowAppbar(info.getShowappbar()==1);
						// show gzsmxy button
						Config.getInstance().setIsShowGirlCollege(info.getShownsxy()==1);
						// save girl promotion version
						Config.getInstance().setGirlpromotionver(info.getGirlpromotionver());
						//save hair version
						Config.getInstance().setHairVer(info.getHairversion());
						//save hair promotion version
						Config.getInstance().setHairPromotionVer(info.getHairPromotionversion());
						//save puzzle version
						Config.getInstance().setPuzzleVer(info.getPuzzleversion());
						//save hair unlock url
						Config.getInstance().setHairunlockurl(info.getHairunlockurl());
						//set word version
						Config.getInstance().setWordVer(info.getTextversion());
						//set frame version
						Config.getInstance().setFrameVer(info.getFrameversion());
						 
						 // The download-app offer is processed only on a first launch over Wi-Fi;
						 // otherwise Config's download-app state is left unchanged.
						 if(firstLaunch && Common.isWifiConnected(this))
							 handleDownloadApp(info.getDownloadapp());
						 // save promotions
						 handlePromotionInfo(info.getPromotions());
						 // save function
						 handleFunctionInfo(info.getFunctions());
						 // save module
						 handleModuleInfo(info.getModules());
						 // save favourite
						 handleFavouriteInfo(info.getFavourite());
						 // save modification
						 handleActionInfo(info.getActions());
						 // save recommend
						 handleRecommendInfo(info.getRecommend());
						 // save background
						 handleBackgroundInfo(info.getBackground());
						 // save group icon
						 handleGroupIcons(info.getGroupIcon());
						 // save sns icons
						 handleSnsIcons(info.getSnsicon_v2());
						 // save version
						 handleVersionInfo(info.getAppversion());
							 
						 // convert hair to cache
						 handleHairIcon(info.getHairicon());
						 // hangdle college icon
						 handleCollegeIcons(info.getNsxyicon());
						 // save share banner
						 handleShareBanners(info.getSavesharebanner());
						
						//save banners
						handleBanners(info.getScroll(), info.getSnsheadicon());
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Only the first entry is used, and an empty list clears both flags. An empty URL clears "new"
	 * and stores nothing. Otherwise the entry is stored and ModuleThread downloads its icon. "New"
	 * is set when the module was not valid before, the stored URL is empty, or the URL differs,
	 * e.g. stored "a" and received "b"; the same URL clears it. The old URL is read before
	 * storeModule overwrites it.
	 */
	private void handleModuleInfo(List<DynamicAdInfo> infos)
	{
		if(infos==null || infos.size() == 0)
			{
				Config.getInstance().setModuleValid(false);
				Config.getInstance().setModuleNew(false);
				return;
			}
		String url = infos.get(0).getUrl();
		if(url==null || url.length() == 0)
		{
			Config.getInstance().setModuleNew(false);
		}
		else
		{
			if(!Config.getInstance().getModuleValid())
				Config.getInstance().setModuleNew(true);
			else
			{
				// check wheather to update
				String oldurl = Config.getInstance().getModuleUrl();
				if(oldurl!=null && oldurl.length()!=0)
				{
					if(!url.equals(oldurl))
					{
						Config.getInstance().setModuleNew(true);
					}
					else
						Config.getInstance().setModuleNew(false);
				}
				else
					Config.getInstance().setModuleNew(true);
			}
			Config.getInstance().storeModule(infos.get(0));
			//download files
			Thread t = new ModuleThread(infos.get(0).getIcon());
			t.start();
		}
	}
	
	
	/**
	 * Follows the same rules as handleModuleInfo, using the favourite flags, storeFavourite and
	 * FavouriteThread.
	 */
	private void handleFavouriteInfo(List<FavouriteInfo> infos)
	{
		if(infos==null || infos.size() == 0)
			{
				Config.getInstance().setFavouriteValid(false);
				Config.getInstance().setFavouriteNew(false);
				return;
			}
		String url = infos.get(0).getUrl();
		if(url==null || url.length() == 0)
		{
			Config.getInstance().setFavouriteNew(false);
		}
		else
		{
			if(!Config.getInstance().getFavouriteValid())
				Config.getInstance().setFavouriteNew(true);
			else
			{
				// check wheather to update
				String oldurl = Config.getInstance().getFavouriteUrl();
				if(oldurl!=null && oldurl.length()!=0)
				{
					if(!url.equals(oldurl))
					{
						Config.getInstance().setFavouriteNew(true);
					}
					else
						Config.getInstance().setFavouriteNew(false);
				}
				else
					Config.getInstance().setFavouriteNew(true);
			}
			Config.getInstance().storeFavourite(infos.get(0));
			//download files
			Thread t = new FavouriteThread(infos.get(0).getIcon());
			t.start();
		}
	}
	
	/**
	 * Uses the same "new" rules as handleModuleInfo, but calls no store method and passes the
	 * whole list to RecommendThread.
	 */
	private void handleRecommendInfo(List<RecommendInfo> infos)
	{
		if(infos==null || infos.size() == 0)
			{
				Config.getInstance().setRecommendValid(false);
				Config.getInstance().setRecommendNew(false);
				return;
			}
		String url = infos.get(0).getUrl();
		if(url==null || url.length() == 0)
		{
			Config.getInstance().setRecommendNew(false);
		}
		else
		{
			if(!Config.getInstance().getRecommendValid())
				Config.getInstance().setRecommendNew(true);
			else
			{
				// check wheather to update
				String oldurl = Config.getInstance().getRecommendUrl();
				if(oldurl!=null && oldurl.length()!=0)
				{
					if(!url.equals(oldurl))
					{
						Config.getInstance().setRecommendNew(true);
					}
					else
						Config.getInstance().setRecommendNew(false);
				}
				else
					Config.getInstance().setRecommendNew(true);
			}
			//download files
			Thread t = new RecommendThread(infos);
			t.start();
		}
	}

	/**
	 * Function validity is cleared in both branches; a non-empty list is passed whole to
	 * FunctionThread.
	 */
	private void handleFunctionInfo(List<FunctionInfo> infos) {
		if(infos==null || infos.size() == 0)
			{
				Config.getInstance().setFunctionValid(false);
				return;
			}
		Config.getInstance().setFunctionValid(false);
		//download files
		Thread t = new FunctionThread(infos);
		t.start();
	}

	/**
	 * Stores only the first promotion and downloads its icon through PromotionThread, which also
	 * receives this activity. An empty list marks the promotion invalid, which makes showPromotion
	 * move on at once.
	 */
	private void handlePromotionInfo(List<PromotionInfo> infos) {
		if(infos==null || infos.size() == 0)
			{
				Config.getInstance().setPromotionValid(false);
				return;
			}
		Config.getInstance().storePromotion(infos.get(0));
		//download files
		Thread t = new PromotionThread(
				LaunchActivity.this, 
				infos.get(0).getIcon());
		t.start();
	}
	
	/**
	 * A null first entry, or an app whose package is already installed, marks the offer invalid.
	 * Otherwise the entry is stored and AppThread downloads its icon. The analytics event fires
	 * for any non-null entry, installed or not.
	 */
	private void handleDownloadApp(List<DownloadAppInfo> infos)
	{
		if(infos==null || infos.size() == 0)
			{
				Config.getInstance().setDownloadAppValid(false);
				return;
			}
		DownloadAppInfo info = infos.get(0);
		if(info == null){
			Config.getInstance().setDownloadAppValid(false);
			return;
		}
			
		MobclickAgent.onEvent(
				LaunchActivity.this, 
				"overall_LaunchAdInit");
		if(ApkUtil.isAppInstalled(this.getApplicationContext(), info.getPackagename()))
			Config.getInstance().setDownloadAppValid(false);
		else{
			Config.getInstance().storeDownloadApp(infos.get(0));
			//download files
			Thread t = new AppThread(infos.get(0).getIcon());
			t.start();
		}
	}
	
	
	/**
	 * Stores the first entry and downloads its picture URL; an empty list marks the action
	 * invalid.
	 */
	private void handleActionInfo(List<ActionUrlInfo> infos)
	{
		if(infos==null || infos.size() == 0)
			{
				Config.getInstance().setActionValid(false);
				return;
			}
		Config.getInstance().storeAction(infos.get(0));
		//download files
		Thread t = new ActionThread(infos.get(0).getPictureurl());
		t.start();
	}
	
	/**
	 * Stores the first entry and downloads its URL; an empty list marks the background invalid.
	 */
	private void handleBackgroundInfo(List<BackgroundInfo> infos)
	{
		if(infos==null || infos.size() == 0)
			{
				Config.getInstance().setBackgroundValid(false);
				return;
			}
		Config.getInstance().storeBackground(infos.get(0));
		//download files
		Thread t = new BackgroundThread(infos.get(0).getUrl());
		t.start();
	}
	
	
	/**
	 * Validity is reset before the empty check, so a missing or empty list leaves group icons
	 * reset; otherwise the whole list is stored and downloaded.
	 */
	private void handleGroupIcons(List<GroupIconInfo> infos)
	{
		Config.getInstance().resetGroupIconValid();
		if(infos==null || infos.size() == 0){
			return;
		}
		//store into config
		Config.getInstance().storeGroupIcon(infos);
		//download files
		Thread t = new GroupIconThread(infos);
		t.start();
	}
	
	
	/**
	 * Makes no Config change; a missing or empty list does nothing.
	 */
	private void handleSnsIcons(List<SNSIconInfo> infos)
	{
		if(infos==null || infos.size() == 0){
			return;
		}
		//download files
		Thread t = new SnsIconThread(infos);
		t.start();
	}
	
	/**
	 * A null info leaves the stored version and upgrade URL as they were.
	 */
	private void handleVersionInfo(VersionInfo info)
	{
		if(info==null){
			return;
		}
		Config.getInstance().setVersion(info.getVer());
		Config.getInstance().setVersionUrl(info.getUpgradeurl());
	}
	
	/**
	 * Both the info and its URL must be present before HairIconThread starts.
	 */
	private void handleHairIcon(HairIconInfo info)
	{
		//check value
		if(info == null || info.getUrl() == null)
			return;
		new HairIconThread(info).start();
	}
	
	/**
	 * The new-icon flag is cleared either way, and only the first entry is downloaded.
	 */
	private void handleCollegeIcons(List<CollegeIconInfo> infos){
		
		if(infos==null || infos.size() == 0){
			Config.getInstance().setNewCollegeIconValid(false);
			return;
		}
		Config.getInstance().setNewCollegeIconValid(false);
		//download files
		new CollegeIconThread(infos.get(0)).start();
		
	}
	
	/**
	 * Validity is reset first, as in handleGroupIcons, so an empty list leaves share banners
	 * reset.
	 */
	private void handleShareBanners(List<ShareBannerInfo> infos){
		Config.getInstance().resetShareBannerValid();
		if(infos==null || infos.isEmpty()){
			return;
		}
		//download files
		new ShareBannerThread(infos).start();
	}
	
	/**
	 * Both values are stored without checks, so null passes straight into Config.
	 */
	private void handleBanners(List<BannerInfo> infos, String iconurl)
	{
		Config.getInstance().setBanners(infos);
		Config.getInstance().setIconUrl(iconurl);
	}
}

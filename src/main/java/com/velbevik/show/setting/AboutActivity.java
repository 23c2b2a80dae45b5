/*
 * Runs the about screen. It shows the app version, opens popups with business contacts, WeChat and
 * Weibo details, and checks for updates through UmengUpdateAgent. Each click is handled by a
 * separate listener object that receives this activity and calls back into its package-private
 * final methods, such as checkUpdate, showNoUpdateDialog and cancelRequest. The no-update dialog
 * is built once in onCreate and shown on demand. The business, WeChat and Weibo popups are built
 * on first use and reused after that. An update check also starts automatically each time the
 * screen is created fresh.
 */
package com.velbevik.show.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.sns.ShareDataManager;
import com.sina.weibo.sdk.api.ApiUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

public class AboutActivity extends BaseActivity {
	@SuppressWarnings("unused")
	private static final String TAG = AboutActivity.class.getSimpleName();
	TextView tip1View;
	TextView tip2View;
	PopupWindow weiboPopup;
	ProgressBar downloadProgressBar;
	TextView downloadProgressText;
	UpdateResponse updateResponse;
	Button checkButton;
	boolean checkingUpdate = false;
	/**
	 * Passed to RPCClient in cancelRequest and then reset to -1 there.
	 */
	private int pendingRequestId;

	/**
	 * Negative ids for onCreateDialog; any other id falls through to the base class.
	 */
	private static final int LOADING_DIALOG = -100;
	private static final int ATTENTION_DIALOG = -101;

	private ShareDataManager shareDataManager;
	IWXAPI wxApi;
	private AlertDialog noUpdateDialog;
	private Handler handler = new Handler();
	PopupWindow downloadPopup = null;
	PopupWindow businessPopup = null;
	PopupWindow weixinPopup = null;

	/**
	 * The views are wired first, then the no-update dialog is built, the WeChat API is registered,
	 * and finally an automatic update check starts.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A restored instance is not rebuilt; it reports back and closes.
		if (savedInstanceState != null) {
			setResult(513);
			finish();
			return;
		}
		setContentView(R.layout.about);
		TextView text = (TextView) findViewById(R.id.title);
		text.setText(getString(R.string.about));
		TextView backButton = (TextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new BackClickListener(this));
		TextView shareButton = (TextView) findViewById(R.id.about_close);
		shareButton.setOnClickListener(new CloseClickListener2(this));
		initViews();
		createNoUpdateDialog();
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		// Starts a check whose result goes to AutoUpdateListener, separately from the check
		// started by the button.
		setUmengUpdateListener();
	}

	private void initViews() {
		TextView versionView = (TextView) findViewById(R.id.about_version);
		// Kept as the fallback when the package lookup fails, so the label then reads "V 0.0.0".
		String ver = "0.0.0";
		PackageManager manager = getPackageManager();
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			ver = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		versionView.setText("V " + ver);

		TextView launchView = (TextView) findViewById(R.id.about_welcome);
		launchView.setOnClickListener(new AboutLaunchListener(this));

		TextView weiboView = (TextView) findViewById(R.id.about_sina);
		weiboView.setOnClickListener(new AboutWeiboClickListener(this));

		TextView businessView = (TextView) findViewById(R.id.about_business);
		businessView.setOnClickListener(new AboutBusinessClickListener(this));

		TextView weixinView = (TextView) findViewById(R.id.about_weixin);
		weixinView.setOnClickListener(new AboutWeixinClickListener(this));

		tip1View = (TextView) findViewById(R.id.about_tip1);
		tip2View = (TextView) findViewById(R.id.about_tip2);

		// Underline is added to the paint's existing flags.
		tip2View.getPaint().setFlags(tip2View.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		tip2View.setOnClickListener(new UpdateClickListener(this));

		// Both tips start hidden; tip2's click is already routed to UpdateClickListener for
		// whenever the tips are shown.
		tip1View.setVisibility(View.GONE);
		tip2View.setVisibility(View.GONE);

		checkButton = (Button) findViewById(R.id.about_check);
		checkButton.setOnClickListener(new CheckUpdateClickListener(this));
	}

	/**
	 * On a channel where Common.isLimitedChannel is true, no network check is made and
	 * onUpdateNotNeeded runs instead.
	 */
	final void checkUpdate() {
		if (Common.isLimitedChannel(this)) {
			onUpdateNotNeeded();
		} else {
			checkUpdateWithUmeng();
		}
	}
	
	private void onUpdateNotNeeded() {
	}

	/**
	 * Same steps as setUmengUpdateListener; the only difference is that the result goes to
	 * UpdateCheckListener.
	 */
	private void checkUpdateWithUmeng() {
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UpdateCheckListener(this));
	}

	/**
	 * Automatic pop-up is turned off so the listener, not the agent, decides what to show.
	 */
	private void setUmengUpdateListener() {
		UmengUpdateAgent.update(this);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new AutoUpdateListener(this));
	}

	/**
	 * Built once. The positive button is handled by AboutUpdateDismissListener and the negative
	 * one by AboutFeedbackListener.
	 */
	private void createNoUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.no_update);
		builder.setPositiveButton(R.string.weibo_close, new AboutUpdateDismissListener(this));
		builder.setNegativeButton(R.string.give_advice, new AboutFeedbackListener(this));
		noUpdateDialog = builder.create();
	}

	/**
	 * The dialog is null only when onCreate returned early for a restored instance.
	 */
	final void showNoUpdateDialog() {
		if(noUpdateDialog != null)
			noUpdateDialog.show();
	}

	/**
	 * Package-private and final like the other callbacks here, so listener classes in this package
	 * can register Umeng handlers through the activity.
	 */
	final void setUmengDialogListener() {
		UmengUpdateAgent.setDialogListener(new AboutUpdateButtonListener(this));
	}

	final void setUmengDownloadListener() {
		UmengUpdateAgent.setDownloadListener(new AboutDownloadListener(this));
	}

	// Builds a new download popup without showing it.
	protected void showDownloadPopup() {
		// Dropping the old reference makes the check below always pass, so each call inflates a
		// fresh layout and rebinds downloadProgressBar and downloadProgressText to the new views.
		if (downloadPopup != null)
			downloadPopup = null;
		if (downloadPopup == null) {
			View view = View.inflate(this, R.layout.pop_download, null);
			downloadPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			downloadPopup.setOutsideTouchable(true);
			downloadPopup
					.setAnimationStyle(android.R.style.Animation_Toast);
			downloadPopup.setTouchInterceptor(
					new AboutDownloadPopupTouchListener(this));
			downloadProgressBar = (ProgressBar) view.findViewById(R.id.download_progressbar);
			downloadProgressText = (TextView) view.findViewById(R.id.download_progressbar_text);
			view.findViewById(R.id.hide_download_button).setOnClickListener(
					new AboutDownloadPopupClickListener(this));
		}
		
	}
	/**
	 * The first call inflates, shows, and then wires the close and copy handlers. Later calls show
	 * the same instance again without rebuilding it.
	 */
	protected void showBusinessPopup() {
		if (businessPopup == null) {
			View view = View.inflate(this, R.layout.about_business, null);
			businessPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			businessPopup.setOutsideTouchable(true);
			businessPopup
					.setAnimationStyle(android.R.style.Animation_Toast);
			businessPopup.setTouchInterceptor(
					new AboutBusinessPopupTouchListener(this));
			businessPopup.showAtLocation(getWindow().getDecorView(),
					Gravity.CENTER, 0, 0);
			ImageView closeView = (ImageView) view
					.findViewById(R.id.close);
			closeView.setOnClickListener(
					new AboutBusinessPopupClickListener(this));
			TextView qqView = (TextView) view.findViewById(R.id.about_qq);
			qqView.setOnClickListener(
					new AboutCopyQqListener(this));
			TextView phoneView = (TextView) view
					.findViewById(R.id.about_phone);
			phoneView.setOnClickListener(
					new AboutCopyPhoneListener(this));
			TextView emailView = (TextView) view
					.findViewById(R.id.about_email);
			emailView.setOnClickListener(
					new AboutCopyEmailListener(this));
		} else {
			businessPopup.showAtLocation(getWindow().getDecorView(),
					Gravity.CENTER, 0, 0);
		}

		
	}

	
	/**
	 * Follows the same build-once, show-again pattern as showBusinessPopup, with a close handler
	 * and one copy handler.
	 */
	protected void showWeixinPopup() {
		if (weixinPopup == null) {
			View view = View.inflate(this, R.layout.about_weixin, null);
			weixinPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			weixinPopup.setOutsideTouchable(true);
			weixinPopup
					.setAnimationStyle(android.R.style.Animation_Toast);
			weixinPopup.setTouchInterceptor(
					new AboutWeixinPopupTouchListener(this));
			weixinPopup.showAtLocation(getWindow().getDecorView(),
					Gravity.CENTER, 0, 0);
			ImageView closeView = (ImageView) view
					.findViewById(R.id.close);
			closeView.setOnClickListener(
					new AboutWeixinPopupClickListener(this));
			TextView versionView = (TextView) view
					.findViewById(R.id.about_weixin_bottom);
			versionView.setOnClickListener(
					new AboutCopyWeixinListener(this));
		} else {
			weixinPopup.showAtLocation(getWindow().getDecorView(),
					Gravity.CENTER, 0, 0);
		}

		
	}
	/**
	 * Same lazy pattern as the other popups; the copy handler is bound to the view with id
	 * about_weixin_bottom in this layout as well.
	 */
	final void showWeiboPopup() {
		if (weiboPopup == null) {
			@SuppressLint("InflateParams")
			View view = View.inflate(this, R.layout.about_weibo, null);
			weiboPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			weiboPopup.setOutsideTouchable(true);
			weiboPopup
					.setAnimationStyle(android.R.style.Animation_Toast);
			weiboPopup.setTouchInterceptor(
					new AboutWeiboPopupTouchListener(this));
			weiboPopup.showAtLocation(getWindow().getDecorView(),
					Gravity.CENTER, 0, 0);
			ImageView closeView = (ImageView) view
					.findViewById(R.id.close);
			closeView.setOnClickListener(
					new AboutWeiboPopupClickListener(this));
			TextView versionView = (TextView) view
					.findViewById(R.id.about_weixin_bottom);
			versionView.setOnClickListener(
					new AboutCopyWeiboListener(this));
		} else {
			weiboPopup.showAtLocation(getWindow().getDecorView(),
					Gravity.CENTER, 0, 0);
		}

		
	}

	/**
	 * Returns true only after startActivity is reached without an exception. A null result from
	 * ApiUtils.a or an empty name starts nothing and returns false.
	 */
	public boolean openWeiboApp() {
		boolean result = false;
		ApiUtils.WeiboInfo info = null;
		info = ApiUtils.a(this);
		Intent i = null;
		PackageManager manager = null;
		if (info != null) {
			try {
				// package name of the installed Weibo client
				String appName = info.a;
				if (!TextUtils.isEmpty(appName)) {
					manager = getPackageManager();
					i = manager.getLaunchIntentForPackage(appName);
					// Any exception from the lookup or the launch is swallowed, which leaves
					// result false.
					startActivity(i);
					result = true;
				}
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Adds nothing beyond the base class.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Both ids produce an indeterminate ProgressDialog with no title. They differ only in the
	 * message and in which cancel listener is attached.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case LOADING_DIALOG:
			dialog = new ProgressDialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			((ProgressDialog) dialog).setMessage(getString(R.string.loading));
			((ProgressDialog) dialog).setIndeterminate(true);
			((ProgressDialog) dialog).setCancelable(true);
			// Cancelable is true, so the back key cancels and fires the cancel listener, while a
			// touch outside does not.
			dialog.setCanceledOnTouchOutside(false);
			((ProgressDialog) dialog)
					.setOnCancelListener(new AboutDialogCancel100Listener(this));
			break;
		case ATTENTION_DIALOG:
			dialog = new ProgressDialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			((ProgressDialog) dialog).setMessage(getString(R.string.attentioning));
			((ProgressDialog) dialog).setIndeterminate(true);
			((ProgressDialog) dialog).setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
			((ProgressDialog) dialog)
					.setOnCancelListener(new AboutDialogCancel101Listener(this));
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	/**
	 * Works on the id stored in pendingRequestId, then resets it to -1.
	 */
	final void cancelRequest() {
		RPCClient.getInstance().cancelRequest(pendingRequestId);
		pendingRequestId = -1;
	}

}

/*
 * Signs a user in with a phone number and password, optionally with an image captcha, or through
 * social login helpers. It also links to SMS login, password recovery and a country picker. Text
 * watchers track which fields are empty and keep the login button enabled only when the needed
 * fields are filled. Password login and captcha requests go through UserManager, and their results
 * return as UserBean events on the event bus. On success the screen either finishes with result
 * 103, when started with IS_FINISH, or opens MainActivity, and it then posts an EventBean(1) and
 * records the login method.
 */
package com.bralefen.video;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bralefen.effvideo.MainActivity;
import com.bralefen.camera.databinding.ActivityLoginBinding;
import com.bralefen.camera.stats.EventTracker;
import com.bralefen.eventbus.EventBusHolder;
import com.bralefen.preferences.SPSettings;
import com.bralefen.usersdk.alimon.lib.asocial.login.ConfigReader;
import com.bralefen.usersdk.alimon.lib.asocial.login.SocialLoginListener;
import com.bralefen.usersdk.alimon.lib.asocial.login.SocialType;
import com.bralefen.usersdk.crypto.PasswordEncoder;
import com.bralefen.usersdk.user.UserManager;
import com.bralefen.usersdk.user.bean.UserBean;
import com.bralefen.utils.LogUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video.model.EventBean;
import com.bralefen.video.model.SortModel;
import com.bralefen.video.utils.LoadingDialog;
import com.qihoo.preference.PreferencesManager;
import com.velbevik.show.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends VideoBaseActivity implements View.OnClickListener {
	ActivityLoginBinding binding;
	private SPSettings settings;

	/**
	 * The monitor for the double-checked creation in getSocialLoginHelper.
	 */
	private Object lock=new Object();
	/**
	 * Read from the IS_FINISH extra. When true, a successful login returns result 103 and finishes
	 * instead of opening MainActivity.
	 */
	private boolean finishOnLogin=false;

	private ConfigReader socialLoginHelper;


	/**
	 * Set by each login route when it is tapped and reported with the success tracking event.
	 */
	private String loginMethod;
	/**
	 * Creates the social login helper on first use and returns the same instance afterwards, so
	 * onActivityResult passes results to the helper that started the login.
	 */
	private ConfigReader getSocialLoginHelper(){
		if(socialLoginHelper==null){
			synchronized (lock) {
				if(socialLoginHelper==null){
					socialLoginHelper=new ConfigReader(this);
				}
			}
		}
		return socialLoginHelper;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		binding = (ActivityLoginBinding) DataBindingUtil.setContentView(this, R.layout.activity_login);
		setTitleText(getResources().getString(R.string.login));
		setRightText(getResources().getString(R.string.register));

		if(getIntent()!=null){
			Bundle extras = getIntent().getExtras();
			if(extras!=null){
				finishOnLogin=extras.getBoolean("IS_FINISH");
			}
		}

		titleRight.setTextColor(getResources().getColor(R.color.title_yellow));
		if (!EventBusHolder.getInstance().getEventBus().isRegistered(this)) {
			EventBusHolder.getInstance().getEventBus().register(this);
		}

		setTitleCallback(new LoginTitleCallback(this));
		
		binding.qihoologinTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		binding.qihoologinTv.getPaint().setAntiAlias(true);
		

		binding.registerUseMsgTv.setOnClickListener(this);
		binding.loginBtn.setOnClickListener(this);
		binding.reflushImg.setOnClickListener(this);
		binding.codeImg.setOnClickListener(this);
		binding.qqLayout.setOnClickListener(this);
		binding.weiboLayout.setOnClickListener(this);
		binding.weixinLayout.setOnClickListener(this);
		binding.forgetpwdTv.setOnClickListener(this);
		binding.qihoologinTv.setOnClickListener(this);
		binding.mobileSiteLayout.setOnClickListener(this);

		// Each watcher updates one emptiness flag and recomputes the button state on every edit.
		binding.mobieEt.addTextChangedListener(new InputWatcher(binding.mobieEt));
		binding.pwdEt.addTextChangedListener(new InputWatcher(binding.pwdEt));
		binding.codeEt.addTextChangedListener(new InputWatcher(binding.codeEt));

		settings = PreferencesManager.getSettings();
		binding.qqLayout.setVisibility(settings.isQQLoginEnable ? View.VISIBLE : View.GONE);
	}

	// 手机号和密码都不为空，且验证码可见时验证码也不为空，才允许登录
	private void updateLoginButton() {
		if (!phoneEmpty && !pwdEmpty) {
			// The code row becomes visible when a type 16 captcha arrives. Until then an empty
			// code field does not block login.
			if (binding.codeLayout.isShown()) {
				if (!codeEmpty) {
					binding.loginBtn.setTextColor(Color.BLACK);
					binding.loginBtn.setEnabled(true);
					binding.loginBtn.setBackgroundResource(R.drawable.login_btn_selector);
				} else {
					binding.loginBtn.setTextColor(Color.WHITE);
					binding.loginBtn.setEnabled(false);
					binding.loginBtn.setBackgroundResource(R.drawable.login_btn_empty);
				}
			} else {
				binding.loginBtn.setTextColor(Color.BLACK);
				binding.loginBtn.setEnabled(true);
				binding.loginBtn.setBackgroundResource(R.drawable.login_btn_selector);
			}
		} else {
			binding.loginBtn.setTextColor(Color.WHITE);
			binding.loginBtn.setEnabled(false);
			binding.loginBtn.setBackgroundResource(R.drawable.login_btn_empty);
		}
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login_btn: // 密码手机登录
			// Spaces are removed before the check, so "123 4567 8901" still passes as 11
			// characters.
			String content = binding.mobieEt.getText().toString().replace(" ", "");
			boolean isPhoneValid = !TextUtils.isEmpty(content) && content.length() == 11;
			if (!isPhoneValid) {
				ToastUtils.show(LoginActivity.this, getResources().getString(R.string.error_login_mobie));
				return;
			}

			// Sends countryCode plus the number without spaces, the encoded password, and whatever
			// is in the code field, even while the captcha row is hidden.
			UserManager.getInstance().login(
					countryCode+binding.mobieEt.getText().toString().replace(" ", ""), PasswordEncoder.encode(binding.pwdEt.getText().toString()),
					binding.codeEt.getText().toString());
			loginMethod="手机号";
			break;
		case R.id.mobile_site_layout:
			Intent intent = new Intent(LoginActivity.this, CityPhoneActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.reflush_img:
			// Asks for a fresh captcha for the current number. A type 16 result that carries a
			// captcha URL loads the image.
			UserManager.getInstance().requestCaptcha(countryCode+binding.mobieEt.getText().toString().replace(" ", ""));
			break;
		case R.id.register_use_msg_tv:
			Intent i = new Intent(this, FastLoginActivity.class);
			i.putExtra("FAST_FROM", "LOGIN_FROM_REGISTER");
			startActivity(i);
			loginMethod="验证码";
			break;
		case R.id.forgetpwd_tv:
			startActivity(new Intent(this, ForgetPwdActivity.class));
			break;
			
		case R.id.qihoologin_tv:
			// socialLoginInProgress blocks repeated taps until onActivityResult or onResume clears
			// it.
			if(!socialLoginInProgress){
				loginMethod="360账号";
				socialLoginInProgress=true;
				ConfigReader socialLoginHelper= getSocialLoginHelper();
				socialLoginHelper.login(SocialType.QIHOO, socialListener);
			}
			break;
			//微博登录
		case R.id.weibo_layout:
			if(!socialLoginInProgress){
				loginMethod="微博";
				socialLoginInProgress=true;
				// The loading dialog is shown for these routes but not for the account link above.
				// onDestroy dismisses and releases it.
				LoadingDialog.getInstance().show(this, true, getResources().getString(R.string.loading));
				ConfigReader socialLoginHelper= getSocialLoginHelper();
				socialLoginHelper.login(SocialType.WEIBO, socialListener);
			}
			break;
		case R.id.weixin_layout:
			if(!socialLoginInProgress){
				loginMethod="微信";
				socialLoginInProgress=true;
				LoadingDialog.getInstance().show(this, true, getResources().getString(R.string.loading));
				ConfigReader socialLoginHelper= getSocialLoginHelper();
				socialLoginHelper.login(SocialType.WEIXIN, socialListener);
			}
			break;
			//QQ登录
		case R.id.qq_layout:
			if(!socialLoginInProgress){
				loginMethod="QQ";
				socialLoginInProgress=true;
				LoadingDialog.getInstance().show(this, true, getResources().getString(R.string.loading));
				ConfigReader socialLoginHelper= getSocialLoginHelper();
				socialLoginHelper.login(SocialType.QQ, socialListener);
			}
			break;
			
		
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// Dismisses any loading dialog left from a social login before the shared instance is
		// released.
		LoadingDialog.getInstance().dismiss();
		LoadingDialog.release();
		super.onDestroy();
	}

	private SocialLoginListener socialListener=new SocialLoginHandler(this);
	/**
	 * Runs on the main thread for UserBean events while registered, between onResume and onStop.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UserBean userBean) {
		if (isFinishing()) {
			return;
		}
		new StringBuilder("onEventMainThread:userBean==").append(userBean.toString());
		LogUtils.log();
		switch (userBean.type) {
				//手机登陆
			case 1:
				// A type 1 success finishes the screen or opens MainActivity, then notifies other
				// subscribers and tracks the method. Failures are ignored here.
				if (userBean.errno==0) {
					if(finishOnLogin){
						setResult(103);
						finish();
					}else{
						Intent intent = new Intent(this, MainActivity.class);
						startActivity(intent);
					}
					EventBusHolder.getInstance().getEventBus().post(new EventBean(1));
					EventTracker.track("usercenter_login_success", "method", loginMethod );
				}
				break;
			case 15:
				// Every error first toasts errmsg, and the branches below add handling for each
				// code.
				if (userBean.errno!=0) {
					ToastUtils.show(this, userBean.errmsg);
				}
				if (userBean.errno == 0) {
					if(finishOnLogin){
						setResult(103);
						finish();
					}else{
						Intent intent = new Intent(this, MainActivity.class);
						startActivity(intent);
					}
					EventTracker.track("usercenter_login_success", "method", loginMethod );
					EventBusHolder.getInstance().getEventBus().post(new EventBean(1));
				} else if (userBean.errno == 1122||userBean.errno == 1120) {
					UserManager.getInstance().requestCaptcha(countryCode+binding.mobieEt.getText().toString().replace(" ", ""));

				} else if (userBean.errno == 1141) {
				} else if (userBean.errno == 1142) {
					ToastUtils.show(this, TextUtils.isEmpty(userBean.errmsg)?getString(R.string.login_err_switch_2_captcha):userBean.errmsg);

				} else {
					// These four codes, like 1141 above, get nothing beyond the first toast.
					if (userBean.errno == 1105 || userBean.errno == 1146 || userBean.errno == 1143 || userBean.errno == 1147) {

					} else {
						ToastUtils.show(this, TextUtils.isEmpty(userBean.errmsg)?getString(R.string.login_err_retry):userBean.errmsg);
					}
				}
				break;
			case 16:
				if (userBean.errno == 0) {
					// The visible code row changes updateLoginButton's rule on the next edit. The
					// image is loaded with disk caching turned off.
					if (!TextUtils.isEmpty(userBean.captcha)) {
						binding.codeLayout.setVisibility(View.VISIBLE);
						Glide.with(this).load(userBean.captcha).asBitmap()
								.diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(binding.codeImg);
					}
				}

				break;
			default:
				break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared first, so any return from another activity re-enables the social routes.
		socialLoginInProgress=false;
		// Each of these request codes is forwarded to its own result method on the shared helper.
		if (requestCode== 32973 ) {
			getSocialLoginHelper().handleResultSso(requestCode, resultCode, data);
		} else if (requestCode== 11101){
			getSocialLoginHelper().handleResultQq(requestCode, resultCode, data);
		}else if(requestCode== 36000){
			getSocialLoginHelper().handleResult(requestCode, resultCode, data);
		}else if ((requestCode == 101)||(requestCode == 100)) {
			// A successful return for request 100 or 101 clears the static UserBean.needAuth flag.
			if (resultCode == RESULT_OK) {
				UserBean.needAuth = false;
			}
		} else if (requestCode == 1 && data != null) {
			// 选择国家后返回
			if (resultCode == RESULT_OK) {
				// The picked code is stored and used as the prefix for later login and captcha
				// requests.
				SortModel model = (SortModel) data.getSerializableExtra("model");
				binding.countryTv.setText(model.getName()+model.getCode());
				countryCode=model.getCode();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		// Also cleared on resume, so returning to this screen re-enables the social buttons even
		// when no result was delivered.
		socialLoginInProgress=false;
		super.onResume();
		if(!EventBusHolder.getInstance().getEventBus().isRegistered(this)){
			EventBusHolder.getInstance().getEventBus().register(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(EventBusHolder.getInstance().getEventBus().isRegistered(this)){
			EventBusHolder.getInstance().getEventBus().unregister(this);
		}
	}
	/**
	 * The prefix for the phone number in login and captcha requests, replaced by the picker
	 * result.
	 */
	private String countryCode="+86";
	
	boolean socialLoginInProgress=false;
	/**
	 * These start true to match empty fields. updateLoginButton reads them on every edit.
	 */
	boolean phoneEmpty=true;
	boolean pwdEmpty=true;
	boolean codeEmpty=true;
	/**
	 * Tells its field apart by view id and acts only in onTextChanged, where it updates the
	 * matching flag and refreshes the button.
	 */
	private class InputWatcher implements android.text.TextWatcher
    {
        private EditText mEditText;

        public InputWatcher(EditText text)
        {
            mEditText = text;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        	if(mEditText.getId()==R.id.mobie_et){
        		phoneEmpty=TextUtils.isEmpty(s);
        	}
        	if(mEditText.getId()==R.id.pwd_et){
        		pwdEmpty=TextUtils.isEmpty(s);
        	}
        	if(mEditText.getId()==R.id.code_et){
        		codeEmpty=TextUtils.isEmpty(s);
        	}

        	updateLoginButton();
        }

        @Override
        public void afterTextChanged(Editable s)
        {
        }
    }
	
}

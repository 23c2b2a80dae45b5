/*
 * Resets a forgotten password using a phone number, an SMS code and a new password, and reuses the
 * registration layout. The get-code tap starts a one-second Timer countdown, shown by
 * countdownHandler on the main thread, and asks UserManager for a "forgot" code. When the count
 * reaches zero, message 2 calls resetCountdown, which cancels the timer and restores the label and
 * its saved colors. The done button checks the password, marks it as weak or not, and sends the
 * encoded password with the code. A successful reset, type 17, logs the account out and closes the
 * screen.
 */
package com.bralefen.video;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bralefen.eventbus.EventBusHolder;
import com.bralefen.usersdk.crypto.PasswordEncoder;
import com.bralefen.usersdk.user.UserManager;
import com.bralefen.usersdk.user.bean.UserBean;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video.manager.AccountManager;
import com.bralefen.video.model.SortModel;
import com.bralefen.video.utils.PasswordChecker;
import com.velbevik.show.R;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//找回密码
public class ForgetPwdActivity extends VideoBaseActivity implements View.OnClickListener {
	TextView getCodeView;
	private EditText phoneInput;
	private EditText passwordInput;
	private EditText codeInput;
	private Button nextButton;
	private View siteLayout;
	private TextView countryText;
	Timer timer;
	TimerTask timerTask;
	/**
	 * Decremented on the Timer thread and read on the main thread when each tick is handled.
	 */
	Integer countdownSeconds=60;
	int countdownTicks=0;
	/**
	 * Set false when a countdown starts and set true again in resetCountdown, so taps during a
	 * countdown are ignored.
	 */
	boolean canSendCode=true;
	/**
	 * The label colors captured just before they are greyed out, so that resetCountdown can
	 * restore them exactly.
	 */
	ColorStateList codeTextColors;
	
	Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case 0:

				if (getCodeView!=null) {
					getCodeView.setText(countdownSeconds + getString(R.string.sms_wait_resend));
				}
				break;
			case 1:
				if (getCodeView!=null) {
					getCodeView.setText(countdownSeconds + getString(R.string.sms_wait_resend));
				}
				break;
			case 2:
				// Unlike the tick cases, message 2 hands all cleanup to resetCountdown, which
				// cancels the timer from the main thread.
				resetCountdown();
				break;
			default:
				break;
			}
		}

	};

	// 倒计时结束，恢复获取验证码按钮
	private void resetCountdown(){
		// Acts only while a countdown is live. A further message 2 that is already queued finds
		// both fields null after the first reset and is ignored.
		if (timer!=null&&timerTask!=null) {
			cancelTimer();
			countdownSeconds=60;
			countdownTicks=0;
			canSendCode=true;
			getCodeView.setClickable(true);
			getCodeView.setTextColor(codeTextColors);
			getCodeView.setText(R.string.pwd_get_captcha);
		}
	}
	
	/**
	 * resetCountdown depends on these fields being null after this call to tell that no countdown
	 * is running.
	 */
	final void cancelTimer(){
		if (timer!=null) {
			timer.cancel();
			timer=null;
		}
		if (timerTask!=null) {
			timerTask.cancel();
			timerTask=null;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setTitleText(getResources().getString(R.string.find_pwd));
		if(!EventBusHolder.getInstance().getEventBus().isRegistered(this)){
			EventBusHolder.getInstance().getEventBus().register(this);
		}
		getCodeView = (TextView) findViewById(R.id.getCode_tv);
		phoneInput = (EditText) findViewById(R.id.mobie_et);
		passwordInput = (EditText) findViewById(R.id.pwd_et);
		codeInput = (EditText) findViewById(R.id.code_et);
		nextButton = (Button) findViewById(R.id.next_btn);
		countryText = (TextView) findViewById(R.id.country_tv);
		siteLayout = findViewById(R.id.mobile_site_layout);

		getCodeView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		siteLayout.setOnClickListener(this);
		nextButton.setText(R.string.forget_pwd_done);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelTimer();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.getCode_tv:// 获取验证码
			if (canSendCode) {

				if (TextUtils.isEmpty(phoneInput.getText().toString())
						&& phoneInput.getText().toString().length() != 11) {// 无效的电话号
					ToastUtils.show(this, getString(R.string.login_input_valid_phone));
					return;
				}
				getCodeView.setClickable(false);
				canSendCode=false;
				// The colors must be saved before the grey is applied on the next line; otherwise
				// the reset would restore grey.
				codeTextColors = getCodeView.getTextColors();
				getCodeView.setTextColor(getResources().getColor(R.color.common_subtext_color));
				cancelTimer();
				timer = new Timer();
				timerTask = new TimerTask() {

					@Override
					public void run() {
						// At 60 s with a tick each second from time 0, the value reaches 0 at
						// about 60 s. From then on each tick sends message 2 until the reset
						// cancels the timer.
						if (countdownSeconds <= 0) {
							countdownHandler.sendEmptyMessage(2);
						} else {
							if (countdownTicks==0) {
								countdownHandler.sendEmptyMessage(0);
							}else {
								countdownHandler.sendEmptyMessage(1);
							}
							
							countdownTicks++;
							countdownSeconds--;
						}
					}
				};
				timer.schedule(timerTask, 0, 1000);
				// The number is sent without a country prefix. The picker result only changes
				// countryText.
				UserManager.getInstance().sendCode(phoneInput.getText().toString(), "forgot");
			}
			break;
		case R.id.next_btn:// 找回密码
			if (TextUtils.isEmpty(passwordInput.getText().toString())) {
				ToastUtils.show(this, getString(R.string.pwd_must_input));
				return;
			}

			// Reached only with a non-empty password. Anything shorter than six characters, e.g.
			// five, is rejected before any request is made.
			if ((!TextUtils.isEmpty(passwordInput.getText().toString()))&&passwordInput.getText().toString().length()<6) {
				ToastUtils.show(this, getString(R.string.pwd_length_at_least));
				return;
			}

			// "Y" is sent for a password that the checker accepts and "N" for a weak one, next to
			// the encoded password.
			String isFlag="Y";
			boolean isWeakPwd = PasswordChecker.isWeakPassword(passwordInput.getText().toString());
			if (isWeakPwd) {
				isFlag="N";
			}
			UserManager.getInstance().resetPassword(phoneInput.getText().toString(),
					PasswordEncoder.encode(passwordInput.getText().toString()), codeInput.getText().toString(),isFlag);

			break;
		case R.id.mobile_site_layout:// 通过国家获取区号
			startActivityForResult(new Intent(this, CityPhoneActivity.class), 1);
			break;
		default:
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UserBean userBean) {
		if (isFinishing()) {
			return;
		}
		// Every error is toasted with the server message before the switch, so the cases below
		// handle only success.
		if (userBean.errno != 0) {
			ToastUtils.show(this, userBean.errmsg);
		}
		switch (userBean.type) {
		// 验证码发送
		case 5:
			if (userBean.errno == 0) {
				ToastUtils.show(this, getString(R.string.sms_code_send_ok_text));
			}
			break;
		case 17:
			if (userBean.errno == 0) {
				ToastUtils.show(this, getString(R.string.pwd_modify_success));
				// After a successful reset the current session is logged out and the screen
				// closes.
				AccountManager.getInstance().logout();
				finish();
			} 
			break;
		case 30:
			if (userBean.errno == 0) {
				ToastUtils.show(this, getString(R.string.sms_code_send_ok_text));
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1 is handled. The picked code updates the label but is not stored.
		if (requestCode == 1 && data != null) {
			// 选择国家后返回
			if (resultCode == RESULT_OK) {
				SortModel model = (SortModel) data.getSerializableExtra("model");
				countryText.setText(model.getName() + model.getCode());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}

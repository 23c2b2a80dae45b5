/*
 * Registers an account by phone number: the user picks a country code, requests an SMS code, then
 * enters a password and the code and accepts the terms. A get-code tap starts a one-second Timer
 * whose task posts itself to handler, which updates the countdown text on the main thread and
 * resets the button when the count runs out. canSendCode blocks repeat sends and freezes the
 * phone-number watcher while a countdown runs. countryCode is put in front of the typed number for
 * both sendCode and register. Results come back as UserBean events, and a successful type 14 opens
 * SetProfileActivity.
 */
package com.bralefen.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bralefen.eventbus.EventBusHolder;
import com.bralefen.usersdk.crypto.PasswordEncoder;
import com.bralefen.usersdk.user.UserManager;
import com.bralefen.usersdk.user.bean.UserBean;
import com.bralefen.utils.NetworkUtils;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video.model.SortModel;
import com.velbevik.show.R;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterActivity extends VideoBaseActivity implements
		View.OnClickListener{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setTitleText(getResources().getString(R.string.register));
		if (!EventBusHolder.getInstance().getEventBus().isRegistered(this)) {
			EventBusHolder.getInstance().getEventBus().register(this);
		}

		getCodeView = (TextView) findViewById(R.id.getCode_tv);
		phoneInput = (EditText) findViewById(R.id.mobie_et);
		passwordInput = (EditText) findViewById(R.id.pwd_et);
		codeInput = (EditText) findViewById(R.id.code_et);
		nextButton = (Button) findViewById(R.id.next_btn);
		countryText = (TextView) findViewById(R.id.country_tv);
		clauseText = (TextView) findViewById(R.id.xieyi_tv);
		mobileSiteLayout = findViewById(R.id.mobile_site_layout);

		agreeCheckBox = (CheckBox) findViewById(R.id.cb_select);

		getCodeView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		clauseText.setOnClickListener(this);
		mobileSiteLayout.setOnClickListener(this);

		// The get-code button is enabled only while the number field is non-empty. The watcher
		// does nothing while canSendCode is false, so typing during a countdown cannot re-enable
		// the button.
		phoneInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if(!canSendCode){
					return;
				}
				if (TextUtils.isEmpty(phoneInput.getText().toString())){
					getCodeView.setTextColor(getResources()
							.getColor(R.color.white));
					getCodeView.setClickable(false);
				}else{
					getCodeView.setTextColor(getResources()
							.getColor(R.color.colorPrimary));
					getCodeView.setClickable(true);

				}
			}
		});
	}

	private EditText phoneInput;
	private EditText passwordInput;
	private EditText codeInput;
	Button nextButton;
	private View mobileSiteLayout;
	private TextView countryText;
	private TextView clauseText;
	TextView getCodeView;
	private CheckBox agreeCheckBox;
	/**
	 * Seconds left in the SMS countdown. It starts at 60 and is decremented once per tick on the
	 * main thread.
	 */
	Integer code = 60;
	/**
	 * Both are non-null only while a countdown runs, and resetGetCode relies on that to tell
	 * whether one is active.
	 */
	Timer timer;
	TimerTask timerTask;
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Each task posts itself as msg.obj, so ticks still queued from a cancelled task are
			// dropped. After cancelTimer sets timerTask to null, every late tick is ignored.
			if (msg.obj == null || msg.obj != timerTask) {
				return;
			}
			times = times + 1;
			// The task is scheduled with zero delay, so the first tick shows 59 at once. The 60th
			// tick, about 59 seconds later, brings code to 0 and calls resetGetCode.
			code--;
			if (code > 0) {
				getCodeView.setText(String.format(getString(R.string.sms_code_count_second), code));
			} else {
				resetGetCode();
			}
		}
	};
	int times = 0;
	boolean canSendCode = true;

	/**
	 * This can be called when nothing is running, and then it changes nothing. Setting both fields
	 * to null is what the handler and resetGetCode test for.
	 */
	final void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	// Stops a running countdown and makes the get-code button usable again
	private void resetGetCode() {
		// Outside a countdown this method leaves code and the button as they are.
		if (timer != null && timerTask != null) {
			cancelTimer();
			code = 60;
			times = 0;
			canSendCode = true;
			getCodeView.setTextColor(getResources().getColor(R.color.colorPrimary));
			getCodeView.setClickable(true);
			getCodeView.setText(R.string.pwd_get_captcha);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.next_btn:
			// Registration checks the network, then that the password is non-empty, then that it
			// has at least 6 characters ("12345" is rejected, "123456" passes), then the terms
			// box. The phone number and the code are sent as typed.
			if (!NetworkUtils.isConnected(this)) {
				ToastUtils
						.show(this, getString(R.string.network_err));
				return;
			}

			if (TextUtils.isEmpty(passwordInput.getText().toString())) {
				ToastUtils.show(this, getString(R.string.pwd_must_input));
				return;
			}

			if (!TextUtils.isEmpty(passwordInput.getText().toString()) && passwordInput.getText().toString().length() < 6) {
				ToastUtils.show(this, getString(R.string.pwd_length_at_least));
				return;
			}

			if (!agreeCheckBox.isChecked()) {
				ToastUtils.show(this, getString(R.string.pls_check_on_ts));
				return;
			}

			// The full number includes the country prefix, and the password is encoded. The last
			// three arguments are the same for every registration.
			UserManager.getInstance().register(
					countryCode + phoneInput.getText().toString(),
					PasswordEncoder.encode(passwordInput.getText()
							.toString()), codeInput.getText().toString(), "", "","N");
			break;

		case R.id.getCode_tv:
			if (!canSendCode) {
				return;
			}

			if (!NetworkUtils.isConnected(this)) {
				ToastUtils.show(this, getString(R.string.network_err));
				return;
			}

			// An empty number, or one of any length but 11, is rejected here.
			if (TextUtils.isEmpty(phoneInput.getText().toString())
					|| phoneInput.getText().toString().length() != 11) {
				ToastUtils.show(this, getString(R.string.login_input_valid_phone));
				return;
			}

			// The button is disabled and canSendCode is cleared before the request, so a second
			// tap during the countdown returns at the top of this case.
			getCodeView.setClickable(false);
			canSendCode = false;
			getCodeView.setTextColor(getResources().getColor(R.color.common_subtext_color));
			// Any earlier timer is stopped before its fields are replaced, so only one countdown
			// ticks at a time.
			cancelTimer();
			timer = new Timer();
			timerTask = new TimerTask() {

				@Override
				public void run() {
					handler.obtainMessage(0x101, this).sendToTarget();
				}

			};

			timer.schedule(timerTask, 0, 1000);


			UserManager.getInstance()
					.sendCode(countryCode + phoneInput.getText().toString(),
							"reg");
			break;

		case R.id.xieyi_tv:
			Intent clauseIntent = new Intent(this, ClauseActivity.class);
			startActivity(clauseIntent);
			break;

		case R.id.mobile_site_layout:
			Intent selectCountryCodeIntent = new Intent(this, CityPhoneActivity.class);
			// Request code 1 is the one onActivityResult checks for the chosen country.
			startActivityForResult(selectCountryCodeIntent, 1);
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UserBean bean) {
		if (isFinishing()) {
			return;
		}

		// Any non-zero errno shows the server message once; type 30 with 1120 and a captcha shows it below.
		if (bean.errno != 0 && !(bean.type == 30 && bean.errno == 1120 && !TextUtils.isEmpty(bean.captcha))) {
			ToastUtils.show(RegisterActivity.this, bean.errmsg);
		}

		switch (bean.type) {
			case 14: {
				if (bean.errno == 0) {
					Intent setProfileIntent = new Intent(this,
							SetProfileActivity.class);
					// The profile page gets the prefixed number, the password as typed (not
					// encoded) and the SMS code. TYPE_START_MAIN makes it open MainActivity after
					// a successful save.
					setProfileIntent.putExtra("mobile", countryCode + phoneInput.getText().toString());
					setProfileIntent.putExtra("password", passwordInput.getText().toString());
					setProfileIntent.putExtra("code", codeInput.getText().toString());
					setProfileIntent.putExtra(SetProfileActivity.EXTRA_TYPE, SetProfileActivity.TYPE_START_MAIN);
					startActivity(setProfileIntent);
				}
				break;
			}
			case 5: {
				if (bean.errno == 0) {
					ToastUtils.show(RegisterActivity.this, getString(R.string.sms_code_send_ok_text));
				}
				break;
			}
			case 30: {
				if (bean.errno == 0) {
					ToastUtils.show(RegisterActivity.this, getString(R.string.sms_code_send_ok_text));
				} else if (bean.errno == 1120 && !TextUtils.isEmpty(bean.captcha)) {
					ToastUtils.show(RegisterActivity.this, bean.errmsg);
				}
				break;
			}
		}
	}

	/**
	 * This prefix is used until a country is picked, and onActivityResult replaces it.
	 */
	private String countryCode = "+86";
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (null != data && resultCode == RESULT_OK) {
				// The picker must return a SortModel under "model". The label shows the name
				// followed by the code, and the code becomes the prefix for later sendCode and
				// register calls.
				SortModel model = (SortModel)data.getSerializableExtra("model");
				countryText.setText(model.getName() + model.getCode());
				countryCode = model.getCode();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer clears timerTask, so ticks still queued for the handler are dropped
		// once the page is gone.
		super.onDestroy();
		EventBusHolder.getInstance().getEventBus().unregister(this);
		cancelTimer();
	}
	
}

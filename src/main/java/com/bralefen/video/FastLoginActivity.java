/*
 * Lets a user sign in with a phone number and an SMS code. Tapping the get-code view checks that
 * the number is 11 characters long. It then starts a one-second Timer whose task posts countdown
 * messages to countdownHandler on the main thread, and asks UserManager to send a code to
 * countryCode plus the number. Results come back as UserBean events on the event bus and are
 * dispatched by type: a login result opens MainActivity, a send failure calls resetCountdown, and
 * a captcha result shows an image. The activity registers with the bus in onCreate and onResume
 * and unregisters in onStop.
 */
package com.bralefen.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bralefen.effvideo.MainActivity;
import com.bralefen.eventbus.EventBusHolder;
import com.bralefen.usersdk.user.UserManager;
import com.bralefen.usersdk.user.bean.UserBean;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video.model.EventBean;
import com.bralefen.video.model.SortModel;
import com.velbevik.show.R;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 快速登录 即输入手机验证码登录
 */
public class FastLoginActivity extends VideoBaseActivity implements View.OnClickListener {
	/**
	 * Doubles as the countdown display. It is unclickable while counting and becomes clickable
	 * again when the count ends or is reset.
	 */
	TextView getCodeView;
	private EditText codeInput;
	private Button nextButton;
	private View captchaLayout;
	private ImageView captchaImage;
	private TextView siteText;
	EditText phoneInput;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Written by the Timer thread and read on the main thread when a tick is handled. It goes back
	 * to 60 whenever a countdown ends or is reset.
	 */
	Integer countdownSeconds=60;
	/**
	 * Counts ticks since the countdown started. The first tick sends 0, later ones 1.
	 */
	private int countdownTicks=0;
	/**
	 * Gates the get-code branch of onClick. It starts true, and resetCountdown sets it to true
	 * again.
	 */
	private boolean canSendCode=true;
	
	/**
	 * Prefixed to the typed number in every send and login request, e.g. "+86" plus "12345678901".
	 * onActivityResult replaces it with the picked country's code.
	 */
	private String countryCode="+86";
	/**
	 * Receives countdown ticks from the Timer thread and handles them on the main thread. 0 and 1
	 * show the remaining seconds, and 2 restores the resend label. Ticks that land after the
	 * activity starts finishing are dropped.
	 */
	Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case 0:
				if (getCodeView!=null) {
					// countdownSeconds is read when the message is handled, not when it was sent,
					// so the value shown may already include the decrement the Timer makes right
					// after sending.
					getCodeView.setText(countdownSeconds + getString(R.string.sms_wait_resend));
				}
				break;
			case 1:
				if (getCodeView!=null) {
					getCodeView.setText(countdownSeconds + getString(R.string.sms_wait_resend));
				}
				break;
			case 2:
				if (getCodeView!=null) {
					getCodeView.setText(R.string.sms_send_again);
					getCodeView.setClickable(true);
					getCodeView.setTextColor(getResources().getColor(R.color.black));
				}
				break;
			default:
				break;
			}
		}

	};
	
	/**
	 * Stops a live countdown and restores the label to its resend state. It returns early when no
	 * countdown exists, so a send failure that arrives after the timer has already finished leaves
	 * the label alone. It is called only from onEventMainThread, on the main thread.
	 */
	final void resetCountdown(){
		if (timer == null||timerTask == null) {
			return;
		}
		this.canSendCode=true;
		// Cancelling first stops further ticks from decrementing the counters that are reset just
		// below.
		cancelTimer();
		countdownSeconds = 60;
		countdownTicks=0;
		getCodeView.setClickable(true);
		getCodeView.setText(R.string.sms_send_again);
		getCodeView.setTextColor(getResources().getColor(R.color.black));
	}
	/**
	 * Cancels and drops both the Timer and its task. Each step has its own try, so a failure in
	 * one step still lets the other field be cleared. It is also called from inside the TimerTask
	 * on the Timer's own thread when the count reaches zero.
	 */
	private void cancelTimer(){
		try {
			if (timer != null) {
				timer.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		timer = null;
		try {
			if (timerTask != null) {
				timerTask.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		timerTask = null;

	}
	/**
	 * Each time the window gains focus, a keyboard request for the phone field is posted to
	 * focusHandler with a 300 ms delay instead of running at once.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			focusHandler.sendEmptyMessageDelayed(0,300);
		}
	}
	/**
	 * Acts only on message 0, making the same force-show and toggle pair of input method calls
	 * that ends onCreate.
	 */
	private Handler focusHandler = new Handler(){
	
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(phoneInput, InputMethodManager.SHOW_FORCED);
				((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;

			default:
				break;
			}
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fastlogin);
		setTitle(R.string.login_sms_captcha);
		// Guarded because onResume registers too, and the bus throws if the same subscriber is
		// registered twice.
		if(!EventBusHolder.getInstance().getEventBus().isRegistered(this)){
			EventBusHolder.getInstance().getEventBus().register(this);
		}
		getCodeView = (TextView) findViewById(R.id.getCode_tv);
		phoneInput = (EditText) findViewById(R.id.mobie_et);
		codeInput = (EditText) findViewById(R.id.code_et);
		nextButton = (Button) findViewById(R.id.next_btn);
		captchaImage = (ImageView) findViewById(R.id.code_img);
		siteText = (TextView) findViewById(R.id.mobie_site);
		captchaLayout = findViewById(R.id.getcode_layout);

		getCodeView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		siteText.setOnClickListener(this);
		phoneInput.setFocusable(true);
		phoneInput.setFocusableInTouchMode(true);
		// The phone field takes focus first so that the keyboard calls below target it.
		phoneInput.requestFocus();
		((InputMethodManager) phoneInput.getContext().getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(phoneInput,
                0);

    //强制显示虚拟键盘
    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(phoneInput, InputMethodManager.SHOW_FORCED);

    //切换虚拟键盘
    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/**
	 * Pairs with the registration in onResume, so results posted while the screen is in the
	 * background are not handled here.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(EventBusHolder.getInstance().getEventBus().isRegistered(this)){
			EventBusHolder.getInstance().getEventBus().unregister(this);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(!EventBusHolder.getInstance().getEventBus().isRegistered(this)){
			EventBusHolder.getInstance().getEventBus().register(this);
		}
		
	}
	/**
	 * Stops the countdown so the Timer thread stops posting to countdownHandler once the activity
	 * is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelTimer();
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.mobie_site:// 通过国家获取区号
			// onActivityResult matches request code 1 to read the picked country.
			startActivityForResult(new Intent(this, CityPhoneActivity.class), 1);
			break;
		case R.id.getCode_tv:// 获取验证码
			if(canSendCode){

				// Only the length is checked: exactly 11 characters. For example, a 10-character
				// entry shows the invalid-phone toast and no timer starts.
				if (TextUtils.isEmpty(phoneInput.getText().toString())||phoneInput.getText().toString().length()!=11) {
					ToastUtils.show(this, getString(R.string.login_input_valid_phone));
					return;
				}
				getCodeView.setClickable(false);
				getCodeView.setTextColor(getResources().getColor(R.color.common_subtext_color));
				// Any earlier Timer is cancelled before a new one is made, so two tasks never
				// decrement the same counters.
				cancelTimer();
				timer = new Timer();
				timerTask = new TimerTask() {

					@Override
					public void run() {
						// Starting at 60 with one tick per second from time 0, tick k sees 60 - k.
						// At 60 s the value is 0, so message 2 is sent, the timer stops itself,
						// and both counters go back to 60 and 0.
						if (countdownSeconds<=0) {
							countdownHandler.sendEmptyMessage(2);
							cancelTimer();
							countdownSeconds=60;
							countdownTicks=0;
						}else {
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
				// With a delay of 0 the first tick fires at once, so the label switches to the
				// count immediately. After that it ticks once per second.
				timer.schedule(timerTask, 0, 1000);
			// The request goes out after the countdown has started. A failed result of type 5 or
			// 30 undoes the countdown through resetCountdown.
			UserManager.getInstance().sendCode(countryCode+phoneInput.getText().toString(), "login");
			}
			break;
		case R.id.next_btn:
			// The phone number and the code are sent as typed, with no local checks. The outcome
			// arrives later as a UserBean event.
			UserManager.getInstance().loginWithCode(countryCode+phoneInput.getText().toString(), "mobile",codeInput.getText().toString());
			break;
		default:
			break;
		}
	}
	/**
	 * Each branch either toasts directly or fills toastMessage, which is shown once at the end if
	 * it is non-empty.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UserBean userBean) {
		if (isFinishing()) {
			return;
		}
		String toastMessage = null;
		switch (userBean.type) {
		// 登录
		case 1:
		
			// On success MainActivity is opened and an EventBean(1) is posted on the same bus for
			// other subscribers. This activity is not finished here.
			if (userBean.errno == 0) {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				ToastUtils.show(this, getString(R.string.login_success));
				EventBusHolder.getInstance().getEventBus().post(new EventBean(1));
			} else if (userBean.errno == 1120) {
				ToastUtils.show(this, userBean.errmsg);
			} else {
				toastMessage =TextUtils.isEmpty( userBean.errmsg)? getString(R.string.login_failed_tips):userBean.errmsg;
			}
			break;
		// 发送验证码
		case 5:
			// On success the countdown keeps running and nothing is shown.
			if (userBean.errno == 0) {
				
			} else if (userBean.errno == 1120) {
				toastMessage =getString(R.string.sms_fail_2_send_tips);
				resetCountdown();
			} else {
				toastMessage =TextUtils.isEmpty( userBean.errmsg)? getString(R.string.sms_fail_2_send_tips) :  userBean.errmsg;
				resetCountdown();
			}
			break;
		case 16:
			 if (userBean.errno == 0) {
				// A captcha URL reveals the captcha row and loads the image with disk caching
				// turned off.
				if (!TextUtils.isEmpty(userBean.captcha)) {
					captchaLayout.setVisibility(View.VISIBLE);
					Glide.with(this).load(userBean.captcha).asBitmap()
					.diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(captchaImage);
				}
			}

			break;
			case 30:
			// Both error paths reset the countdown. Error 1120 always uses the fixed send-failure
			// text, and other errors prefer errmsg.
			if (userBean.errno!=0) {
				if (userBean.errno == 1120) {
					toastMessage =getString(R.string.sms_fail_2_send_tips);
					resetCountdown();
				}else {
					resetCountdown();
					toastMessage = TextUtils.isEmpty(userBean.errmsg) ? getString(R.string.sms_fail_2_send_tips) : userBean.errmsg;
				}

			}
			break;
		default:
			break;
		}
		if (!TextUtils.isEmpty(toastMessage)) {
			ToastUtils.show(this,toastMessage );
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1 with data is handled. A cancelled pick keeps the current countryCode.
		if (requestCode == 1 && data != null) {
			// 选择国家后返回
			if (resultCode == RESULT_OK) {
				SortModel model = (SortModel) data.getSerializableExtra("model");
				// The label shows the name and the code together, but only the code is kept for
				// requests.
				siteText.setText(model.getName() + model.getCode());
				countryCode=model.getCode();
			}
		}
			super.onActivityResult(requestCode, resultCode, data);
	}
}

/*
 * Registration screen for the mobile number passed in the launch intent: the user asks for an SMS
 * code, then submits a password and that code. Tapping the get-code text disables it, starts a
 * fresh one-second CountdownTask on a new Timer and asks UserManager to send the code. Tapping
 * next calls UserManager.register. Results come back as UserBean events on the main thread and are
 * handled by msg.type. An errno of 1120 makes the screen request a captcha image and, for
 * code-sending results, re-enables the get-code text. The activity subscribes to the event bus in
 * onCreate and onResume and unsubscribes in onStop; the timers are cancelled in onDestroy.
 */
package com.bralefen.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bralefen.effvideo.MainActivity;
import com.bralefen.eventbus.EventBusHolder;
import com.bralefen.usersdk.user.UserManager;
import com.bralefen.usersdk.user.bean.UserBean;
import com.bralefen.usersdk.crypto.PasswordEncoder;
import com.bralefen.utils.ToastUtils;
import com.velbevik.show.R;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SetPwdActivity extends VideoBaseActivity implements View.OnClickListener {

    private EditText pwdEdit;
    TextView getCodeTv;
    private EditText codeEdit;
    private Button nextButton;
    private String mobile;

    private ImageView codeImage;
    private View getCodeLayout;

    /**
     * Set back to 60 by resetCountdown, together with countdownTick set back to 0.
     */
    Integer countdown = 60;
    private int countdownTick = 0;
    Handler handler = new SetPwdHandler(this);
    private Timer timer;
    private TimerTask timerTask;

    /**
     * Does nothing unless both timer and timerTask are non-null, which is only true between a
     * get-code tap and the next cancelTimers. Calling it when no countdown has started leaves the
     * get-code text as it is.
     */
    final void resetCountdown() {
        if (timer!=null && timerTask!=null) {
            cancelTimers();
            countdown = 60;
            countdownTick = 0;
            getCodeTv.setClickable(true);
            getCodeTv.setText(R.string.sms_send_again);
            getCodeTv.setTextColor(getResources().getColor(R.color.text_yellow));
        }
    }

    /**
     * Nulls both fields after cancelling them. This makes the guard in resetCountdown fail, and it
     * forces the next tap to build new objects, because java.util.Timer throws
     * IllegalStateException if it is scheduled after cancel.
     */
    private void cancelTimers() {
        if (timer!=null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask!=null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fastlogin);
        // The activity must be started with extras holding "mobile". If getExtras() returns null,
        // this line throws a NullPointerException.
        mobile = getIntent().getExtras().getString("mobile");
        setTitleText(getResources().getString(R.string.set_pwd));
        new StringBuilder("===onCreate1111:").append(EventBusHolder.getInstance().getEventBus().isRegistered(this));
        // greenrobot EventBus throws if the same subscriber registers twice, so registration is
        // guarded here and again in onResume.
        if(!EventBusHolder.getInstance().getEventBus().isRegistered(this)) {
            EventBusHolder.getInstance().getEventBus().register(this);
        }

        getCodeTv = (TextView) findViewById(R.id.getCode_tv);
        pwdEdit = (EditText) findViewById(R.id.pwd_et);
        codeEdit = (EditText) findViewById(R.id.code_et);
        nextButton = (Button) findViewById(R.id.next_btn);

        codeImage = (ImageView) findViewById(R.id.code_img);
        getCodeLayout = findViewById(R.id.getcode_layout);

        getCodeTv.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.getCode_tv:
                // Blocks repeated taps until resetCountdown makes the text clickable again.
                getCodeTv.setClickable(false);
                getCodeTv.setTextColor(getResources().getColor(R.color.common_subtext_color));
                // Stops any earlier countdown first, so two taps never leave two timers running on
                // the same fields.
                cancelTimers();
                timer = new Timer();
                timerTask = new CountdownTask(this);
                // Delay 0 and period 1000 ms: the task runs at once and then once per second.
                timer.schedule(timerTask, 0, 1000);

                UserManager.getInstance().sendCode(mobile,"reg");
                break;
            case R.id.next_btn:
                // The password goes through PasswordEncoder before it is sent, while the code is
                // sent exactly as typed. Neither field is checked for being empty here.
                UserManager.getInstance().register(mobile, PasswordEncoder.encode(pwdEdit.getText().toString()),
                        codeEdit.getText().toString(), getString(R.string.prof_bralefen_video_user), "", "N");
                break;

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserBean msg) {
        // Events that arrive while the activity is finishing are ignored, so no toasts or new
        // screens come from a closing activity.
        if (isFinishing()) return;

        switch (msg.type){
            // Types 5 and 30 are handled the same way. Errno 0 shows the success toast. Errno 1120
            // shows the failure tip, asks for a captcha and resets the countdown so the user can
            // ask again. Any other errno is silent.
            case 5:
                if(msg.errno==0){
                    ToastUtils.show(this, getString(R.string.sms_code_send_ok_text));
                }else if(msg.errno==1120){
                    ToastUtils.show(this, getString(R.string.sms_fail_2_send_tips));
                    UserManager.getInstance().requestCaptcha(mobile);
                    resetCountdown();
                }
                break;
            // Registration result. On success it opens MainActivity and shows two toasts, and this
            // activity stays in the back stack. On 1120 it shows the server message and requests a
            // captcha. Other errors show only the message.
            case 14:
                if(msg.errno==0){
                    startActivity(new Intent(this, MainActivity.class));
                    Toast.makeText(this, R.string.login_success, Toast.LENGTH_SHORT).show();
                    ToastUtils.show(this, getString(R.string.sms_code_send_ok_text));
                }else if(msg.errno==1120){
                    ToastUtils.show(this, msg.errmsg);
                    UserManager.getInstance().requestCaptcha(mobile);
                }else{
                    ToastUtils.show(this, msg.errmsg);
                }
                break;
            case 16:
                if(msg.errno==0){
                    // The captcha area is revealed only when a URL is present. The disk cache is
                    // disabled so every request loads a fresh image instead of a stored one.
                    if (!TextUtils.isEmpty(msg.captcha) ){
                        getCodeLayout.setVisibility(View.VISIBLE);
                        Glide.with(this).load(msg.captcha).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(codeImage);
                    }
                }
                break;
            case 30:
                if(msg.errno==0){
                    ToastUtils.show(this, getString(R.string.sms_code_send_ok_text));
                }else if(msg.errno==1120){
                    ToastUtils.show(this, getString(R.string.sms_fail_2_send_tips));
                    UserManager.getInstance().requestCaptcha(mobile);
                    resetCountdown();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!EventBusHolder.getInstance().getEventBus().isRegistered(this)) {
            EventBusHolder.getInstance().getEventBus().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unsubscribing when the screen is no longer visible means results that arrive in the
        // background are dropped. onResume subscribes again.
        if(EventBusHolder.getInstance().getEventBus().isRegistered(this)) {
            EventBusHolder.getInstance().getEventBus().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the per-second task so it does not keep running after the activity is destroyed.
        cancelTimers();
    }
}

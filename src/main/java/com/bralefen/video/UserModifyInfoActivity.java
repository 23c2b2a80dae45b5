/*
 * Edits one profile field (nickname, signature or gender), picked by the int extra KEY_TYPE and
 * prefilled from the string extra KEY_TEMP. The new value goes back to the caller as a RESULT_OK
 * intent under "nickname", "sign" or "sex". submit builds that intent and runs from the back key,
 * and again from onDestroy when the screen is finishing. While alive, the screen also listens on
 * the event bus for UserBean replies of type 6, turns their error codes into toasts and closes on
 * success.
 */
package com.bralefen.video;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.bralefen.camera.databinding.ModifyInfoBinding;
import com.bralefen.eventbus.EventBusHolder;
import com.bralefen.usersdk.user.bean.UserBean;
import com.bralefen.utils.ToastUtils;
import com.velbevik.show.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改昵称/签名/性别
 */
public class UserModifyInfoActivity extends VideoBaseActivity implements View.OnClickListener {

    /**
     * Prefixed with the class name so the key cannot collide with other extras; the values 1, 2
     * and 3 select nickname, signature and gender.
     */
    public static final String KEY_TYPE = UserModifyInfoActivity.class.getName() + "KEY_TYPE";

    public static final String KEY_TEMP = UserModifyInfoActivity.class.getName() + "KEY_TEMP";

    /**
     * 0 is nickname, 1 is signature and 2 is gender. It stays 0 when KEY_TYPE is missing or holds
     * any other value, so submit then treats the screen as a nickname edit.
     */
    public int mode = 0;
    private Map<String, String> pendingValues = new HashMap<>();

    private String initialValue;
    ModifyInfoBinding binding;

    @Override protected void onCreate(Bundle savedInstanceState) {
        EventBusHolder.getInstance().getEventBus().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_modify);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_userinfo_modify);
        initialValue = getIntent().getStringExtra(KEY_TEMP);
        // Expects the intent to carry extras; KEY_TYPE 1 maps to mode 0, 2 maps to 1 and 3 maps to
        // 2.
        if (getIntent() != null && getIntent().getExtras().getInt(KEY_TYPE) == 1) {
            mode = 0;
            setTitleText(getResources().getString(R.string.nickname));
            binding.nicknameLayout.setVisibility(View.VISIBLE);
            binding.signLayout.setVisibility(View.GONE);
            binding.genderLayout.setVisibility(View.GONE);
            binding.nicknameEdit.setText(initialValue);
            // The cursor goes to the end of the prefilled text so that typing appends to it.
            binding.nicknameEdit.setSelection(binding.nicknameEdit.getText().length());
        } else if (getIntent() != null && getIntent().getExtras().getInt(KEY_TYPE) == 2) {
            mode = 1;
            setTitleText(getResources().getString(R.string.user_sign));
            binding.signLayout.setVisibility(View.VISIBLE);
            binding.genderLayout.setVisibility(View.GONE);
            binding.nicknameLayout.setVisibility(View.GONE);

            binding.signEdit.setText(initialValue);
            binding.signEdit.setSelection(binding.signEdit.getText().toString().length());
        } else if (getIntent() != null && getIntent().getExtras().getInt(KEY_TYPE) == 3) {
            mode = 2;
            setTitleText(getResources().getString(R.string.gender));
            binding.genderLayout.setVisibility(View.VISIBLE);
            binding.signLayout.setVisibility(View.GONE);
            binding.nicknameLayout.setVisibility(View.GONE);

            // Gender is matched against the localized display strings; null or any other text
            // checks the third radio, so one button is always checked in this mode.
            if (getString(R.string.prof_gender_m).equals(initialValue)) {
                binding.maleRadio.setChecked(true);
            } else if (getString(R.string.prof_gender_f).equals(initialValue)) {
                binding.femaleRadio.setChecked(true);
            } else {
                binding.otherGenderRadio.setChecked(true);
            }
        }
        setLeftClickHandler(new NicknameSaveCallback(this));
        setTitleCallback(new ModifyErrorCallback(this));
        if (mode == 1) {
            binding.signEdit.addTextChangedListener(new SignTextWatcher(this));
        }
    }

    /**
     * Only the nickname path validates: an empty nickname shows a toast and leaves the screen
     * open, while an empty signature is returned as it is.
     */
    public final void submit() {
        if (mode == 0) {
            if (TextUtils.isEmpty(binding.nicknameEdit.getText().toString())) {
                ToastUtils.showToast(this, getString(R.string.prof_nick_not_null));
            } else {
                Intent intent = new Intent();
                intent.putExtra("nickname", binding.nicknameEdit.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (mode == 1) {
            Intent intent = new Intent();
            intent.putExtra("sign", binding.signEdit.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        } else if (mode == 2) {
            Intent intent = new Intent();
            // The value returned is the label text of the checked radio button, not an index or a
            // code.
            intent.putExtra("sex",
                ((RadioButton) findViewById(binding.genderGroup.getCheckedRadioButtonId())).getText());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Ignored once the screen is finishing. For type 6, errno 0 shows a success toast and closes
     * with RESULT_OK and no data. 1106, 1110 and -1 show fixed messages, and 1124 and any unlisted
     * code show the server's errmsg. Other types are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(UserBean bean) {
        if (isFinishing()) {
            return;
        }
        switch (bean.type) {
            case 6:
                if (bean.errno == 0) {
                    ToastUtils.showSuccessToast(this, getString(R.string.prof_nick_modify_success));
                    setResult(RESULT_OK);
                    finish();
                } else if (bean.errno == 1106) {
                    ToastUtils.showToast(this, getString(R.string.prof_nick_token_re_input));
                } else if (bean.errno == 1124) {
                    ToastUtils.showToast(this, bean.errmsg);
                } else if (bean.errno == 1110) {
                    ToastUtils.showToast(this, getString(R.string.prof_nick_illegal));
                } else if (bean.errno == -1) {
                    ToastUtils.showToast(this, getString(R.string.prof_nick_no_network));
                } else {
                    ToastUtils.showToast(this, bean.errmsg);
                }
                break;
            default:
                break;
        }
    }

    @Override protected void onDestroy() {
        // Destruction of a finishing screen also runs submit, so every exit path goes through it;
        // a screen destroyed to be recreated (a rotation) keeps its edit open.
        if (isFinishing()) {
            submit();
        }
        // Unregistered after super.onDestroy, pairing with the register call at the very start of
        // onCreate.
        super.onDestroy();
        EventBusHolder.getInstance().getEventBus().unregister(this);
    }

    /**
     * Back with an empty nickname is consumed by returning true, so the screen stays open; any
     * other back first calls submit and then lets the default handling run.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mode == 0) {
                if (TextUtils.isEmpty(binding.nicknameEdit.getText().toString())) {
                    ToastUtils.showToast(this, getString(R.string.prof_nick_not_null));
                    return true;
                }
            }
            submit();
        }
        return super.onKeyDown(keyCode, event);
    }

}

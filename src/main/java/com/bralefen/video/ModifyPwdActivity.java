/*
 * Checks the old password, new password and confirmation before asking UserManager to change the
 * password, with both passwords passed through PasswordEncoder. The change is asynchronous: the
 * result comes back as a UserBean event on the main thread, and only events of type 19 are
 * reported to the user.
 */
package com.bralefen.video;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bralefen.camera.databinding.ActivityModifypwdBinding;
import com.bralefen.eventbus.EventBusHolder;
import com.bralefen.usersdk.crypto.PasswordEncoder;
import com.bralefen.usersdk.user.UserManager;
import com.bralefen.usersdk.user.bean.UserBean;
import com.bralefen.utils.ToastUtils;
import com.bralefen.video.utils.PasswordChecker;
import com.velbevik.show.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyPwdActivity extends VideoBaseActivity implements View.OnClickListener {

    private ActivityModifypwdBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifypwd);
        // EventBus throws when the same subscriber registers twice, so the isRegistered check
        // keeps a second registration from failing.
        if (!EventBusHolder.getInstance().getEventBus().isRegistered(this)) {
            EventBusHolder.getInstance().getEventBus().register(this);
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_modifypwd);
        binding.nextBtn.setOnClickListener(this);
        setTitle(R.string.modify_pwd);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.next_btn:
                // The checks run in order and stop at the first one that fails, so one click shows
                // at most one toast. TextUtils.isEmpty only tests for zero length, so a field
                // holding just spaces passes.
                if (TextUtils.isEmpty(binding.oldPwdEt.getText().toString())) {
                    ToastUtils.show(ModifyPwdActivity.this, getString(R.string.pwd_must_input));
                    return;
                }

                if (TextUtils.isEmpty(binding.newPwdEt.getText().toString())) {
                    ToastUtils.show(ModifyPwdActivity.this, getString(R.string.pwd_new_must_input));
                    return;
                }

                if (TextUtils.isEmpty(binding.newPwdAgainEt.getText().toString())) {
                    ToastUtils.show(ModifyPwdActivity.this, getString(R.string.pwd_new2_must_input));
                    return;
                }

                // The comparison is exact and case-sensitive, so "abc1" and "abc1 " count as
                // different.
                if (!binding.newPwdAgainEt.getText().toString().equals(binding.newPwdEt.getText().toString())) {
                    ToastUtils.show(ModifyPwdActivity.this, getString(R.string.pwd_must_same));
                    return;
                }
                // The flag is "N" when PasswordChecker.check returns true for the raw new password
                // and "Y" otherwise. The check runs on the plain text, before encoding.
                String isWhiteList=PasswordChecker.check(binding.newPwdEt.getText().toString())? "N" : "Y";
                UserManager.getInstance().modifyPassword(PasswordEncoder.encode(binding.oldPwdEt.getText().toString()), PasswordEncoder.encode(binding.newPwdEt.getText().toString()),isWhiteList);
                break;
        }
    }

    /**
     * Delivery on the main thread allows toasts and view access. The isFinishing guard drops
     * results that arrive after the page has started closing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserBean bean) {
        if (isFinishing()) {
            return;
        }

        switch (bean.type) {
            case 19: {
                if (bean.errno == 0) {
                    ToastUtils.show(ModifyPwdActivity.this, getString(R.string.pwd_modify_success));
                } else {
                    ToastUtils.show(ModifyPwdActivity.this, bean.errmsg);
                }
            }
        }
    }
}

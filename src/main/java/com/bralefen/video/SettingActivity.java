/*
 * Settings screen. It shows the current cache size, shows the change-password entry only for users
 * logged in by mobile, and routes taps to logout, cache clearing or the terms, about, feedback and
 * change-password screens.
 */
package com.bralefen.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bralefen.usersdk.user.UserManager;
import com.bralefen.video.manager.AccountManager;
import com.bralefen.video.utils.CacheManager2;
import com.bralefen.video.utils.MessageUtils;
import com.velbevik.show.R;

/**
 * 设置界面
 */
public class SettingActivity extends VideoBaseActivity {
    private TextView cacheSizeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitleText(getResources().getString(R.string.setting));

        findViewById(R.id.sign_out).setOnClickListener(this);

        cacheSizeView = (TextView) findViewById(R.id.tv_cache_size);
        // The size text is computed once when the screen opens, and only the clear action later
        // replaces it.
        cacheSizeView.setText(CacheManager2.getInstance().getCacheSize(this));

        // The change-password row is made visible only when a user is logged in and the login type
        // equals "mobile". Otherwise it keeps whatever visibility the layout gives it.
        if (UserManager.isLoggedIn() && UserManager.getLoginType().equals("mobile")) {
            findViewById(R.id.setting_modify_pwd).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sign_out:
                AccountManager.getInstance().logout();
                // The screen closes right after logout, so it is never shown for a user who has
                // logged out.
                finish();
                break;
            case R.id.clearLayout:
                CacheManager2.getInstance().clearCache(this);
                // The toast takes the size label before it is overwritten, so it reports the
                // amount just cleared.
                MessageUtils.showToast(getResources().getString(R.string.clear_cache, cacheSizeView.getText().toString()));
                // The label is set to a fixed "0.0M" instead of measuring the cache again.
                cacheSizeView.setText("0.0M");
                break;
            case R.id.setting_modify_pwd:
                Intent intent = new Intent(this, ModifyPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_user_terms:
                startActivity(new Intent(this, ClauseActivity.class));
                break;
            case R.id.setting_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.setting_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
        }
    }
}

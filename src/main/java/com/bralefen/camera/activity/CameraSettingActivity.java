/*
 * Settings screen that toggles the mute and watermark preferences and opens the about, clause and
 * feedback screens. It also offers rating the app, checking for updates, clearing the cache and
 * logging out. Each toggle flips a field on the shared SPSettings object, redraws its switch icon
 * and syncs it. The cache size label, logout visibility, version text and rate item visibility are
 * set once in onCreate. Pause and resume are reported to EventTracker.
 */
package com.bralefen.camera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralefen.video.utils.AppVersion;
import com.bralefen.effvideo.config.rate.AppRater;
import com.bralefen.effvideo.config.rate.FeatureSwitch;
import com.bralefen.camera.stats.EventTracker;
import com.bralefen.video.update.UpdateChecker;
import com.bralefen.executor.BackgroundExecutor;
import com.bralefen.preferences.SPSettings;
import com.bralefen.usersdk.user.UserManager;
import com.bralefen.video.AboutActivity;
import com.bralefen.video.ClauseActivity;
import com.bralefen.video.manager.AccountManager;
import com.bralefen.video.utils.CacheManager2;
import com.bralefen.video.utils.MessageUtils;
import com.qihoo.preference.PreferencesManager;
import com.velbevik.show.R;

public class CameraSettingActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView muteSwitch;
    private ImageView watermarkSwitch;
    private View feedbackItem;
    private View logoutButton;
    private ImageView closeButton;
    /**
     * Settings object from PreferencesManager. Toggles change its fields directly and call sync()
     * to store them.
     */
    SPSettings settings;
    private TextView cacheSizeText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_setting);

        settings = PreferencesManager.getSettings();
        muteSwitch = (ImageView) findViewById(R.id.setting_switch_mute);
        muteSwitch.setOnClickListener(this);

        watermarkSwitch = (ImageView) findViewById(R.id.setting_switch_watermark);
        watermarkSwitch.setOnClickListener(this);

        feedbackItem = findViewById(R.id.feedback);
        logoutButton = findViewById(R.id.login_out);
        feedbackItem.setOnClickListener(this);
        closeButton = (ImageView) findViewById(R.id.setting_title_close);
        closeButton.setOnClickListener(this);

        cacheSizeText = (TextView) findViewById(R.id.tv_cache_size);
        // The size is read once at creation and not refreshed unless the cache is cleared from
        // this screen.
        cacheSizeText.setText(CacheManager2.getInstance().getCacheSize(this));
        findViewById(R.id.setting_item_about).setOnClickListener(this);
        findViewById(R.id.setting_item_clause).setOnClickListener(this);
        findViewById(R.id.setting_item_rate).setOnClickListener(this);
        findViewById(R.id.checkupdate).setOnClickListener(this);
        findViewById(R.id.setting_item_clean).setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        // Logout is shown only if a user is logged in when the screen opens. The check is not
        // repeated later.
        if (UserManager.isLogin()) {
            logoutButton.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.GONE);
        }

        String versionName = AppVersion.getVersionName();
        TextView version = (TextView) this.findViewById(R.id.version_code);
        version.setText(versionName);
        setSwitchState(muteSwitch, settings.isMuteDeprecated);
        setSwitchState(watermarkSwitch, settings.isWaterMark);


        // The rate item is hidden when FeatureSwitch disables rating, although its click listener
        // is still attached.
        findViewById(R.id.setting_item_rate).setVisibility(FeatureSwitch.isRateEnabled() ? View.VISIBLE : View.GONE);
        overridePendingTransition(R.anim.setting_startup_in, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause and onResume report to EventTracker in pairs, after the base-class calls.
        EventTracker.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // This Intent is created on every click but used only by the feedback branch.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.setting_switch_mute:
                // Each toggle inverts the stored flag, redraws the icon from the new value and
                // then persists it. The icon and stored value move together.
                settings.isMuteDeprecated = !settings.isMuteDeprecated;
                setSwitchState(muteSwitch, settings.isMuteDeprecated);
                settings.sync();
                break;
            case R.id.setting_switch_watermark:
                settings.isWaterMark = !settings.isWaterMark;
                setSwitchState(watermarkSwitch, settings.isWaterMark);
                settings.sync();
                break;
            case R.id.setting_title_close:
                finish();
                break;
            case R.id.setting_item_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.setting_item_clause:
                startActivity(new Intent(this, ClauseActivity.class));
                break;
            case R.id.setting_item_rate:
                EventTracker.onEvent("rate_setting");
                AppRater.rate(this);
                break;
            case R.id.feedback:
                intent.setClass(this, CameraFeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.checkupdate:
                UpdateChecker checkUpdate = new UpdateChecker(this);
                checkUpdate.checkUpdate();
                break;
            case R.id.login_out:
                // After logging out the screen closes, so the logout button's visibility never
                // needs updating here.
                AccountManager.getInstance().logout();
                finish();
                break;
            case R.id.setting_item_clean:
                // The cache is cleared synchronously, then ClearCacheTask is scheduled on the main
                // pool with no delay.
                CacheManager2.getInstance().clearCache(this);
                BackgroundExecutor.getMainPool().schedule(new ClearCacheTask(this), 0);
                // The toast reads the label before it is reset. The message therefore shows the
                // size that was just cleared, for example 12.3M, and the label then reads 0.0M.
                MessageUtils.showToast(getResources().getString(R.string.clear_cache, cacheSizeText.getText().toString()));
                cacheSizeText.setText("0.0M");
                break;
            default:
                break;
        }
    }

    /**
     * Static and null-safe. It only swaps the on and off drawables and does not change any
     * setting.
     */
    private static void setSwitchState(ImageView buttonView, boolean isChecked) {
        if (buttonView != null) {
            if (isChecked) {
                buttonView.setImageResource(R.drawable.setting_btn_switch_on);
            } else {
                buttonView.setImageResource(R.drawable.setting_btn_switch_off);
            }
        }
    }

    @Override
    public void finish() {
        // The exit animation follows super.finish() and pairs with the enter animation in
        // onCreate.
        super.finish();
        overridePendingTransition(0, R.anim.setting_exit_out);
    }
}

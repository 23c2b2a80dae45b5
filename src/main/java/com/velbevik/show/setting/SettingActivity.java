/*
 * Runs the settings screen. Preferences come from the Config and CameraStore singletons, and
 * share-account state comes from Share. bindViews seeds each checkbox and radio button from its
 * stored value and then gives it a listener built around this activity. The "sina" and "qzone"
 * account rows are restyled on every resume from Share's authorization state and nicknames. If the
 * activity is recreated from saved state, it returns 513 and closes without building any views.
 */
package com.velbevik.show.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.camera365.CameraStore;
import com.velbevik.show.BaseActivity;
import com.velbevik.show.Config;
import com.velbevik.show.R;
import com.velbevik.show.sns.Share;
import com.velbevik.show.sns.ShareOauthListener;

public class SettingActivity extends BaseActivity {

    private static final String TAG = SettingActivity.class.getSimpleName();

    private CheckBox silentCaptureCheck;
    private CheckBox loadImageCheck;
    private CheckBox autoPlayVideoCheck;
    private RadioButton scale11Radio;
    private RadioButton scale43Radio;
    private CheckBox extraCheck;

    private RadioButton mobileAlbumRadio;
    private RadioButton meikaAlbumRadio;

    private RelativeLayout aboutLayout;
    private RelativeLayout officialWeiboLayout;
    private RelativeLayout officialWeixinLayout;
    private CheckBox autoSaveCheck;
    private CheckBox directToCameraCheck;

    Share share;
    TextView sinaBindText;
    TextView qzoneBindText;
    TextView sinaNameText;
    TextView qzoneNameText;
    ImageView sinaIcon;
    ImageView qzoneIcon;
    /**
     * Fetched in onCreate before bindViews, which reads every stored flag from it.
     */
    Config config;
    /**
     * Created in bindShareViews and kept in a package-visible field; this class itself never
     * passes it on.
     */
    ShareOauthListener oauthListener;

    private static final int FLAG_ONE = 0x01;
    private static final int FLAG_TWO = 0x02;
    private static final int FLAG_THREE = 0x03;

    ImageView newFlagView;
    boolean newFlag;// 是否显示new，默认false

    public static final int REQUEST_CODE_A = 10;
    public static final int REQUEST_CODE_B = 11;
    
    /**
     * A UiHandler built around this activity, kept in a package-visible field.
     */
    final Handler uiHandler = new UiHandler(this);

    /**
     * Styles a bind button for an authorized account: unbind label, "on" text color and "on"
     * background.
     */
    final void setShareResOn(TextView view) {
        view.setText(R.string.setting_unbind);
        view.setTextColor(getResources().getColor(R.color.setting_share_on_color));
        view.setBackgroundResource(R.drawable.setting_share_on);
    }

    /**
     * Opposite of setShareResOn, for an account that is not authorized: bind label with the "off"
     * color and background.
     */
    final void setShareResOff(TextView view) {
        view.setText(R.string.setting_bind);
        view.setTextColor(getResources().getColor(R.color.setting_share_off_color));
        view.setBackgroundResource(R.drawable.setting_share_off);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation from saved state, it returns 513 and closes, so share and config stay null
        // and no views are bound.
        if (savedInstanceState != null) {
            setResult(513);
            finish();
        } else {
            setContentView(R.layout.setting);
            // Read before bindViews, because bindViews decides from this flag whether the new
            // badge is shown.
            newFlag = getIntent().getBooleanExtra("setting_new", false);

            share = Share.getInstance(getApplicationContext());
            config = Config.getInstance();
            // Must run after share and config are assigned, since the seeding reads config and
            // CameraStore.
            bindViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not just the first, so returning from another screen shows the
        // current binding state of both accounts.
        refreshShareState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to Share; the null check covers the saved-state path, where
        // share was never assigned.
        if (share != null) {
            share.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each control is given its stored value before its listener is attached, so the initial
     * setChecked calls do not fire the change listeners.
     */
    private void bindViews() {
        /* goback and layout click listenner */
        ((TextView) findViewById(R.id.title)).setText(R.string.setting);
        ((TextView) findViewById(R.id.btn_back)).setOnClickListener(new BackListener(this));
        ((TextView) findViewById(R.id.about_close)).setOnClickListener(new AboutCloseListener(this));
        ((RelativeLayout) findViewById(R.id.setting_camera_fix)).setOnClickListener(new CameraFixListener(this));

        officialWeiboLayout = (RelativeLayout) findViewById(R.id.setting_offical_weibo);
        officialWeiboLayout.setOnClickListener(new OfficialWeiboListener(this));

        officialWeixinLayout = (RelativeLayout) findViewById(R.id.setting_offical_weixin);
        officialWeixinLayout.setOnClickListener(new OfficialWeixinListener(this));
        /* auto save checkbox listenner */
        autoSaveCheck = (CheckBox) findViewById(R.id.chkSettingAutoSave);
        autoSaveCheck.setChecked(config.isAutoSave());

        autoSaveCheck.setOnCheckedChangeListener(new SettingAutoSaveListener(this));
        /* system album radio button */
        mobileAlbumRadio = (RadioButton) findViewById(R.id.mobile_album);
        // The two album radios mirror one boolean: true checks the system album, false checks the
        // app album, so exactly one starts checked.
        mobileAlbumRadio.setChecked(config.isSystemAlbum());
        mobileAlbumRadio.setOnClickListener(new SettingSystemAlbumOnListener(this));

        /* app album radio button */
        meikaAlbumRadio = (RadioButton) findViewById(R.id.meika_album);
        meikaAlbumRadio.setChecked(!config.isSystemAlbum());
        meikaAlbumRadio.setOnClickListener(new SettingSystemAlbumOffListener(this));

        scale11Radio = (RadioButton) findViewById(R.id.rb_scale_1_1);
        // The scale radios mirror CameraStore's getScale43: false checks 1:1, true checks 4:3.
        scale11Radio.setChecked(CameraStore.getInstance().getScale43() ? false : true);
        scale11Radio.setOnClickListener(new Scale11Listener(this));

        scale43Radio = (RadioButton) findViewById(R.id.rb_scale_4_3);
        scale43Radio.setChecked(CameraStore.getInstance().getScale43());
        scale43Radio.setOnClickListener(new SettingScale43Listener(this));

        silentCaptureCheck = (CheckBox) findViewById(R.id.cb_photo_silent);
        silentCaptureCheck.setChecked(CameraStore.getInstance().getCaptureSlient());
        silentCaptureCheck.setOnCheckedChangeListener(new SettingSilentShotListener(this));

        directToCameraCheck = (CheckBox) findViewById(R.id.btn_direct_to_camera);
        directToCameraCheck.setChecked(config.isDirectToCamera());
        directToCameraCheck.setOnCheckedChangeListener(new SettingDirectCameraListener(this));

        loadImageCheck = (CheckBox) findViewById(R.id.cb_load_without_wifi);
        loadImageCheck.setChecked(config.isLoadImage());
        loadImageCheck.setOnCheckedChangeListener(new SettingLoadImageListener(this));

        // "自动播放视频"
        autoPlayVideoCheck = (CheckBox) findViewById(R.id.cb_auto_play_video);
        autoPlayVideoCheck.setChecked(config.isAutoPlayVideo());
        autoPlayVideoCheck.setOnCheckedChangeListener(new SettingAutoPlayListener(this));

        // Binds the account views and creates oauthListener; refreshShareState in onResume relies
        // on these fields.
        bindShareViews();

        aboutLayout = (RelativeLayout) findViewById(R.id.about_layout);
        aboutLayout.setOnClickListener(new SettingOpenAboutListener(this));

        newFlagView = (ImageView) findViewById(R.id.setting_new);
        // The badge is only ever made visible here; when the flag is false, it keeps the
        // visibility set in the layout.
        if (newFlag) {
            newFlagView.setVisibility(View.VISIBLE);
        }
    }

    private void bindShareViews() {
        sinaBindText = (TextView) findViewById(R.id.sns_sina_bind);
        sinaBindText.setOnClickListener(new SettingSinaShareListener(this));
        qzoneBindText = (TextView) findViewById(R.id.sns_qzone_bind);
        qzoneBindText.setOnClickListener(new SettingQzoneShareListener(this));

        sinaNameText = (TextView) findViewById(R.id.sns_sina_name);
        qzoneNameText = (TextView) findViewById(R.id.sns_qzone_name);

        sinaIcon = (ImageView) findViewById(R.id.sns_sina_icon);
        qzoneIcon = (ImageView) findViewById(R.id.sns_qzone_icon);

        oauthListener = new SettingShareOauthListener(this);
    }

    /**
     * For each tag, "sina" then "qzone": when authorized, it shows the unbind style, the "on" icon
     * and the nickname; otherwise it shows the bind style and the "off" icon, and hides the
     * nickname. The null checks let it run even if a view was not found.
     */
    private void refreshShareState() {
        if (share.isAuthorized("sina")) {
            if (sinaBindText != null) {
                setShareResOn(sinaBindText);
            }
            if (sinaIcon != null) {
                sinaIcon.setImageResource(R.drawable.setting_sina_on);
            }
            if (sinaNameText != null) {
                sinaNameText.setVisibility(View.VISIBLE);
                sinaNameText.setText(share.getNickname("sina"));
            }
        } else {
            if (sinaBindText != null) {
                setShareResOff(sinaBindText);
            }
            if (sinaIcon != null) {
                sinaIcon.setImageResource(R.drawable.setting_sina_off);
            }
            if (sinaNameText != null) {
                sinaNameText.setVisibility(View.GONE);
            }
        }

        if (share.isAuthorized("qzone")) {
            if (qzoneBindText != null) {
                setShareResOn(qzoneBindText);
            }
            if (qzoneIcon != null) {
                qzoneIcon.setImageResource(R.drawable.setting_qq_on);
            }
            if (qzoneNameText != null) {
                qzoneNameText.setVisibility(View.VISIBLE);
                qzoneNameText.setText(share.getNickname("qzone"));
            }
        } else {
            if (qzoneBindText != null) {
                setShareResOff(qzoneBindText);
            }
            if (qzoneIcon != null) {
                qzoneIcon.setImageResource(R.drawable.setting_qq_off);
            }
            if (qzoneNameText != null) {
                qzoneNameText.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public Dialog onCreateDialog(int id) {

        Dialog result = null;
        switch (id) {
            // Same titleless, indeterminate loading dialog as id 17 elsewhere: back cancels it,
            // touching outside does not.
            case 17: {
                ProgressDialog progressDialog = new ProgressDialog(this);
                result = progressDialog;
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setMessage(getString(R.string.loading));
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                break;
            }
            default:
                // Any other id is left to the base class.
                result = super.onCreateDialog(id);
                break;
        }
        return result;
    }
}

/*
 * Runs a two-step screen: a sign-in layout with three platform buttons, then a profile layout
 * whose birthday and choice rows are backed by wheel pickers. userInfo is the shared state: it is
 * seeded from UserConfig, filled by the pickers and server replies, and read by profileParam when
 * sending. Server replies come to onRequestResult, which posts them to the UI thread by request
 * code. Code 301 is handled inline, 303 goes to AccountUpdateTask, and anything else goes to
 * AccountSyncTask. An avatar goes through three steps: album pick, square crop, then decoding into
 * avatarBitmap.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.photopicker.AlbumActivity;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.AccountParam;
import com.velbevik.show.server.data.AccountRes;
import com.velbevik.show.server.data.AccountSyncParam;
import com.velbevik.show.server.data.UploadProfileParam;
import com.velbevik.show.server.data.UserInfo;
import com.velbevik.show.sns.Share;
import com.velbevik.show.sns.ShareDataManager;
import com.velbevik.show.view.wheel.ArrayWheelAdapter;
import com.velbevik.show.view.wheel.WheelView;

import java.util.Calendar;

/**
 * Signs the user in to the college with a Sina, QZone or WeChat account. The platform's sign-in
 * is bound to a college account on the server (account sync); a first sign-in then asks for the
 * profile (avatar, nickname, birthday, skin type, sensitivity, identity), which is sent with the
 * avatar when one was picked. The screen closes with RESULT_OK once the user is signed in; started from "my page" it
 * goes on to the personal page, from the free trial to the trial list.
 */
public class CollegeLoginActivity extends BaseActivity implements RPCClient.OnRequestListener {

    /** Choice wheel contents: 0 skin type, 1 identity, 2 sensitivity. */
    static final int CHOICE_SKIN = 0;
    static final int CHOICE_IDENTITY = 1;
    static final int CHOICE_SENSITIVE = 2;

    /**
     * Earliest year on the year wheel. initViews and updateDayWheel both map wheel indexes through
     * it.
     */
    private static final int FIRST_YEAR = 1980;

    Share shareHelper;
    ShareOauthCallback shareCallback;
    UserInfo userInfo;
    /**
     * Set only when a crop returns a file that decodes. submitProfile checks it to choose between
     * a plain send and an avatar upload.
     */
    Bitmap avatarBitmap;
    /** Started from the free trial: after the profile the trial list opens. */
    boolean probation;

    TextView birthdayText;
    TextView skinText;
    TextView identityText;
    TextView sensitiveText;
    WheelView choiceWheel;
    /**
     * One wheel serves all three choice rows. This records which list it currently shows, so the
     * confirmed index can be matched to the right list.
     */
    int choiceType = CHOICE_SKIN;

    View loginLayout;
    View profileLayout;
    private View birthdayPicker;
    private View choicePicker;
    private View progressLayout;
    private ImageView avatarView;
    private EditText nicknameEdit;
    private boolean fromPersonal;
    private String[] skinItems;
    private String[] identityItems;
    private String[] sensitiveItems;
    private String platform;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.college_login);
        // Both flags default to false when the extra is missing.
        fromPersonal = getIntent().getBooleanExtra("extra_is_from_personal_to_login", false);
        probation = getIntent().getBooleanExtra("extra_is_from_probation", false);
        // Starts from the stored user when there is one, so a returning user's id and fields carry
        // into the requests. Otherwise an empty UserInfo is filled by the replies.
        userInfo = UserConfig.getInstance().getUserInfo();
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        shareHelper = Share.getInstance(this);
        shareCallback = new ShareOauthCallback(this);
        // The arrays must be loaded before initViews, because the choice confirm listener is built
        // with them.
        skinItems = getResources().getStringArray(R.array.skin_type_array);
        identityItems = getResources().getStringArray(R.array.identity_description_array);
        sensitiveItems = getResources().getStringArray(R.array.judge);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText(R.string.login_title);
        loginLayout = findViewById(R.id.login_layout);
        profileLayout = findViewById(R.id.profile_layout);
        progressLayout = findViewById(R.id.progressbar_layout);
        findViewById(R.id.login_sina).setOnClickListener(new SinaLoginListener(this));
        findViewById(R.id.login_qzone).setOnClickListener(new QzoneLoginListener(this));
        findViewById(R.id.login_weixin).setOnClickListener(new WeixinLoginListener(this));

        avatarView = (ImageView) findViewById(R.id.avatar);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pick comes back to onActivityResult under 277, which sends it on to
                // cropping.
                startActivityForResult(new Intent(CollegeLoginActivity.this, AlbumActivity.class), 277);
            }
        });
        nicknameEdit = (EditText) findViewById(R.id.nickname_edit);
        birthdayText = (TextView) findViewById(R.id.birthday_text);
        skinText = (TextView) findViewById(R.id.skin_text);
        identityText = (TextView) findViewById(R.id.identity_text);
        sensitiveText = (TextView) findViewById(R.id.sensitive_text);
        findViewById(R.id.birthday_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthdayPicker();
            }
        });
        findViewById(R.id.skin_layout).setOnClickListener(new ChoiceRowClick(CHOICE_SKIN));
        findViewById(R.id.identity_layout).setOnClickListener(new ChoiceRowClick(CHOICE_IDENTITY));
        findViewById(R.id.sensitive_layout).setOnClickListener(new ChoiceRowClick(CHOICE_SENSITIVE));
        findViewById(R.id.address_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CollegeLoginActivity.this, ReceiverEditActivity.class));
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitProfile();
            }
        });

        birthdayPicker = findViewById(R.id.birthday_picker);
        WheelView monthWheel = (WheelView) findViewById(R.id.wheel_month);
        WheelView dayWheel = (WheelView) findViewById(R.id.wheel_day);
        WheelView yearWheel = (WheelView) findViewById(R.id.wheel_year);
        // Labels run 1–12 while wheel indexes run 0–11, the same range as Calendar.MONTH, which
        // updateDayWheel relies on.
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            months[i] = String.valueOf(i + 1);
        }
        monthWheel.setAdapter(new ArrayWheelAdapter<String>(this, months));
        // Entry 0 means "no year"; entry i is the year 1980 + i - 1.
        int lastYear = Calendar.getInstance().get(Calendar.YEAR);
        // For a current year Y the length is (Y − 1980) + 2: one slot for the no-year label plus
        // one per year from 1980 to Y inclusive. The last index, Y − 1979, maps back to Y.
        String[] years = new String[lastYear - FIRST_YEAR + 2];
        years[0] = getString(R.string.no_year);
        for (int i = 1; i < years.length; i++) {
            years[i] = String.valueOf(FIRST_YEAR + i - 1);
        }
        yearWheel.setAdapter(new ArrayWheelAdapter<String>(this, years));
        // Run once before the listeners are attached, so the day wheel has items from the start.
        updateDayWheel(monthWheel, dayWheel, yearWheel);
        // Only month and year change the number of days, so the day wheel itself gets no listener.
        BirthdayWheelListener wheelListener = new BirthdayWheelListener(this, monthWheel, dayWheel, yearWheel);
        monthWheel.addChangingListener(wheelListener);
        yearWheel.addChangingListener(wheelListener);
        findViewById(R.id.birthday_confirm).setOnClickListener(
                new BirthdayConfirmListener(this, monthWheel, dayWheel, yearWheel));
        findViewById(R.id.birthday_cancel).setOnClickListener(new DialogCancelListener(this));

        choicePicker = findViewById(R.id.choice_picker);
        choiceWheel = (WheelView) findViewById(R.id.choice_wheel);
        findViewById(R.id.choice_confirm).setOnClickListener(
                new ChoiceConfirmListener(this, skinItems, sensitiveItems, identityItems));
        findViewById(R.id.choice_cancel).setOnClickListener(new DialogCancelListener(this));
    }

    private class ChoiceRowClick implements View.OnClickListener {
        private final int type;

        ChoiceRowClick(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            choiceType = type;
            showChoicePicker();
        }
    }

    /** The day wheel gets as many days as the chosen month has (February: 29 without a year). */
    final void updateDayWheel(WheelView monthWheel, WheelView dayWheel, WheelView yearWheel) {
        int month = monthWheel.getCurrentItem();
        Calendar calendar = Calendar.getInstance();
        // clear() drops today's day of month. Without it, setting a shorter month while today is
        // the 31st would roll into the next month before the maximum is read.
        calendar.clear();
        calendar.set(Calendar.MONTH, month);
        // With no year picked it uses 2000, a leap year. Otherwise index i maps back to 1980 + i −
        // 1. Example: February with year index 2 gives 1981, and so 28 days.
        calendar.set(Calendar.YEAR, yearWheel.getCurrentItem() == 0 ? 2000 : FIRST_YEAR + yearWheel.getCurrentItem() - 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        String[] items = new String[days];
        for (int i = 0; i < days; i++) {
            items[i] = String.valueOf(i + 1);
        }
        // The chosen day is kept but clamped. Index 30 (the 31st) becomes 27 (the 28th) on
        // switching to February 1981, because min(30, 28 − 1) = 27.
        int current = dayWheel.getCurrentItem();
        dayWheel.setAdapter(new ArrayWheelAdapter<String>(this, items));
        dayWheel.setCurrentItem(Math.min(current, days - 1));
    }

    final void showBirthdayPicker() {
        birthdayPicker.setVisibility(View.VISIBLE);
    }

    /** Shows the choice wheel with the items of choiceType. */
    final void showChoicePicker() {
        String[] items = choiceType == CHOICE_IDENTITY ? identityItems
                : choiceType == CHOICE_SENSITIVE ? sensitiveItems : skinItems;
        choiceWheel.setAdapter(new ArrayWheelAdapter<String>(this, items));
        // The wheel always opens at the first item; an earlier choice is not preselected.
        choiceWheel.setCurrentItem(0);
        choicePicker.setVisibility(View.VISIBLE);
    }

    final void dismissPicker() {
        birthdayPicker.setVisibility(View.GONE);
        choicePicker.setVisibility(View.GONE);
    }

    final void showLoading() {
        progressLayout.setVisibility(View.VISIBLE);
    }

    final void hideLoading() {
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Same as hideLoading. It only hides the progress overlay.
     */
    final void hideProgressDialog() {
        hideLoading();
    }

    /** Keeps the platform's sign-in (token, openid) for the account sync. */
    final void saveAuthInfo(String platform, Bundle values) {
        this.platform = platform;
        // bindPlatform later reads these values back under the same platform key.
        new ShareDataManager(this).saveAuthInfo(platform, values);
    }

    /** The platform's user name becomes the profile's nickname until the user changes it. */
    final void getUserInfo() {
        // With no platform saved yet there is no name to look up, so userInfo keeps its nickname.
        String nickname = platform == null ? null : shareHelper.getNickname(platform);
        if (nickname != null && nickname.length() > 0) {
            userInfo.setNickname(nickname);
        }
    }

    /** Binds the platform's sign-in to a college account on the server. */
    final void bindPlatform(String platform) {
        // Relies on saveAuthInfo having stored this platform's token and openid first.
        Bundle auth = new ShareDataManager(this).getAuthInfo(platform);
        AccountSyncParam param = new AccountSyncParam(this);
        param.setPlatform(platform);
        param.setToken(auth.getString("token"));
        param.setOpenid(auth.getString("openid"));
        RPCClient.getInstance().syncAccount(param, this);
    }

    /** Fetches the account of the signed-in user (not the first sign-in). */
    final void getAccount() {
        AccountParam param = new AccountParam(this);
        param.setUserid(userInfo.getUserId());
        // User and target are the same id, so the server is asked for the user's own account.
        param.setTargetid(userInfo.getUserId());
        RPCClient.getInstance().requestAccount(param, this);
    }

    /** First sign-in: the profile form replaces the sign-in buttons. */
    final void goToMainPage() {
        loginLayout.setVisibility(View.GONE);
        profileLayout.setVisibility(View.VISIBLE);
        // A null nickname leaves the edit box as it was rather than clearing it.
        if (userInfo.getNickname() != null) {
            nicknameEdit.setText(userInfo.getNickname());
        }
    }

    /**
     * Sends the profile (request 303), with the avatar when one was picked; the reply is handled
     * by AccountUpdateTask.
     */
    final void submitProfile() {
        String nickname = nicknameEdit.getText().toString().trim();
        // An empty or all-blank name only shows a toast. Nothing is sent and the loading overlay
        // is never shown.
        if (nickname.length() == 0) {
            Toast.makeText(this, R.string.nickname_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Written into userInfo first because profileParam reads the nickname from there, not from
        // the edit box.
        userInfo.setNickname(nickname);
        showLoading();
        // Without a new avatar the profile goes out directly, with null as the third argument.
        // With one, the send is handed to AvatarUploadThread and started with start().
        if (avatarBitmap == null) {
            RPCClient.getInstance().uploadAvatar(profileParam(), this, null);
        } else {
            new AvatarUploadThread(this).start();
        }
    }

    /** The profile's fields as request 303 carries them. */
    final UploadProfileParam profileParam() {
        // Reads userInfo at call time, so every field must already be in userInfo when this runs.
        UploadProfileParam param = new UploadProfileParam(this);
        param.setUseid(userInfo.getUserId());
        param.setNickname(userInfo.getNickname());
        param.setGender(userInfo.getGender());
        param.setCity(userInfo.getCity());
        param.setBirday_year(userInfo.getBirdayYear());
        param.setBirday_month(userInfo.getBirdayMonth());
        param.setBirday_day(userInfo.getBirdayDay());
        param.setSkin(userInfo.getSkin());
        param.setIdentity(userInfo.getIdentity());
        param.setSensitive(userInfo.getSensitive());
        return param;
    }

    /** Signed in: RESULT_OK, and from "my page" the personal page opens. */
    final void finishLogin() {
        // Only sets the result. finish() is left to the caller; the 301 branch calls it right
        // after.
        setResult(RESULT_OK);
        if (fromPersonal) {
            Intent intent = new Intent(this, CollegePersonalActivity.class);
            // Reads the id back from UserConfig, which the 301 branch saves just before calling
            // here.
            intent.putExtra("college_targetid", UserConfig.getInstance().getUserId());
            startActivity(intent);
        }
    }

    @Override
    public void onRequestResult(final int result, int requestCode, int requestId, final Object response) {
        switch (requestCode) {
            case 301:
                // Each branch posts its work with runOnUiThread before touching views or showing a
                // toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        AccountRes res = (AccountRes) response;
                        // Success needs HTTP 200, a reply and code 1. On failure the screen stays
                        // open with a toast, so the user can try again.
                        if (result == 200 && res != null && res.getCode() == 1) {
                            userInfo.setUserId(res.getUserid());
                            userInfo.setNickname(res.getNickname());
                            userInfo.setIcon(res.getIcon());
                            userInfo.setGender(res.getGender());
                            userInfo.setCity(res.getCity());
                            userInfo.setBirdayYear(res.getBirday_year());
                            userInfo.setBirdayMonth(res.getBirday_month());
                            userInfo.setBirdayDay(res.getBirday_day());
                            userInfo.setTotalPoints(res.getMyScore());
                            // Saved before finishLogin, which reads the user id back from
                            // UserConfig.
                            UserConfig.getInstance().saveUserInfo(userInfo);
                            finishLogin();
                            finish();
                        } else {
                            Toast.makeText(CollegeLoginActivity.this, R.string.sync_account_failed,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case 303:
                runOnUiThread(new AccountUpdateTask(this, result, response));
                break;
            default:
                // The account sync, the only other request sent here.
                runOnUiThread(new AccountSyncTask(this, result, response));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to the share helper before the picture branches are checked.
        shareHelper.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data skips cropping and leaves the avatar unchanged.
        if (requestCode == 277 && resultCode == RESULT_OK && data != null) {
            // The picked picture is cropped to a square first (result 520).
            Intent crop = new Intent(this, CollegeCropActivity.class);
            crop.putExtra("filename", data.getStringExtra("filename"));
            startActivityForResult(crop, 2330);
        } else if (resultCode == 520 && data != null) {
            String path = data.getStringExtra("extra_college_icon_path");
            // A missing path or a file that does not decode leaves the previous avatar in place.
            Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                avatarBitmap = bitmap;
                avatarView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open picker. Only when both pickers are closed does it leave the
        // screen.
        if ((birthdayPicker != null && birthdayPicker.isShown()) || (choicePicker != null && choicePicker.isShown())) {
            dismissPicker();
            return;
        }
        super.onBackPressed();
    }
}

/*
 * Shows a splash cover on launch and then moves on to MainActivity. When the intent's show_cover
 * extra is "false", onCreate skips the cover and jumps at once. Otherwise it sizes and picks the
 * cover image, queues handler message 0 for 350 ms later, starts background work, and loads a
 * splash ad with CoverJumpTask as its callback. The cover leaves through jumpToMain, reached from
 * the timed message, a tap on the cover or skip, request code 105, or onResume once jumped is set.
 * clicked and coverState gate the taps, and every jump finishes this activity.
 */
package com.bralefen.cover;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralefen.base.ActivityHandler;
import com.bralefen.base.MessageCallback;
import com.bralefen.camera.activity.TBaseActivity;
import com.bralefen.camera.manager.CameraTracker;
import com.bralefen.camera.settings.SplashGate;
import com.bralefen.camera.service.CameraService;
import com.bralefen.effvideo.MainActivity;
import com.bralefen.effvideo.ad.splash.AdLoader;
import com.bralefen.common.report.ReportManager;
import com.bralefen.eventbus.EventBusHolder;
import com.bralefen.executor.BackgroundExecutor;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.Logger2;
import com.bralefen.utils.LogUtils;
import com.bralefen.utils.ScreenUtils2;
import com.qihoo.utils.AppInfoUtils;
import com.velbevik.show.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class CoverActivity extends TBaseActivity implements View.OnClickListener,com.bralefen.base.MessageCallback {
    /**
     * logcat的Log日志TAG
     */
    private String logTag = CoverActivity.class.getSimpleName();

    /**
     * Delay in milliseconds before handler message 0 jumps to main on its own.
     */
    private final long delayMillis = 350;

    /**
     * coverImageView--显示封面图
     */
    private ImageView coverImageView;
    private TextView skipView;
    /**
     * Tap state. onCreate sets 2, where any tap jumps to main; 1 makes a cover tap follow
     * jumpTarget; any other value, including the starting 0, ignores taps.
     */
    private int coverState = 0;
    /**
     * Set once the timed jump fires, so taps after it do nothing.
     */
    private AtomicBoolean clicked = new AtomicBoolean();

    private ActivityHandler handler = new ActivityHandler(this);
    private Runnable adCallback = new CoverJumpTask(this);
    /**
     * Set after a cover tap opens a link; onResume then goes to main when the user comes back.
     */
    private boolean jumped = false;
    private String jumpTarget = null;

    /**
     * Static, so it holds across CoverActivity instances in the process; while it is false,
     * onCreate schedules a PreloadTask.
     */
    static boolean coverShown = false;
    /**
     * Loaded in onCreate and shown on each onResume.
     */
    AdLoader splashAd;

    protected void onCreate(Bundle savedInstanceState) {
        Logger2.info(logTag, "onCreate enter ");
        super.onCreate(savedInstanceState);
        String fromPush = "";

        // Reading the extra is guarded so a bad intent falls back to showing the cover.
        try {
            if (getIntent() != null) {
                fromPush = getIntent().getStringExtra("show_cover");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing extra leaves fromPush null, and "false".equals(null) is false, so the cover
        // shows; only the exact string "false" skips it.
        if (getIntent() == null || !"false".equals(fromPush)) {
            setContentView(R.layout.cover_view);

            skipView = (TextView)findViewById(R.id.skip);
            skipView.setOnClickListener(this);
            coverImageView = (ImageView)findViewById(R.id.cover_bg_imageview);
            coverImageView.setOnClickListener(this);

            // The layout height and channel image below are set only when SplashGate is off.
            if (!SplashGate.isEnabled()) {
                int statusBarHeight = DisplayUtils.getStatusBarHeight(CoverActivity.this
                        .getApplicationContext());
                LogUtils.debug();

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coverImageView.getLayoutParams();
                String channel = AppInfoUtils.getAppChannel(CoverActivity.this);
                // The cover fills the screen below the status bar: a 1920-pixel screen with a
                // 72-pixel bar gives 1848.
                layoutParams.height = DisplayUtils.getScreenHeight(CoverActivity.this
                        .getApplicationContext())
                        - statusBarHeight;
                new StringBuilder("setImagesCover:Build.MODEL==").append(android.os.Build.MODEL);
                LogUtils.debug();

                if (android.os.Build.MODEL.contains("ATH-TL00H")
                        || android.os.Build.MODEL.contains("EVA-AL00")
                        || android.os.Build.MODEL.contains("PLK-TL01H")) {
                    // For these three models the height is scaled by screen width over 720: a
                    // width of 1080 turns 1848 into 1.5 × 1848 = 2772.
                    layoutParams.height = (int) ((((float) ScreenUtils2.getScreenWidth()) / 720f) * layoutParams.height);
                }

                new StringBuilder("layoutParams.height===").append(layoutParams.height);
                LogUtils.debug();
                coverImageView.setLayoutParams(layoutParams);
                // The app channel picks the cover drawable; any other channel, or none, gets the
                // default image.
                if (TextUtils.equals(channel, "sjzs")) {
                    coverImageView.setImageResource(R.drawable.cover_bg_bingbing_sjzs);
                } else if (TextUtils.equals(channel, "sougou")) {
                    coverImageView.setImageResource(R.drawable.cover_bg_bingbing_sougou);
                } else {
                    coverImageView.setImageResource(R.drawable.cover_bg_bingbing);
                }
            }


            coverState = 2;
            clicked.set(false);
            // Message 0 reaches handleMessage after 350 ms and jumps to main, unless a tap got
            // there first and cleared the queue.
            handler.sendEmptyMessageDelayed(0, delayMillis);
            if (!coverShown) {
                // Runs on the main pool with no delay.
                BackgroundExecutor.getMainPool().schedule(new PreloadTask(this), 0);
            }

            ReportManager.flush();

            CameraTracker.getInstance().start();

            // 开启相机服务
            CameraService.startService(this);
            Logger2.debug(logTag, "onCreate leave ");

            // adCallback holds this activity, so the ad can drive the jump through CoverJumpTask.
            splashAd = AdLoader.load(this, adCallback);
        } else {
            // No layout is set on this path; the activity goes straight to main and finishes.
            jumpToMain();
        }

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // Marks the auto jump as taken so onClick ignores later taps.
            clicked.set(true);
            jumpToMain();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBusHolder.getInstance().getEventBus().isRegistered(this)) {
            EventBusHolder.getInstance().getEventBus().unregister(this);
        }

        // Drops the pending timed message so it cannot fire after destroy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        // Only request code 105 leads on to main; other results are ignored.
        case 105:
            jumpToMain();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        new StringBuilder("onResume jumped: ").append(jumped);
        LogUtils.trace();
        // A link opened by a cover tap leaves jumped true, so returning here ends the cover.
        if (jumped) {
            jumpToMain();
        }
        // Asks the loaded ad to show on every resume, not only the first.
        if (splashAd != null) {
            splashAd.show();
        }
    }

    /**
     * Called when a view has been clicked.
     * 
     * @param v
     * The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cover_bg_imageview:
            // Taps are ignored once the timed jump has fired.
            if (!clicked.get()) {
                switch (coverState) {
                case 1:
                    // An empty or null target leaves nothing to open, so the tap goes to main.
                    if (TextUtils.isEmpty(jumpTarget)) {
                        jumpToMain();
                    } else {
                        try {
                            // "bralefen" links open through ACTION_VIEW, and "http" links only set
                            // jumped. Anything else, or a throw, goes straight to main.
                            if (jumpTarget.startsWith("bralefen")) {
                                final Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(jumpTarget));
                                startActivity(intent);
                                jumped = true;
                            } else if (jumpTarget.startsWith("http")) {
                                jumped = true;
                            } else {
                                new StringBuilder("jumpByCover error can not recognize jumpTarget: ")
                                        .append(jumpTarget);
                                LogUtils.warn();
                                jumpToMain();
                            }
                        } catch (Exception e) {
                            jumpToMain();
                        }
                    }

                    // Cancels the timed jump; when only jumped was set, the cover stays until
                    // onResume.
                    handler.removeCallbacksAndMessages(null);
                    break;
                // State 2, set in onCreate: a tap on the cover behaves like skip.
                case 2:
                    jumpToMain();
                    handler.removeCallbacksAndMessages(null);
                    break;

                default:
                    break;
                }
            }
            break;

        case R.id.skip:
            if (!clicked.get()) {
                // Skip jumps in states 1 and 2 alike and ignores any other state.
                switch (coverState) {
                case 1:
                case 2:
                    jumpToMain();
                    handler.removeCallbacksAndMessages(null);
                    break;

                default:
                    break;
                }
            }
            break;
        }
    }

    /**
     * 进入主界面
     */
    final void jumpToMain() {
        {
            Logger2.debug(logTag, "jumpToMain enter ");
            Intent intent = new Intent(CoverActivity.this, MainActivity.class);
            // Extras from the launching intent, such as show_cover, are passed on to MainActivity.
            if (getIntent() != null && getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
            startActivity(intent);
            Logger2.warn(logTag, "jumpToMain finish ");
            // Finishing removes the cover from the back stack.
            finish();
        }
    }
}

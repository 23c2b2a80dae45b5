/*
 * Presents the save-and-share screen for an edited image. It takes the bitmap handed over through
 * the application object and can save it to an album. It also offers share targets, follow-up
 * editing buttons, a promotion web page and a rotating banner. actionType is read once in onCreate
 * and decides which analytics events fire, which buttons and promotion entrance appear, and which
 * banner group loads. Every local share path first writes tempBitmap to one temporary JPEG through
 * prepareImageForShare, then hands imagePath to the chosen SDK or intent. A receiver registered in
 * onCreate and removed in onDestroy matches completed downloads against downloadId and launches
 * the package installer.
 */
package com.velbevik.show;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.jni.ImageUtils;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.BannerInfo;
import com.velbevik.show.server.data.ShareBannerInfo;
import com.velbevik.show.sns.Share;
import com.velbevik.show.sns.ShareDataManager;
import com.velbevik.show.sns.ShareOauthListener;
import com.velbevik.show.theards.ShareBannerThread;
import com.velbevik.show.utils.ApkUtil;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.DownloadUtils;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.SchemeUtils;
import com.velbevik.show.utils.SnsUtils;
import com.velbevik.show.widget.ShareBannerView;
import com.velbevik.show.widget.SpreadWebView;
import com.tencent.connect.avatar.QQAvatar;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Serves as the web view's download listener, the OAuth listener passed to Share, the banner click
 * target and the spread listener, so all these callbacks reach the object that owns the bitmap and
 * the views.
 */
public class ShareActivity extends BaseActivity implements DownloadListener, ShareOauthListener,
        ShareBannerView.onBannerClickListener, SpreadWebView.OnSpreadListener {
    private static final String TAG = ShareActivity.class.getSimpleName();
    /**
     * The handler receives a message with this what value about 500 ms after onCreate when the
     * intent asks for an automatic save.
     */
    private static final int AUTO_SAVE_MESSAGE_WHAT = 1;
    private static final int AUTO_SAVE_DELAY_MS = 500;
    /**
     * shareToWechatTimeline proceeds only when getWXAppSupportAPI() is at least this value; lower
     * values get a not-supported toast.
     */
    private static final int WX_TIMELINE_SUPPORT_VERSION = 0x21020001; // 553779201
    /**
     * A negative id keeps the back-confirmation dialog apart from the positive id 17 that
     * onCreateDialog also handles.
     */
    private static final int SAVE_BACK_DIALOG_ID = -101;

    /**
     * Full path of the last album copy written by saveImageToAlbum, either under DCIM/Camera or
     * under the app save directory.
     */
    String savedImagePath;
    /**
     * Edited image taken from MyApplication in onCreate. It is null after a low-memory spill in
     * onPause until onResume reloads it, and it is recycled in onDestroy. The save and share paths
     * return early or fail while it is null or recycled.
     */
    Bitmap tempBitmap;


    TextView autoSaveMessage;
    ImageView autoSaveIcon;


    // 分享菜单按钮
    private ImageView hairButton;
    private ImageView landscapeButton;
    private ImageView makeupButton;
    private ImageView beautyButton;
    private ImageView puzzleButton;
    private ImageView takePhotoButton;
    private ImageView operateAgainButton;

    private TextView operateAgainText;

    //菜单按钮布局
    private LinearLayout hairLayout;
    private LinearLayout takePhotoLayout;
    private LinearLayout beautyLayout;
    private LinearLayout makeupLayout;
    private LinearLayout puzzleLayout;
    private LinearLayout operateAgainLayout;
    private LinearLayout landscapeLayout;

    /**
     * Obtained with the application context; used for Sina authorization and to forward activity
     * results.
     */
    Share share;
    /**
     * Only prepareImageForShare assigns this, setting it to Common.SHARE_TEMP_PATH; until then it
     * is null, which shareQQAvatar checks.
     */
    String imagePath;//图片文件路径

    // 宣传相关
    private RelativeLayout promotionLayout;
    private SpreadWebView promotionWebView;
    private ImageView promotionCloseButton;
    private IWXAPI wxApi;
    /**
     * shareToQQ2 sets this and shareToSina clears it; onOauthComplete reads and clears it to
     * choose between the avatar upload and opening ShareTo.
     */
    boolean pendingQqShare = false; //是否分享到qq的标志
    private Tencent tencent;

    /**
     * Filled from MyApplication.getActionType(). The code reacts to 1, 11, 2, 3, 5, 8 and 9; any
     * other value hides the follow-up action group and gets no banner.
     */
    int actionType = 0;


    //显示广告
    private ShareBannerView bannerView;
    private LinearLayout shareBannerLayout;
    /**
     * Banner group picked by loadShareBanner for the current actionType. It stays null when
     * nothing matches, and onBannerClick indexes into it by position.
     */
    private List<BannerInfo> bannerInfos;
    private LinearLayout actionGroup;
    private View shareToShowbarView;

    private ProgressDialog downloadProgressDialog;
    /**
     * Id returned by DownloadUtils.startDownload; -1 means nothing has started, and
     * DownloadReceiver ignores broadcasts carrying any other id.
     */
    private long downloadId = -1;
    private DownloadReceiver downloadReceiver;
    /**
     * Receives the delayed auto-save message from onCreate and the runnables posted by
     * saveImageToAlbum and onOauthError.
     */
    private final Handler handler = new ShareHandler(this);
    /**
     * Set once the temporary share JPEG has been written; after that, saveBitmapToFile returns
     * true without writing the file again.
     */
    private boolean bitmapSaved = false;
    /**
     * Set by saveTempBitmap when it spills under low memory, so restoreTempBitmap reloads the
     * bitmap exactly once.
     */
    private boolean needsRestore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the screen is not rebuilt; it sets result 513 and finishes instead. The
        // earlier creation already took the bitmap and cleared it from the application cache.
        if (savedInstanceState != null) {
            setResult(513);
            finish();
            return;
        }

        //判断执行哪一个界面的动作 并上传umeng statistics
        actionType = ((MyApplication)getApplication()).getActionType();
        if(actionType == 2){
            MobclickAgent.onEvent(this, "beautify_savephoto");
        } else if(actionType == 3){
            MobclickAgent.onEvent(this, "makeup_savephoto");
        } else if(actionType == 1){
            MobclickAgent.onEvent(this, "selfcapture_savephoto");
        } else if(actionType == 9){
            MobclickAgent.onEvent(this, "landscape_savephoto");
        }
        // Takes the bitmap from the application and clears the cache there, so only this activity
        // recycles it, in onDestroy.
        tempBitmap = ((MyApplication) this.getApplication()).getTempCache();
        ((MyApplication) this.getApplication()).setTempCache(null);

        share = Share.getInstance(getApplicationContext());

        // The app id is registered before any share request goes out through wxApi.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");

        // initViews must run after setContentView and before the auto-save branch below, because
        // that is where autoSaveIcon and autoSaveMessage are assigned.
        setContentView(R.layout.sava_share);
        initViews();

        // savedInstanceState is always null at this point because of the early return above. With
        // need_auto_save the save is deferred 500 ms through the handler; otherwise the screen
        // only reports the image as saved to the system album.
        if (getIntent().getBooleanExtra("need_auto_save", false) && savedInstanceState == null) {
            handler.sendEmptyMessageDelayed(AUTO_SAVE_MESSAGE_WHAT, AUTO_SAVE_DELAY_MS);
        } else {
            autoSaveIcon.setVisibility(View.VISIBLE);
            autoSaveMessage.setText(R.string.saved_to_system_album);
        }

        // Runs after the branch above, so with no SD card it overrides whatever auto-save state
        // that branch showed.
        if (!CommonUtils.hasSdcard()) {
            CommonUtils.showToast(this, getString(R.string.err_no_sdcard));
            // 没有 SD 卡，提示后隐藏自动保存的消息
            autoSaveIcon.setVisibility(View.GONE);
            autoSaveMessage.setVisibility(View.GONE);
        }

        // 注册下载监听
        registerDownloadReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads a bitmap spilled by onPause before anything else on the screen uses it again.
        restoreTempBitmap();

        if (promotionWebView != null) {
            // Invoked on every resume, whether or not a WeChat share was started.
            promotionWebView.onWeixinShareSucceeded();
        }
        if (bannerView !=null){
            // Lets the banner thread run again after onPause told it to wait.
            bannerView.setThreadWait(false);
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        //告诉展示广告的线程需要等待
        if (bannerView !=null){
            bannerView.setThreadWait(true);
        }
        // Runs after the banner thread is paused; under low memory this may recycle the bitmap
        // while the screen is hidden.
        saveTempBitmap();
    }

    @Override
    public void onDestroy() {
        // 取消下载监听
        unregisterDownloadReceiver();
        super.onDestroy();
        // Frees the bitmap this activity owns, including one reloaded by restoreTempBitmap.
        if (tempBitmap != null) {
            tempBitmap.recycle();
            tempBitmap = null;
        }

        //结束跑banner的线程，如果还在的话
        if (bannerView != null){
            bannerView.stop();
        }

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case SAVE_BACK_DIALOG_ID:
                // The positive button goes through ShareGoHomeDialogListener; the negative button
                // uses EmptyDialogClickListener.
                dialog = new AlertDialog.Builder(ShareActivity.this).setMessage(R.string.save_share_back_dialog)
                        .setPositiveButton(R.string.msg_dialog_clear_ok, new ShareGoHomeDialogListener(this))
                        .setNegativeButton(R.string.cancel, new EmptyDialogClickListener(this)).create();
                break;

            case 17:
                ProgressDialog pgDialog = new ProgressDialog(this);
                dialog = pgDialog;
                pgDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                pgDialog.setMessage(getString(R.string.loading));
                pgDialog.setIndeterminate(true);
                // The back key can cancel it but touches outside cannot, so the views behind stay
                // blocked while loading.
                pgDialog.setCancelable(true);
                // 加载数据时，屏蔽 Dialog 以外的 View
                pgDialog.setCanceledOnTouchOutside(false);
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to both Share and the promotion web view, since either may have
        // started the activity that is returning.
        super.onActivityResult(requestCode, resultCode, data);
        if (share != null) {
            share.onActivityResult(requestCode, resultCode, data);
        }
        if (promotionWebView != null) {
            promotionWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSpreadRequested() {
        // A spread request only closes the promotion overlay.
        hidePromotion();
    }

    /**
     * Binds every view and listener, and the order matters. The promotion check may hide the share
     * banner layout, and the banner load near the end runs only if that layout is still visible.
     */
    private void initViews() {
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(getString(R.string.save_share));
        TextView back = (TextView) findViewById(R.id.btn_back);
        back.setOnClickListener(new ShareFinishClickListener(this));

        bannerView = (ShareBannerView) findViewById(R.id.banner_view);



        // 分享广告栏
        shareBannerLayout = (LinearLayout)findViewById(R.id.layout_share_banner);

        /**
         * 判断宣传活动入口是不是要显示
         */
        boolean valid = Config.getInstance().getActionValid();
        // The promotion entrance appears only when all three hold: the config marks the action
        // valid, the current actionType is listed (or the list is empty), and the cached promotion
        // picture decodes.
        ImageView shareEntry = (ImageView) findViewById(R.id.promotion_entrance);
        if (valid) {
            List<String> actionFunctions = Config.getInstance().getActionFunctions();
            boolean enable = false; // 当前 tab 是否可以显示宣传
            // A missing or empty function list enables the promotion for every action type.
            if (actionFunctions == null || actionFunctions.size() == 0) {
                enable = true;
            } else {
                // Action types map to function codes: 1 and 11 to "0", 2 to "1", 3 to "2", 5 to
                // "3", 8 to "4" and 9 to "5". Any other type leaves the promotion disabled. For
                // example, type 8 with a list of ["4"] enables it.
                switch (actionType) {
                    case 1: // 自拍
                    case 11:
                        if (actionFunctions.contains("0")) {
                            enable = true;
                        }
                        break;
                    case 2: // 美颜
                        if (actionFunctions.contains("1")) {
                            enable = true;
                        }
                        break;
                    case 3: // 美妆
                        if (actionFunctions.contains("2")) {
                            enable = true;
                        }
                        break;
                    case 8: // 发型
                        if (actionFunctions.contains("4")) {
                            enable = true;
                        }
                        break;
                    case 5: // 拼图
                        if (actionFunctions.contains("3")) {
                            enable = true;
                        }
                        break;
                    case 9: // 风景
                        if (actionFunctions.contains("5")) {
                            enable = true;
                        }
                        break;
                }
            }
            if (enable) {
                // 显示宣传相关的图片
                String url = MD5Utils.getMD5(Config.getInstance().getActionPictureUrl().getBytes());

                // The picture is looked up in the server directory under the MD5 of its URL, so it
                // shows only if already stored there; decodeFile returns null when the file is
                // absent or cannot be decoded.
                Bitmap actionBitmap = BitmapFactory.decodeFile(Common.SERVER_DIR+"/"+url);

                //隐藏分享广告栏
                shareBannerLayout.setVisibility(View.GONE);
                // The banner layout was hidden above even if decoding fails, so an enabled
                // promotion always removes the share banner, with or without an entrance image.
                if(actionBitmap != null){
                    MobclickAgent.onEvent(ShareActivity.this,"activity_show");
                    shareEntry.setVisibility(View.VISIBLE);
                    shareEntry.setImageBitmap(actionBitmap);
                    // The listener gets the valid flag computed above, which is always true on
                    // this path.
                    shareEntry.setOnClickListener(new PromotionClickListener(this, valid));
                }
            }
        }
        promotionLayout = (RelativeLayout) findViewById(R.id.promotion_layout);
        promotionWebView = (SpreadWebView) findViewById(R.id.promotion_web_view);
        // Zoom, JavaScript and a wide viewport are enabled for the promotion page, and its
        // downloads are routed to this activity's onDownloadStart.
        promotionWebView.getSettings().setSupportZoom(true);
        promotionWebView.getSettings().setBuiltInZoomControls(true);
        promotionWebView.getSettings().setJavaScriptEnabled(true);
        promotionWebView.getSettings().setUseWideViewPort(true);
        promotionWebView.setDownloadListener(this);
        promotionWebView.setSpreadParams(this, this, tempBitmap);
        promotionCloseButton = (ImageView) findViewById(R.id.promotion_close);
        promotionCloseButton.setOnClickListener(new ShareRetryClickListener(this));
        // 返回首页
        TextView back2Home = (TextView) findViewById(R.id.back_to_home);
        back2Home.setOnClickListener(new ShareCancelClickListener(this));

        // 第一次使用该界面时，弹出提示信息，之后不再弹出
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The first-visit tip shows once, and only when saving to the app's own album. commit
        // writes synchronously, so the flag persists even if the screen closes right away.
        if (sharedPreferences.getBoolean("is_first_in", true) && !Config.getInstance().isSystemAlbum()) {
            // 显示提示信息
            findViewById(R.id.msg_first_tip).setVisibility(View.VISIBLE);
            // 标识不是第一次进入
            sharedPreferences.edit().putBoolean("is_first_in", false).commit();
        }

        // 自动保存相关
        autoSaveIcon = (ImageView) findViewById(R.id.image_auto_save);
        autoSaveMessage = (TextView) findViewById(R.id.msg_auto_save);

        /***
         * 显示分享按钮布局
         */
        //美妆
        makeupButton = (ImageView) findViewById(R.id.btn_makeup);
        makeupButton.setOnClickListener(new BeautifyMakeupClickListener(this));

        // 使用图片设置QQ头像
        TextView headPicBtn = (TextView) findViewById(R.id.btn_change_head_pic);
        headPicBtn.setOnClickListener(new QqHeadPicClickListener(this));

        //自拍
        takePhotoButton = (ImageView) findViewById(R.id.btn_take_photo);
        takePhotoButton.setOnClickListener(new ShareAnotherClickListener(this));
        //美颜
        beautyButton = (ImageView) findViewById(R.id.btn_beauty);
        beautyButton.setOnClickListener(new ShareBeautifyClickListener(this));
        //拼图
        puzzleButton = (ImageView) findViewById(R.id.btn_puzzle);
        puzzleButton.setOnClickListener(new ShareUsePuzzleClickListener(this));
        //发型
        hairButton = (ImageView) findViewById(R.id.btn_hair);
        hairButton.setOnClickListener(new ShareMakeupClickListener(this));
        //风景
        landscapeButton = (ImageView) findViewById(R.id.btn_landscape);
        landscapeButton.setOnClickListener(new ShareLandscapeClickListener(this));

        //再来一张
        operateAgainButton = (ImageView) findViewById(R.id.btn_operate_again);
        operateAgainButton.setOnClickListener(new ShareAnotherSwitchClickListener(this));
        operateAgainText = (TextView) findViewById(R.id.tv_operate_again);

        //判断显示哪些按钮
        // 给操作按钮添加布局,以便根据不同的情况判断布局是否显示
        takePhotoLayout = (LinearLayout) findViewById(R.id.layout_take_photo);
        beautyLayout = (LinearLayout) findViewById(R.id.layout_btn_beauty);
        makeupLayout = (LinearLayout) findViewById(R.id.layout_btn_makeup);
        puzzleLayout = (LinearLayout) findViewById(R.id.layout_btn_puzzle);
        hairLayout = (LinearLayout) findViewById(R.id.layout_btn_hair);
        operateAgainLayout = (LinearLayout) findViewById(R.id.layout_operate_again);
        landscapeLayout = (LinearLayout) findViewById(R.id.layout_btn_landscape);
        actionGroup = (LinearLayout)findViewById(R.id.action_group);
        //根据actionType的大小,设置按钮和布局的显示
        switch(actionType){
            // Cases 2, 3, 5, 8 and 9 show the operate-again button with the icon and label of that
            // same feature, hide the take-photo button and adjust a few others. Cases 1 and 11
            // keep the layout's defaults, and any other type hides the whole group.
            case 1:
            case 11:
                actionGroup.setVisibility(View.VISIBLE);
                break;
            case 2:
                operateAgainLayout.setVisibility(View.VISIBLE);
                operateAgainButton.setImageResource(R.drawable.icon_beauty);
                operateAgainText.setText(R.string.str_continue_beauty);
                takePhotoLayout.setVisibility(View.GONE);
                beautyLayout.setVisibility(View.GONE);
                makeupLayout.setVisibility(View.VISIBLE);
                actionGroup.setVisibility(View.VISIBLE);
                break;
            case 3:
                operateAgainLayout.setVisibility(View.VISIBLE);
                operateAgainButton.setImageResource(R.drawable.icon_makeup);
                operateAgainText.setText(R.string.str_continue_makeup);
                hairLayout.setVisibility(View.VISIBLE);
                takePhotoLayout.setVisibility(View.GONE);
                beautyLayout.setVisibility(View.GONE);
                actionGroup.setVisibility(View.VISIBLE);
                break;
            case 8:
                operateAgainLayout.setVisibility(View.VISIBLE);
                operateAgainButton.setImageResource(R.drawable.icon_hair);
                operateAgainText.setText(R.string.str_continue_hair);
                takePhotoLayout.setVisibility(View.GONE);
                actionGroup.setVisibility(View.VISIBLE);
                break;
            case 5:
                operateAgainLayout.setVisibility(View.VISIBLE);
                operateAgainButton.setImageResource(R.drawable.icon_puzzle);
                operateAgainText.setText(R.string.str_continue_puzzle);
                landscapeLayout.setVisibility(View.VISIBLE);
                takePhotoLayout.setVisibility(View.GONE);
                beautyLayout.setVisibility(View.GONE);
                actionGroup.setVisibility(View.VISIBLE);
                break;
            case 9:
                operateAgainLayout.setVisibility(View.VISIBLE);
                operateAgainButton.setImageResource(R.drawable.icon_landscape);
                operateAgainText.setText(R.string.str_continue_landscape);
                takePhotoLayout.setVisibility(View.GONE);
                beautyLayout.setVisibility(View.GONE);
                actionGroup.setVisibility(View.VISIBLE);
                break;
            default:
                actionGroup.setVisibility(View.GONE);
                break;

        }


        shareToShowbarView = findViewById(R.id.share_to_showbar);
        shareToShowbarView.setOnClickListener(new WriteArticleClickListener(this));

        TextView sina = (TextView) findViewById(R.id.sina);
        // The listener class names do not follow the targets (sina gets ShareStepClickListener,
        // weixin gets ShareActionClickListener), so trace a target by the view it is attached to.
        sina.setOnClickListener(new ShareStepClickListener(this));

        TextView qq = (TextView) findViewById(R.id.qq);
        qq.setOnClickListener(new ShareOpenClickListener(this));

        TextView qzone = (TextView) findViewById(R.id.qzone);
        qzone.setOnClickListener(new ShareQzoneClickListener(this));

        TextView weixin = (TextView) findViewById(R.id.weixin);
        weixin.setOnClickListener(new ShareActionClickListener(this));

        TextView friends = (TextView) findViewById(R.id.friends);
        friends.setOnClickListener(new ShareMethodClickListener(this));

        /**
         * 加载后端发送过来的banner数据
         */
        if(shareBannerLayout.getVisibility() == View.VISIBLE){
            // Reached only if the promotion branch did not hide the layout; loadShareBanner may
            // leave bannerInfos null.
            loadShareBanner();

            /**
             * 如果后端有传递值过来,响应单个banner的点击
             * 如果没有传递值过来,整个控件响应点击
             */
            if(bannerInfos == null || bannerInfos.isEmpty()){
                // With no banners for this action, the whole view takes clicks instead of
                // individual banners.
                bannerView.setOnClickListener(new SchoolGotoClickListener(this));

            }else{
                // Per-banner clicks come back to onBannerClick with a position that indexes
                // bannerInfos.
                bannerView.setOnBannerClickListener(ShareActivity.this);
            }

        }

    }

    /**
     * Picks the first banner group whose type matches the current action (1 and 11 to 0, 2 to 1, 3
     * to 2, 5 to 3, 8 to 4, 9 to 5), stores it and hands it to the view. Nothing changes when the
     * list is null, the banner config is off or no group matches.
     */
    private void loadShareBanner(){
        List<ShareBannerInfo> shareBannerInfos = ShareBannerThread.getShareBannerList();
        // A null list means there is no banner data; bannerInfos then stays null and initViews
        // makes the whole view clickable.
        if(shareBannerInfos == null) return;

        if(Config.getInstance().getShareBannerViewValid()) {
            // The loop variable is an index, not a type; each group's getType() is compared with
            // the code for actionType, and the first match returns.
            for (int type = 0; type < shareBannerInfos.size(); type++) {
                switch (actionType) {
                    case 1:
                    case 11:
                        if (shareBannerInfos.get(type).getType() == 0) {
                            bannerInfos = shareBannerInfos.get(type).getBanner();
                            bannerView.setBannerList(bannerInfos);
                            return;
                        }
                        break;
                    case 2:
                        if (shareBannerInfos.get(type).getType() == 1) {
                            bannerInfos = shareBannerInfos.get(type).getBanner();
                            bannerView.setBannerList(bannerInfos);
                            return;
                        }
                        break;
                    case 3:
                        if (shareBannerInfos.get(type).getType() == 2) {
                            bannerInfos = shareBannerInfos.get(type).getBanner();
                            bannerView.setBannerList(bannerInfos);
                            return;
                        }
                        break;
                    case 5:
                        if (shareBannerInfos.get(type).getType() == 3) {
                            bannerInfos = shareBannerInfos.get(type).getBanner();
                            bannerView.setBannerList(bannerInfos);
                            return;
                        }
                        break;
                    case 8:
                        if (shareBannerInfos.get(type).getType() == 4) {
                            bannerInfos = shareBannerInfos.get(type).getBanner();
                            bannerView.setBannerList(bannerInfos);
                            return;
                        }
                        break;
                    case 9:
                        if (shareBannerInfos.get(type).getType() == 5) {
                            bannerInfos = shareBannerInfos.get(type).getBanner();
                            bannerView.setBannerList(bannerInfos);
                            return;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Shows the overlay and loads url with a POST body from RPCClient. A call while the overlay is
     * already shown does nothing, so the page is not reloaded.
     */
    final void openPromotion(String url) {
        if (promotionLayout == null || promotionWebView == null || promotionLayout.isShown()) {
            return;
        }

        promotionLayout.setVisibility(View.VISIBLE);
        byte[] data = RPCClient.getInstance().getPostData(this);
        promotionWebView.postUrl(url, data);
    }

    /**
     * Loading about:blank before hiding replaces the current page so it does not keep running
     * while invisible; nothing happens when the overlay is already hidden.
     */
    final void hidePromotion() {
        if (promotionLayout == null || promotionWebView == null) {
            return;
        }

        if (promotionLayout.isShown()) {
            promotionWebView.loadUrl("about:blank");
            promotionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the SDK instance from the auth stored under "qzone". The stored expiry is divided by
     * 1000 before it is passed as a string, so 7200000 becomes "7200".
     */
    private void getQQAuth() {
        Bundle qqAuth = new ShareDataManager(this).getAuthInfo("qzone");
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        tencent.setOpenId(qqAuth.getString("openid"));
        tencent.setAccessToken(qqAuth.getString("token"), String.valueOf(qqAuth.getLong("expire") / 1000));
    }

    /**
     * Sets the QQ avatar from the temporary share file. Since only prepareImageForShare sets
     * imagePath, a share path must have run first; otherwise a failure toast is shown.
     */
    protected void shareQQAvatar() {
        MobclickAgent.onEvent(this, "selfcapture_qqimage");
        if (imagePath == null) {
            Toast.makeText(this, R.string.face_detect_open_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        // The SDK instance is created lazily and then reused by the avatar, QQ and Qzone paths.
        if (tencent == null) {
            getQQAuth();
        }

        QQAvatar qqAvatar = new QQAvatar(tencent.getQQToken());
        qqAvatar.setAvatar(this, Uri.fromFile(new File(imagePath)), new QqAvatarListener(this),
                R.anim.pop_bigpic_out);
    }

    @Override
    public void onBackPressed() {
        // Back closes the promotion overlay first; only when it is hidden does the activity finish
        // with a slide-out animation.
        if (promotionLayout != null && promotionLayout.isShown()) {
            hidePromotion();
        } else {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Shared gate for the local share paths. It needs external storage, points imagePath at the
     * temp file and writes tempBitmap there. On either failure it shows a toast and returns false.
     */
    final boolean prepareImageForShare() {
        if (!CommonUtils.hasSdcard()) {
            CommonUtils.showToast(this, getString(R.string.save_share_no_sdcard));
            return false;
        }
        // 分享用的临时文件
        imagePath = Common.SHARE_TEMP_PATH;

        // 保存失败
        if (!saveBitmapToFile()) {
            CommonUtils.showToast(this, getString(R.string.face_detect_open_failed));
            return false;
        }

        return true;
    }

    /**
     * Writes the bitmap as a JPEG into DCIM/Camera or the app save directory, as the config
     * chooses. It then posts a notice through the handler and asks the media scanner to index the
     * file. NullPointerExceptions anywhere are only logged.
     */
    final void saveImageToAlbum() {
        try {
            // 使用日期作为文件名
            long currentTime = System.currentTimeMillis();
            Date date = new Date(currentTime);
            // The quoted SHOW is literal, so names are SHOW_ followed by eight date digits, an
            // underscore and six time digits; two saves in the same second get the same path.
            SimpleDateFormat dateFormat = new SimpleDateFormat("'SHOW'_yyyyMMdd_HHmmss");
            String filename = dateFormat.format(date);

            //判断要保存到哪个相册目录,并根据目录 生成保存路径
            boolean saveToSystem = Config.getInstance().isSystemAlbum();
            if (saveToSystem) {
                savedImagePath = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera/" + filename + ".jpg";
            } else {
                // 保存到应用自己的相册目录
                savedImagePath = Common.getAppSaveDir(this) + "/" + filename + ".jpg";
            }

            //如果没有要保存到的目录  则创建对应的目录
            // 尝试创建相应的目录
            if (savedImagePath == null || savedImagePath.length() == 0) {
                return;
            }
            File parent = new File(savedImagePath).getParentFile();
            if (parent == null) {
                return;
            }
            if (!parent.exists()) {
                parent.mkdirs();
            }

            try {
                // Returns quietly when the bitmap was spilled or recycled, so no success notice is
                // posted.
                if (tempBitmap == null || tempBitmap.isRecycled()) {
                    return;
                }
                ImageUtils.SaveJpg(tempBitmap, savedImagePath);

                // 发送消息，由 handler 在主线程上处理，发送结果
                handler.post(new SavedAlbumNotifyRunnable(this, saveToSystem));

                // 使用广播机制，通知系统更新数据库
                Uri uri = Uri.parse("file://" + savedImagePath);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                this.getApplicationContext().sendBroadcast(intent);
            } catch (Exception e) {
                // A failure in the write or the broadcast is only logged, and the user gets no
                // message.
                LogUtils.d(ShareActivity.TAG, e.getMessage());
            }
        } catch (NullPointerException e) {
            LogUtils.d(ShareActivity.TAG, e.getMessage());
        }
    }


    /** 将 tempBitmap 保存为分享用的临时 JPEG 文件 */
    private boolean saveBitmapToFile() {
        // Returns true only after the stream was opened and then closed, or on a repeat call after
        // a success. A missing or recycled bitmap, a failed open or a failed close returns false.
        try {
            if (tempBitmap == null || tempBitmap.isRecycled()) {
                return false;
            }

            // 防止重复保存
            if (bitmapSaved) {
                return true;
            }

            // 存放至应用目录下

            File safeDir = new File(Common.APP_DIR);
            File sharePhoto;

            if (!safeDir.exists()) {
                safeDir.mkdirs();
            }

            sharePhoto = new File(Common.SHARE_TEMP_PATH);
            if (sharePhoto.exists()) {
                sharePhoto.delete();
            }

            OutputStream out = null;
            try {
                out = new FileOutputStream(sharePhoto);
                // Quality 100 is passed to compress, and its boolean result is not checked;
                // success depends on the stream closing.
                tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                bitmapSaved = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                        // Returning inside finally makes a successful close the success signal for
                        // the whole method.
                        return true;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            LogUtils.d(ShareActivity.TAG, e.getMessage());
        }
        return false;
    }

    /** 发送邮件、短信等含图片消息*/
    private void shareByEmail() {
        // Sends the temp JPEG to a chooser of ACTION_SEND handlers with the default subject and
        // body; if preparing the file fails, no chooser opens.
        if (!prepareImageForShare()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        String content = getString(R.string.share_content_default);
        String subject = getString(R.string.save_share_title);
        String file = this.imagePath;
        intent.setType("image/jpg");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject); // 主题
        intent.putExtra(Intent.EXTRA_TEXT, content); // 正文
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file))); // 附件参数，发送Uri
        startActivity(Intent.createChooser(intent, getString(R.string.save_share_email_chooser)));
    }

    /**
     * Sends the temp file plus a thumbnail of tempBitmap, tagged with a timestamped transaction.
     * Scene 1 sets req.scene for the timeline, while 0 leaves the SDK default that the friend
     * share relies on. Nothing is sent while tempBitmap is null.
     */
    private void shareToWeixin(int scene) {
        if (tempBitmap != null) {
            WXImageObject imageObj = new WXImageObject();
            imageObj.setImagePath(imagePath);

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObj;
            msg.thumbData = SnsUtils.toThumbnailBytes(tempBitmap);
            msg.title = getString(R.string.app_name);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = SnsUtils.appendTimestamp("img");
            req.message = msg;
            if (scene == 1) {
                req.scene = scene;
            }
            wxApi.sendReq(req);
        }
    }

    /**
     * Requires the app to be installed, to support the API and to report an API level of at least
     * WX_TIMELINE_SUPPORT_VERSION; each failed check shows its own toast.
     */
    final void shareToWechatTimeline() {
        if (!prepareImageForShare()) {
            return;
        }
        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
            // 支持分享到朋友圈的微信版本
            if (wxApi.getWXAppSupportAPI() >= WX_TIMELINE_SUPPORT_VERSION) {
                MobclickAgent.onEvent(this, "selfcapture_sharetofriends");
                shareToWeixin(1);
            } else {
                CommonUtils.showToast(this, getString(R.string.save_share_weixin_timeline_not_support));
            }
        } else {
            if (!wxApi.isWXAppInstalled()) {
                CommonUtils.showToast(this, getString(R.string.save_share_weixin_install));
            } else if (!wxApi.isWXAppSupportAPI()) {
                CommonUtils.showToast(this, getString(R.string.save_share_weixin_version));
            }
        }
    }

    /**
     * 分享到新浪微博
     *
     * @param description
     *            附带描述
     */
    final void shareToSina(String description) {
        // Checks storage, then network. Without authorization it starts the Share flow with this
        // activity as listener, and onOauthComplete then opens ShareTo. With authorization it
        // opens ShareTo directly with request 274, adding the description only when it is
        // non-empty.
        if (!prepareImageForShare()) {
            return;
        }
        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showNetworkSettings(this, 12);
            return;
        }
        // Clears the QQ flag so that a Sina authorization finishing later is not routed to the
        // avatar upload.
        pendingQqShare = false;
        if (!share.isAuthorized("sina")) {
            share.authorize(this, "sina", this);
        } else {
            MobclickAgent.onEvent(this, "selfcapture_sharetosina");
            Intent intent = new Intent(this, ShareTo.class);
            intent.putExtra("tag", "sina");
            intent.putExtra("coverpath", this.imagePath);
            if (description != null && description.length() > 0) {
                intent.putExtra("share_description", description);
            }
            startActivityForResult(intent, 274);
        }
    }

    /**
     * Same install and API checks as the timeline share but with no version threshold; sends with
     * scene 0.
     */
    final void shareToWechatFriend() {
        if (!prepareImageForShare()) {
            return;
        }
        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
            MobclickAgent.onEvent(this, "selfcapture_sharetowechat");
            shareToWeixin(0);
        } else {
            if (!wxApi.isWXAppInstalled()) {
                CommonUtils.showToast(this, getString(R.string.save_share_weixin_install));
            } else if (!wxApi.isWXAppSupportAPI()) {
                CommonUtils.showToast(this, getString(R.string.save_share_weixin_version));
            }
        }
    }

    /**
     * Checks for the QQ package before storage and network, so a missing app never triggers a file
     * write. It then shares the local temp file using the request type and flag values set below.
     */
    final void shareToQQ2() {
        // 判断 QQ 是否安装
        if (!ApkUtil.isAppInstalled(this, "com.tencent.mobileqq")) {
            Toast.makeText(this, R.string.save_share_qq_install, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!prepareImageForShare()) {
            return;
        }
        if (!CommonUtils.isNetworkAvailable(this)) {
            CommonUtils.showNetworkSettings(this, 12);
            return;
        }
        MobclickAgent.onEvent(this, "selfcapture_sharetoQQ");
        // Set before sharing so that a later onOauthComplete routes to shareQQAvatar.
        pendingQqShare = true;
        if (tencent == null) {
            getQQAuth();
        }
        Bundle param = new Bundle();
        // 设置分享类型为图片
        param.putString("imageLocalUrl", this.imagePath);
        param.putString("appName", getString(R.string.app_name));
        param.putInt("req_type", 5);
        param.putInt("cflag", 2);

        new QQShare(this, tencent.getQQToken()).shareToQQ(this, param, new QqShareUiListener(this));
    }

    /**
     * Ignores calls missing an image URL, target URL or title; summary may be empty. Unlike the
     * other paths, it does not prepare the local file, because it passes the given image URL in a
     * one-element list.
     */
    final void shareToQzone(String imgUrl, String targetUrl, String title, String summary) {
        if (imgUrl == null || imgUrl.length() == 0 || targetUrl == null || targetUrl.length() == 0 || title == null
                || title.length() == 0) {
            return;
        }
        MobclickAgent.onEvent(this, "selfcapture_sharetoqzone");
        if (tencent == null) {
            getQQAuth();
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        ArrayList<String> imgUrls = new ArrayList<String>();
        imgUrls.add(imgUrl);
        params.putStringArrayList("imageUrl", imgUrls);

        tencent.shareToQzone(this, params, new EmptyQqUiListener(this));
    }

    private void showDownloadProgress() {
        // Dismisses any earlier dialog first so the field refers to only one; the new dialog is
        // indeterminate and cancelable.
        dismissDownloadProgress();
        downloadProgressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.downloading), true, true);
    }

    private void dismissDownloadProgress() {
        if (downloadProgressDialog != null) {
            downloadProgressDialog.dismiss();
            downloadProgressDialog = null;
        }
    }

    @Override
    public void onOauthComplete(String platform, Bundle info) {
        // If a QQ share was pending, completion leads to the avatar upload. Otherwise ShareTo
        // opens for the platform unless info carries get_nickname set to false; a missing key
        // counts as true.
        if (pendingQqShare) {
            pendingQqShare = false;
            shareQQAvatar();
        } else {
            if (info.getBoolean("get_nickname", true)) {
                Intent intent = new Intent(this, ShareTo.class);
                intent.putExtra("tag", platform);
                intent.putExtra("coverpath", imagePath);
                startActivityForResult(intent, 274);
            }
        }
    }

    @Override
    public void onOauthCancel(String platform, Bundle info) {
    }

    @Override
    public void onOauthError(String platform, String info) {
        // The reaction is posted through the handler rather than run inline in the callback.
        handler.post(new ShareTimeOutRunnable(this));
    }

    /**
     * Acts only when Common.lowMemory is set. It writes the bitmap to BITMAP_1_PATH, recycles it
     * and nulls the field, and it sets needsRestore even when there was no bitmap.
     */
    private void saveTempBitmap() {
        if (Common.lowMemory) {
            needsRestore = true;
            if (tempBitmap != null) {
                new File(Common.BITMAP_1_PATH).delete();
                FileUtils.saveBitmap(Common.BITMAP_1_PATH, tempBitmap);
                tempBitmap.recycle();
                tempBitmap = null;
            }
        }
    }

    /**
     * Reloads from BITMAP_1_PATH once after a spill. If the field is already set, the file is left
     * alone but the flag is still cleared.
     */
    private void restoreTempBitmap() {
        if (Common.lowMemory && needsRestore) {
            needsRestore = false;
            if (tempBitmap == null) {
                tempBitmap = BitmapUtils.loadBitmap(Common.BITMAP_1_PATH);
            }
        }
    }

    // 注册下载广播接收器
    private void registerDownloadReceiver() {
        // The null guard prevents a second registration; the filter uses the DownloadManager
        // completion action string.
        if (downloadReceiver == null) {
            downloadReceiver = new DownloadReceiver();
            IntentFilter filter = new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE");
            registerReceiver(downloadReceiver, filter);
        }
    }

    // 取消下载广播接收器
    private void unregisterDownloadReceiver() {
        // The null check covers onDestroy after onCreate returned early and never registered,
        // where unregisterReceiver would throw.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    // DownloadListener
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        // Every download from the promotion page shows progress and replaces downloadId, so only
        // the latest download leads to an install.
        showDownloadProgress();
        downloadId = DownloadUtils.startDownload(this, url, true);
    }

    @Override
    public void onBannerClick(int position) {
        // Takes the clicked banner and ignores it when it has no URL. It sends a topic event and a
        // group event for the current action, then passes the URL to SchemeUtils.openScheme with 2
        // as the last argument.
        BannerInfo info = bannerInfos.get(position);
        if (info == null) {
            return;
        }

        String uid = null;
        String did = null;

        String url = info.getUrl();
        if(null == url || url.isEmpty()){
            return;
        }
        // For action types outside these cases, 11 included, uid and did stay null when passed to
        // onEvent.
        switch (actionType) {
            case 1:
                uid = "selfcapture_gototopic";
                did = "selfcapture_gotogroup";
                break;
            case 2:
                uid = "beautify_gototopic";
                did = "beautify_gotogroup";
                break;
            case 3:
                uid = "makeup_gototopic";
                did = "makeup_gotogroup";
                break;
            case 5:
                uid = "pintu_gototopic";
                did = "pintu_gotogroup";
                break;
            case 8:
                uid = "hair_gototopic";
                did = "hair_gotogroup";
                break;
            case 9:
                uid = "landscape_gototopic";
                did = "landscape_gotogroup";
                break;
            default:
                break;
        }
        MobclickAgent.onEvent(ShareActivity.this, uid);
        MobclickAgent.onEvent(ShareActivity.this, did);

        SchemeUtils.openScheme(this, url, 2);


    }

    /** 将下载的 apk 安装到系统 */
    public class DownloadReceiver extends BroadcastReceiver {
        /**
         * Gets every DOWNLOAD_COMPLETE broadcast while registered, so the id check filters out
         * other downloads and earlier ones from this screen.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            long ID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (ID == -1 || ID != downloadId) {
                return;
            }
            // 取消进度条
            dismissDownloadProgress();

            // Queries DownloadManager for this id to read the finished file's local URI.
            DownloadManager downManager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(ID);

            Cursor cursor = null;
            String local_uri = null;
            cursor = downManager.query(query);
            // 下载记录可能已被移除（如取消下载），此时游标为空
            if (cursor.moveToFirst()) {
                local_uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            }
            cursor.close();

            // 安装apk
            if (local_uri != null) {
                // Opening the URI with the package-archive MIME type hands the file to the system
                // installer.
                Intent install = new Intent();
                install.setAction(Intent.ACTION_VIEW);
                install.addCategory(Intent.CATEGORY_DEFAULT);
                install.setDataAndType(Uri.parse(local_uri), "application/vnd.android.package-archive");
                context.startActivity(install);
            }
        }
    }


}

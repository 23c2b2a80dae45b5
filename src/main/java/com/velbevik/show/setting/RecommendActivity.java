/*
 * Shows a screen of share targets that promote the app, and holds the share logic that the row
 * listeners, each built around this activity, can call. For WeChat it sends a webpage message with
 * the bundled icon as a PNG thumbnail, and picks the link by scene. For QQ it builds a QQAuth once
 * from auth data stored under "qzone", and points the image at the small icon file on external
 * storage. trySaveIcon and trySaveLargeIcon write those icon files, at most once per activity
 * instance. When an OAuth flow completes, it opens ShareTo with the large icon's path; OAuth
 * errors are posted through a handler.
 */
package com.velbevik.show.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.BaseActivity;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.ShareTo;
import com.velbevik.show.sns.Share;
import com.velbevik.show.sns.ShareDataManager;
import com.velbevik.show.sns.ShareOauthListener;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.SnsUtils;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RecommendActivity extends BaseActivity implements ShareOauthListener {

    /**
     * Link shared for every WeChat scene other than the timeline.
     */
    private static final String URL_WEIXIN = "http://api.vendor.example/app/dl.ashx?f=wx&a=http://mp.weixin.qq.com";
    private static final String URL_FRIENDS = "http://m.product.example/?f=f";
    private static final String URL_QQ = "http://m.product.example/?f=qq";
    private static final int SHARE_REQUEST_CODE = 553779201;

    private static final String TAG = RecommendActivity.class.getSimpleName();

    private RelativeLayout weixinLayout;
    private RelativeLayout friendsLayout;
    private RelativeLayout qzoneLayout;
    private RelativeLayout qqLayout;
    private RelativeLayout sinaLayout;

    /**
     * Built by getQQAuth on the first QQ share and reused for later shares in this activity
     * instance.
     */
    private QQAuth qqAuth;

    /**
     * Created and registered in onCreate; shareToWeixin sends every request through it.
     */
    IWXAPI wxApi;
    Share share;
    /**
     * Set only after a file was written, so a later call skips the write; a failed write leaves
     * the flag false, so the next call tries again.
     */
    private boolean iconSaved = false;
    private boolean largeIconSaved = false;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * runnables posted from the OAuth callbacks run on that thread.
     */
    private final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the activity is recreated from saved state, it returns 513 and closes instead of
        // rebuilding, so no views, Share or WeChat client are set up on that path.
        if (savedInstanceState != null) {
            setResult(513);
            finish();
        } else {
            setContentView(R.layout.recommend);

            share = Share.getInstance(getApplicationContext());
            // The same ID given to createWXAPI is registered before any sendReq in shareToWeixin.
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
            wxApi.registerApp("YOUR_WEIXIN_APP_ID");

            initViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the shared Share instance; share is still null if onCreate
        // took the saved-state path, hence the check.
        if (share != null) {
            share.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Applied after finish so the exit uses these slide animations instead of the default
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public Dialog onCreateDialog(int id) {

        Dialog result = null;
        switch (id) {
            // Id 17 is a titleless, indeterminate loading dialog; back cancels it, touching
            // outside does not, and onOauthComplete removes it.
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

    @Override
    public void onOauthComplete(String tag, Bundle bundle) {
        // The default of true means a bundle without "get_nickname" still proceeds; only an
        // explicit false stops here.
        if (bundle.getBoolean("get_nickname", true)) {
            removeDialog(17);
            Intent intent = new Intent(this, ShareTo.class);
            intent.putExtra("is_from_recommend", true);
            intent.putExtra("tag", tag);
            // ShareTo gets the path that saveLargeIcon writes, so the large icon must be saved
            // before this point for the file to exist.
            intent.putExtra("coverpath", Common.RECOMMEND_LARGE_PATH);
            startActivityForResult(intent, 274);
        }
    }

    @Override
    public void onOauthError(String tag, String detail) {
        // The error is not handled inline; it is posted so ShareErrorRunnable runs on the
        // handler's thread.
        handler.post(new ShareErrorRunnable(this));
    }

    @Override
    public void onOauthCancel(String tag, Bundle bundle) {
    }

    /**
     * Sets the title and back/close buttons, then keeps each of the five target rows in a field
     * and gives it its own listener built around this activity.
     */
    private void initViews() {
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.setting_share));
        /* goback and layout click listenner */
        ((TextView) findViewById(R.id.btn_back)).setOnClickListener(new BackClickListener2(this));
        ((TextView) findViewById(R.id.about_close)).setOnClickListener(new CloseClickListener(this));
        // weixin
        weixinLayout = (RelativeLayout) findViewById(R.id.recommend_weixin);
        weixinLayout.setOnClickListener(new WeixinShareListener(this));

        // friends
        friendsLayout = (RelativeLayout) findViewById(R.id.recommend_friends);
        friendsLayout.setOnClickListener(new FriendsShareListener(this));

        // qzone
        qzoneLayout = (RelativeLayout) findViewById(R.id.recommend_qzone);
        qzoneLayout.setOnClickListener(new QzoneShareListener(this));

        // qq
        qqLayout = (RelativeLayout) findViewById(R.id.recommend_qq);
        qqLayout.setOnClickListener(new QqShareListener(this));

        // sina
        sinaLayout = (RelativeLayout) findViewById(R.id.recommend_sina);
        sinaLayout.setOnClickListener(new SinaShareListener(this));
    }

    /**
     * A scene equal to WXSceneTimeline selects URL_FRIENDS and is copied into the request; any
     * other value uses URL_WEIXIN and leaves req.scene at its default.
     */
    final void shareToWeixin(final int scene) {// false, 0 or true, 1
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.recommend_icon);
        // If the icon can't be decoded, nothing is sent and the user gets no feedback.
        if (bitmap != null) {
            WXWebpageObject webpage = new WXWebpageObject();
            if (scene == SendMessageToWX.Req.WXSceneTimeline) {
                webpage.webpageUrl = URL_FRIENDS;
            } else {
                webpage.webpageUrl = URL_WEIXIN;
            }

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = getString(R.string.recommend_title);
            msg.description = getString(R.string.recommend_summary);
            msg.thumbData = SnsUtils.toPngBytes(bitmap);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction tag is built by SnsUtils.appendTimestamp from "webpage".
            req.transaction = SnsUtils.appendTimestamp("webpage");
            req.message = msg;
            if (scene == SendMessageToWX.Req.WXSceneTimeline)
                req.scene = scene;
            wxApi.sendReq(req);
        }
    }

    final void shareToQQ3() {
        // Auth is built only once, so later shares reuse the first token even if the stored one
        // changes.
        if (qqAuth == null) {
            getQQAuth();
        }

        Bundle bundle = new Bundle();
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, getString(R.string.recommend_title));
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, URL_QQ);
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, getString(R.string.recommend_summary));
        // This is the local path written by saveIcon, so trySaveIcon should have succeeded before
        // sharing.
        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, Common.RECOMMEND_ICON_PATH);
        bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(R.string.app_name));

        int share_type = QQShare.SHARE_TO_QQ_TYPE_DEFAULT;
        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, share_type);
        bundle.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 2);

        // The token comes from the qqAuth that getQQAuth set up, which is why the null check above
        // must run first.
        QQShare qqShare = new QQShare(this, qqAuth.getQQToken());
        qqShare.shareToQQ(this, bundle, new QqShareCallback(this));
    }

    private void getQQAuth() {
        ShareDataManager dataManager = new ShareDataManager(this);
        // Reads the open id, token and expiry saved under the "qzone" tag.
        Bundle bundle = dataManager.getAuthInfo("qzone");
        qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        qqAuth.setOpenId(this, bundle.getString("openid"));
        // The stored "expire" long is divided by 1000 and passed as text: for example, 7200000
        // becomes "7200".
        qqAuth.setAccessToken(bundle.getString("token"), String.valueOf(bundle.getLong("expire") / 1000));
    }

    /**
     * Returns true when external storage is present and a save was attempted, whether or not the
     * write succeeded; otherwise it shows a toast and returns false.
     */
    final boolean trySaveIcon() {
        boolean result = false;
        if (!CommonUtils.hasSdcard()) {
            CommonUtils.showToast(this, getString(R.string.save_share_no_sdcard));
        } else {
            saveIcon();
            result = true;
        }
        return result;
    }

    /**
     * Same contract as trySaveIcon, but for the large icon that ShareTo uses as its cover.
     */
    final boolean trySaveLargeIcon() {
        boolean result = false;
        if (!CommonUtils.hasSdcard()) {
            CommonUtils.showToast(this, getString(R.string.save_share_no_sdcard));
        } else {
            saveLargeIcon();
            result = true;
        }
        return result;
    }

    private void saveIcon() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.recommend_icon);
        if (bitmap != null) {
            // The drawable is still decoded on each call; only the disk write is skipped once it
            // has succeeded.
            if (iconSaved) {
                // 没必要再保存一次
            } else {
                if (saveBitmap(Common.RECOMMEND_ICON_PATH, bitmap)) {
                    iconSaved = true;
                }
            }
        }
    }
    
    private void saveLargeIcon() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.recommend_large);
        if (bitmap != null) {
            if (largeIconSaved) {
                // 没必要再保存一次
            } else {
                // The flag follows saveBitmap's result, so a failed write is retried on the next
                // call.
                if (saveBitmap(Common.RECOMMEND_LARGE_PATH, bitmap)) {
                    largeIconSaved = true;
                }
            }
        }
    }
    
    /**
     * Returns false at once for a null or empty path or a null bitmap. Otherwise it writes the
     * bitmap to path as a JPEG at quality 100.
     */
    private boolean saveBitmap(String path, Bitmap bitmap) {
        if (path == null || path.length() == 0 || bitmap == null) {
            return false;
        }
        
        File directory = new File(Common.APP_DIR);
        if (!directory.exists()) {
            // Only Common.APP_DIR is created here, so path has to lie in a directory that exists
            // by this point.
            directory.mkdirs();
        }
        
        File file = new File(path);
        if (file != null) {
            if (file.exists()) {
                // Any old file is removed first, so the new JPEG replaces it completely.
                file.delete();
            }
        }
        
        OutputStream outputStream = null;
        
        try {
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            // True is returned once the stream opened and compress ran; the finally block still
            // closes the stream on this path and on the error path.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return false;
    }
}

package com.velbevik.show.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.arcsoft.camera365.ArcCamera;
import com.arcsoft.show.engine.Engine;
import com.velbevik.show.CameraFixActivity;
import com.velbevik.show.Common;
import com.velbevik.show.Config;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.ShareTo;
import com.velbevik.show.UserConfig;
import com.velbevik.show.college.CollegeLoginActivity;
import com.velbevik.show.photopicker.AlbumActivity;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.HairTemplateItemInfo;
import com.velbevik.show.server.data.PromotionMakeupInfo;
import com.velbevik.show.server.data.PromotionMakeupTemplateInfo;
import com.velbevik.show.sns.Share;
import com.velbevik.show.sns.ShareDataManager;
import com.velbevik.show.sns.ShareOauthListener;
import com.velbevik.show.theards.ImageLoader;
import com.velbevik.show.utils.ApkUtil;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.FileUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.SchemeUtils;
import com.velbevik.show.utils.SnsUtils;
import com.velbevik.show.view.BarAnimation;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements the RPC listener to receive upload results and the share OAuth listener to resume a
 * Sina share once authorization finishes.
 */
public class SpreadWebView extends WebView implements RPCClient.OnRequestListener, ShareOauthListener {

    private static final String TAG = SpreadWebView.class.getSimpleName();

    /**
     * Host activity used for intents, toasts, dialogs and analytics; it stays null until one of
     * the setSpreadParams methods runs, and most entry points then do nothing.
     */
    Activity activity;

    /**
     * Shared Share instance from init; it handles Sina authorization and receives forwarded
     * activity results.
     */
    private Share share;

    /**
     * Created and registered in init, so it is ready before any Weixin share method is called.
     */
    private IWXAPI wxApi;

    /**
     * Created lazily by getQQAuth on the first QQ or Qzone share and reused by later shares.
     */
    private Tencent tencent;

    /**
     * At most one loading dialog is referenced here: showLoading dismisses the old one before
     * showing a new one, and dismissLoading clears the field.
     */
    ProgressDialog progressDialog;

    // 图片选择控件
    private RelativeLayout optionLayout;
    /**
     * Dimmed background of the picture picker; stays null until bindPicOptionLayout runs.
     */
    private View optionBg;
    /**
     * Null until bindPicOptionLayout runs; handleUpload checks it before it shows the picker.
     */
    BarAnimation barAnimation = null;

    /**
     * Image being shared or uploaded. It comes from setSpreadParams or from the application's temp
     * cache in onActivityResult, and each replacement clears imageSaved so the share file is
     * written again.
     */
    Bitmap bitmap;
    /**
     * Decoded value of the upload link's original parameter.
     */
    String original;
    String promotionId;

    /**
     * Platform name from the last picture, serverpicture, web or link link; shareToSavedPlatform
     * reads it to pick the target.
     */
    String action;
    private String title;
    String description;
    private String shareUrl;
    private String picUrl;
    /**
     * Used in two ways: after a successful share it is the URL posted to with the RPC post data,
     * and after login it is the name of the JavaScript function called with the user id.
     */
    String callback;
    /**
     * Set to Common.SHARE_IMAGE_PATH by prepareImageForShare; onOauthComplete uses it as the cover
     * when usePicture is true.
     */
    private String coverPath;
    /**
     * True once the current bitmap has been written to the share path, so saveShareImage skips
     * writing it again.
     */
    private boolean imageSaved = false;

    /**
     * True only for the picture and serverpicture links; it decides whether onOauthComplete uses
     * the saved bitmap or the link's picture.
     */
    private boolean usePicture = false;
    boolean customized = false;
    /**
     * Lowest value of getWXAppSupportAPI for which timeline sharing is attempted; below it a
     * not-supported toast is shown.
     */
    private static final int TIMELINE_SUPPORT_VERSION = 0x21020001;
    /**
     * Changed only through setNoResponse.
     */
    boolean noResponse = false;
    
    /**
     * Notified only after a go/ action other than login is dispatched.
     */
    private OnSpreadListener listener = null;
    
    /**
     * True only for the login and upload links; the login result runs the JavaScript callback only
     * while this is set.
     */
    boolean needsCallback = false;

    /**
     * Lets the host react when the page triggers an app action through a go/ link.
     */
    public interface OnSpreadListener {
        void onSpreadRequested();
    }

    /**
     * Holds the loader started by loadImage while it decodes an album file.
     */
    ImageLoader imageLoader;

    /**
     * Set when the bitmap was taken from the temp cache after result 546.
     */
    boolean fromTemp = false;

    /**
     * Each constructor calls init so the clients, the Share instance and the Weixin API are always
     * set up.
     */
    public SpreadWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SpreadWebView(Context context) {
        super(context);
        init(context);
    }

    public SpreadWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Resets imageSaved because a new bitmap must be rewritten to the share path before the next
     * share.
     */
    public void setSpreadParams(Activity activity, OnSpreadListener listener, Bitmap bitmap) {
        this.activity = activity;
        this.listener = listener;
        this.bitmap = bitmap;
        this.imageSaved = false;
    }

    /**
     * Leaves bitmap and imageSaved untouched, so any earlier image stays in use.
     */
    public void setSpreadParamsNoBitmap(Activity activity, OnSpreadListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setNoResponse(boolean noResponse) {
        this.noResponse = noResponse;
    }

    public boolean isOwnDomain(String url) {
        if (url.contains("photoapp.example")) {
            return true;
        } else if (url.contains("studio.example")) {
            return true;
        } else if (url.startsWith("http://t.cn/")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The success flag lives on the application object and is cleared before the event is logged,
     * so repeated calls act only once for each time the flag is set.
     */
    public void onWeixinShareSucceeded() {
        if (activity != null && ((MyApplication)activity.getApplication()).isWeixinShareSucceed()) {
            ((MyApplication)activity.getApplication()).setWeixinShareSucceed(false);

            // The analytics event carries the promotion id only when one was given.
            if (promotionId != null && promotionId.length() != 0) {
                MobclickAgent.onEvent(activity, "activity_success", promotionId);
            } else {
                MobclickAgent.onEvent(activity, "activity_success");
            }

            // Posts the RPC post data to the page's callback URL, so the response loads in this
            // view.
            if (callback != null) {
                byte[] params = RPCClient.getInstance().getPostData(activity);
                postUrl(callback, params);
            }
        }
    }

    /**
     * Forwards the result to Share first so a pending authorization can finish. The checks after
     * it are separate ifs, so one call can satisfy both a result-code and a request-code branch.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activity == null) {
            return;
        }

        if (share != null) {
            share.onActivityResult(requestCode, resultCode, data);
        }

        // Result 769 gets the same success handling as onWeixinShareSucceeded: an analytics event
        // and, when a callback is set, a post to it.
        if (resultCode == 769) {
            if (promotionId != null && promotionId.length() != 0) {
                MobclickAgent.onEvent(activity, "activity_success", promotionId);
            } else {
                MobclickAgent.onEvent(activity, "activity_success");
            }

            if (callback != null) {
                byte[] params = RPCClient.getInstance().getPostData(activity);
                postUrl(callback, params);
            }
        }

        // 投稿照片
        if (resultCode == 546) {
            // The picture handed over through the application's temp cache becomes the bitmap, and
            // the cache is cleared so it is not used twice; processPromotionImage does nothing if
            // the cache was empty.
            bitmap = ((MyApplication)activity.getApplication()).getTempCache();
            imageSaved = false;
            ((MyApplication)activity.getApplication()).setTempCache(null);
            fromTemp = true;
            processPromotionImage(promotionId);
        }

        // Result 548 prefers the cached bitmap and starts the image upload; with no cached bitmap
        // it falls back to decoding the file named by the "filename" extra.
        if (resultCode == 548) {
            bitmap = ((MyApplication)activity.getApplication()).getTempCache();
            imageSaved = false;
            ((MyApplication)activity.getApplication()).setTempCache(null);

            if (bitmap != null) {
                processTempImage(promotionId);
            } else {
                if (data != null) {
                    loadImage(data.getStringExtra("filename"));
                }
            }
        }

        // 使用照相馆拍照功能
        if (requestCode == 263) {
            // Result 3 from the camera-fix screen stops here, so the first-camera flag stays set
            // and the fix screen is offered again next time.
            if (resultCode == 3) {
                return;
            }

            // Clearing the flag makes later openCamera calls go straight to the camera.
            Config.getInstance().setFirstCamera(false);

            Intent intent = new Intent(activity, ArcCamera.class);
            intent.putExtra("extra_is_from_promotion_try", true);
            intent.putExtra("need_auto_save", Config.getInstance().isAutoSave());
            activity.startActivityForResult(intent, 261);
        }

        // Login result: for callback "onLogin" and user id 42, this runs
        // "javascript:onLogin('42')" in the page.
        if (requestCode == 2309) {
            if (resultCode == Activity.RESULT_OK && needsCallback && callback != null) {
                loadUrl("javascript:" + callback + "('" + UserConfig.getInstance().getUserId() + "')");
            }
        }

    }

    /**
     * 加载照片
     */
    private void loadImage(String albumPicFile) {
        // A null or empty file name is ignored, so no dialog is shown.
        if (albumPicFile != null && albumPicFile.length() > 0) {

            // The dialog can be cancelled with back but not by touching outside; the cancel
            // listener receives this view.
            progressDialog = ProgressDialog.show(activity, null, getResources().getString(R.string.loading), true, true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogCancelListener(this));

            // The callback receives this view so the loaded image can be passed back to it.
            ImageLoadCallback callback = new ImageLoadCallback(this);
            imageLoader = new ImageLoader(activity);
            imageLoader.load(albumPicFile, callback);
        }
    }

    @Override
    public void onOauthComplete(String tag, Bundle bundle) {

        if (activity == null) {
            return;
        }

        // If the bundle has no "get_nickname" entry it defaults to true, so the share screen
        // opens.
        boolean needs_nickname = bundle.getBoolean("get_nickname", true);

        if (needs_nickname) {

            String path = null;

            // Picks the cover: the saved bitmap file for picture links, otherwise the cached
            // download named by the MD5 of picUrl, otherwise the default share image.
            if (usePicture) {
                path = this.coverPath;
            } else {
                if (picUrl != null && picUrl.length() != 0) {

                    String md5 = MD5Utils.getMD5(picUrl.getBytes());
                    path = Common.PIC_CACHE_DIR + "/" + md5;

                } else {
                    path = Common.DEFAULT_SHARE_IMAGE;
                }
            }

            // coverPath can still be null when prepareImageForShare never ran; then no share
            // screen is opened.
            if (path != null && path.length() != 0) {
                Intent intent = new Intent(activity, ShareTo.class);
                intent.putExtra("tag", tag);
                intent.putExtra("coverpath", path);
                if (description != null && description.length() > 0) {
                    intent.putExtra("share_description", description);
                }
                if (shareUrl != null && shareUrl.length() > 0) {
                    intent.putExtra("share_url", shareUrl);
                }
                // Uses the same request code 274 as the direct Sina share paths.
                activity.startActivityForResult(intent, 274);
            }
        }
    }

    @Override
    public void onOauthError(String tag, String msg) {

        if (activity == null) {
            return;
        }

        // Posted to the UI thread, so the listener can be called from any thread.
        activity.runOnUiThread(new TimeoutToastTask(this));
    }

    @Override
    public void onOauthCancel(String tag, Bundle bundle) {

    }

    @Override
    public void onRequestResult(int cmd, int err, int handle, Object obj) {

        if (activity == null) {
            return;
        }

        // RPC results are handed to UploadResultTask on the UI thread together with the error,
        // command and payload.
        activity.runOnUiThread(new UploadResultTask(this, err, cmd, obj));
    }

    private void showLoading() {
        if (activity == null) {
            return;
        }

        // Dismissing first keeps the earlier dialog from staying on screen when its reference is
        // replaced.
        dismissLoading();

        if (activity != null) {
            progressDialog = ProgressDialog.show(activity, null, getResources().getString(R.string.loading), true, true);
        }
        
    }

    final void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Stores the context that handleCopy uses for its toast, installs the custom WebViewClient,
     * and sets a chrome client that only forwards progress to the default.
     */
    private void init(Context context) {
        this.context = context;
        SpreadWebViewClient wc = new SpreadWebViewClient(this);
        setWebViewClient(wc);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        // Shared Share instance, used for authorization and for forwarding activity results.
        share = Share.getInstance(context);

        // Creates the Weixin API and registers it under the same app id.
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID", false);
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
    }

    /**
     * 绑定照片上传的控件
     */
    public void bindPicOptionLayout(RelativeLayout layout) {

        // A null layout leaves the picker unbound, so handleUpload cannot show it.
        if (layout == null) {
            return;
        }

        optionLayout = layout;

        optionBg = optionLayout.findViewById(R.id.pic_option_bg);
        LinearLayout optionBottom = (LinearLayout)optionLayout.findViewById(R.id.pic_option_bottom);
        // The bottom bar is animated in and out by showPicOptions and hidePicOptions.
        barAnimation = new BarAnimation(optionBottom, 1, false);

        TextView fromGallery = (TextView)optionLayout.findViewById(R.id.from_gallery);
        TextView takePhoto = (TextView)optionLayout.findViewById(R.id.take_photo);
        TextView headCancel = (TextView)optionLayout.findViewById(R.id.head_cancel);

        // Each listener gets this view, so album, camera and cancel actions can act on it.
        fromGallery.setOnClickListener(new AlbumClickListener(this));
        takePhoto.setOnClickListener(new CameraClickListener(this));
        headCancel.setOnClickListener(new ToggleClickListener2(this));

    }

    /**
     * 显示图片选择
     */
    private void showPicOptions() {
        // Needs bindPicOptionLayout to have run; both fields it uses are set there.
        optionBg.setVisibility(View.VISIBLE);
        barAnimation.show(true);
    }

    /**
     * 隐藏图片的选择
     */
    final void hidePicOptions() {
        optionBg.setVisibility(View.GONE);
        barAnimation.hide(true);
    }

    /**
     * Returns true when the link was handled or answered with a toast, and false only for empty
     * input, a link without a query, or a non-appscheme domain.
     */
    final boolean handleScheme(String scheme) {
        boolean ret = false;

        if (activity == null || scheme == null || scheme.length() == 0) {
            return false;
        }

        String[] params = scheme.split("\\?");
        if (params == null || params.length < 2) {
            return false;
        }

        String domain = params[0];
        String query = params[1];
        if (domain == null || domain.length() == 0 || query == null || query.length() == 0) {
            return false;
        }

        // Each known domain first resets usePicture, customized and needsCallback, so no flag
        // carries over from an earlier link.
        if (domain.equals("appscheme://photoapp.example/picture/")) {
            usePicture = true;
            customized = false;
            needsCallback = false;
            ret = handlePicture(query);
        } else if (domain.equals("appscheme://photoapp.example/web/")) {
            usePicture = false;
            customized = false;
            needsCallback = false;
            ret = handleWeb(query);
        } else if (domain.equals("appscheme://photoapp.example/link/")) {
            usePicture = false;
            customized = false;
            needsCallback = false;
            ret = handleLink(query);
        } else if (domain.equals("appscheme://photoapp.example/customized/")) {
            usePicture = false; customized = true;
            needsCallback = false;
            ret = handleCustomized(query);
        } else if (domain.equals("appscheme://photoapp.example/go/")) {
            usePicture = false;
            customized = false;

            // A login query sets needsCallback so the login result can run the JavaScript
            // callback; other go/ actions go to SchemeUtils.
            if (query.startsWith("action=login")) {
                needsCallback = true;
                ret = handleLogin(query);
            } else {
                needsCallback = false;
                ret = SchemeUtils.dispatchAction(activity, query);

                if (ret && listener != null) {
                    listener.onSpreadRequested();
                }
            }
        } else if (domain.equals("appscheme://photoapp.example/makeup/")) {
            usePicture = false;
            customized = true;
            needsCallback = false;
            ret = handleMakeup(query);
        } else if (domain.equals("appscheme://photoapp.example/serverpicture/")) {
            usePicture = true;
            customized = false;
            needsCallback = false;
            ret = handleServerPicture(query);
        } else if (domain.equals("appscheme://photoapp.example/copy/")) {
            usePicture = false;
            customized = false;
            needsCallback = false;
            ret = handleCopy(query);
        } else if (domain.equals("appscheme://photoapp.example/upload/")) {
            usePicture = false;
            customized = false;
            needsCallback = true;
            ret = handleUpload(query);
        } else {
            ret = false;
        }

        if (!ret) {
            if (domain.startsWith("appscheme://")) {
                Toast.makeText(activity, R.string.not_supported, Toast.LENGTH_SHORT).show();
                ret = true;
            }
        }

        return ret;
    }

    private boolean handleServerPicture(String query) {
        boolean ret = false;
        
        if (activity == null || query == null || query.length() == 0) {
            return ret;
        }
        
        // Tokens are matched by substring and stripped with replace; for example "title=Hi" gives
        // "Hi" before decoding, and a later token with the same key overrides an earlier one.
        String[] params = query.split("&");
        if (params == null || params.length == 0) {
            return ret;
        }
        
        String tmpAction = null;
        String tmpPromotionId = null;
        String tmpTitle = null;
        String tmpDes = null;
        String tmpPicUrl = null;
        String tmpCallback = null;

        for (int i = 0; i < params.length; i++) {
            String value = params[i];
            if (value == null || value.length() == 0) {
                continue;
            }
            
            if (value.contains("action=")) {
                tmpAction = value.replace("action=", "");
            }
            
            // Unlike the text parameters, promotionid is stored without decodeParam.
            if (value.contains("promotionid=")) {
                tmpPromotionId = value.replace("promotionid=", "");
            }
            
            if (value.contains("title=")) {
                tmpTitle = value.replace("title=", "");
                tmpTitle = RPCClient.decodeParam(tmpTitle);
            }
            
            if (value.contains("description=")) {
                tmpDes = value.replace("description=", "");
                tmpDes = RPCClient.decodeParam(tmpDes);
            }
            
            if (value.contains("pic=")) {
                tmpPicUrl = value.replace("pic=", "");
                tmpPicUrl = RPCClient.decodeParam(tmpPicUrl);
            }
            
            if (value.contains("callback=")) {
                tmpCallback = value.replace("callback=", "");
                tmpCallback = RPCClient.decodeParam(tmpCallback);
            }
            
        }
        
        // The action is required; when it is missing the method returns before any shared field
        // changes.
        if (tmpAction == null || tmpAction.length() <= 0) {
            return ret;
        } else {
            action = tmpAction;
        }
        
        promotionId = tmpPromotionId;
        title = tmpTitle;
        description = tmpDes;
        shareUrl = null;
        picUrl = tmpPicUrl;
        callback = tmpCallback;
        
        // With no pic the shared fields are already replaced but false is returned, so
        // handleScheme shows the not-supported toast.
        if (picUrl == null || picUrl.length() == 0) {
            return ret;
        }
        
        ret = true;
        
        // Shows loading and downloads the picture on a background thread.
        processPicture(picUrl); // 开启下载
        
        return ret;
    }

    private boolean handleLogin(String query) {
        boolean ret = false;

        if (activity == null || query == null || query.length() == 0) {
            return ret;
        }

        String[] params = query.split("&");
        if (params == null || params.length == 0) {
            return ret;
        }

        String tmpCallback = null;

        for (int i = 0; i < params.length; i++) {
            String value = params[i];
            if (value == null || value.length() == 0) {
                continue;
            }

            if (value.contains("callback=")) {
                tmpCallback = value.replace("callback=", "");
                // Unlike the other handlers, the decoded callback goes straight into the field,
                // with no temporary copy.
                callback = RPCClient.decodeParam(tmpCallback);
            }
        }

        // Always returns true once parsing runs; the login screen result comes back as request
        // 2309.
        ret = true;

        Intent intent = new Intent(activity, CollegeLoginActivity.class);
        activity.startActivityForResult(intent, 2309);

        return ret;
    }

    @SuppressLint("NewApi")
    private boolean handleCopy(String query) {
        boolean ret = false;
        // The whole query is taken as the content after "content=" is removed, so "content=abc"
        // copies the decoded form of "abc".
        if (!query.contains("content=")) {
            return ret;
        }

        String content = query.replace("content=", "");
        content = RPCClient.decodeParam(content);

        ret = true;

        // Devices on API 11 and later use ClipData; older ones fall back to the text clipboard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager)activity.getSystemService(activity.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(null, content);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager)activity.getSystemService(activity.CLIPBOARD_SERVICE);
            clipboard.setText(content);
        }

        // Uses the context stored in init instead of the activity.
        Toast.makeText(context, R.string.str_copy_success, Toast.LENGTH_SHORT).show();

        return ret;
    }

    private boolean handleUpload(String query) {
        boolean ret = false;

        if (activity == null || query == null || query.length() == 0) {
            return ret;
        }

        String[] params = query.split("&");
        if (params == null || params.length == 0) {
            return ret;
        }

        String tmpPromotionId = null;
        String tmpCallback = null;
        String tmpOriginal = null;

        for (int i = 0; i < params.length; i++) {
            String value = params[i];
            if (value == null || value.length() == 0) {
                continue;
            }

            if (value.contains("promotionid=")) {
                tmpPromotionId = value.replace("promotionid=", "");
            }

            if (value.contains("callback=")) {
                tmpCallback = value.replace("callback=", "");
                tmpCallback = RPCClient.decodeParam(tmpCallback);
            }

            if (value.contains("original=")) {
                tmpOriginal = value.replace("original=", "");
                tmpOriginal = RPCClient.decodeParam(tmpOriginal);
            }
        }

        // A promotion id is required; when it is missing nothing is stored.
        if (tmpPromotionId == null || tmpPromotionId.length() <= 0) {
            return ret;
        } else {
            promotionId = tmpPromotionId;
        }

        // Clearing the link and picture URLs makes onOauthComplete fall back to the default image
        // unless usePicture is set.
        shareUrl = null;
        picUrl = null;

        callback = tmpCallback;
        original = tmpOriginal;

        ret = true;

        // With an image already held the upload starts at once; otherwise the picker is offered,
        // and the chosen picture returns through onActivityResult results 546 or 548.
        if (bitmap != null) {
            processTempImage(promotionId); // 开启上传
        } else {
            if (optionLayout != null && barAnimation != null) {
                showPicOptions();
            }
        }

        return ret;
    }

    private void processPicture(String picUrl2) {
        // The dialog is shown before the thread starts, so the thread's result handling must
        // dismiss it.
        showLoading(); // 显示loading状态
        ImageDownloadThread2 idt = new ImageDownloadThread2(this, picUrl2);
        idt.start();
    }

    private boolean handlePicture(String query) {
        boolean ret = false;

        if (activity == null || query == null || query.length() == 0) {
            return ret;
        }

        String[] params = query.split("&");
        if (params == null || params.length == 0) {
            return ret;
        }

        String tmpAction = null;
        String tmpPromotionId = null;
        String tmpTitle = null;
        String tmpDes = null;
        String tmpCallback = null;

        for (int i = 0; i < params.length; i++) {
            String value = params[i];
            if (value == null || value.length() == 0) {
                continue;
            }

            if (value.contains("action=")) {
                tmpAction = value.replace("action=", "");
            }

            if (value.contains("promotionid=")) {
                tmpPromotionId = value.replace("promotionid=", "");
            }

            if (value.contains("title=")) {
                tmpTitle = value.replace("title=", "");
                tmpTitle = RPCClient.decodeParam(tmpTitle);
            }

            if (value.contains("description=")) {
                tmpDes = value.replace("description=", "");
                tmpDes = RPCClient.decodeParam(tmpDes);
            }

            if (value.contains("callback=")) {
                tmpCallback = value.replace("callback=", "");
                tmpCallback = RPCClient.decodeParam(tmpCallback);
            }
        }

        // The action is required; with one present, promotionid may be empty and the untagged join
        // event is logged.
        if (tmpAction == null || tmpAction.length() <= 0) {
            return ret;
        } else {
            action = tmpAction;
        }

        promotionId = tmpPromotionId;
        title = tmpTitle;
        description = tmpDes;
        shareUrl = null;
        picUrl = null;

        callback = tmpCallback;

        if (promotionId != null && promotionId.length() != 0) {
            MobclickAgent.onEvent(activity, "activity_join", promotionId);
        } else {
            MobclickAgent.onEvent(activity, "activity_join");
        }

        ret = true;

        // Shares the held bitmap through the image-based path, passing the decoded description.
        shareToPlatform(tmpAction, tmpDes);

        return ret;
    }

    private boolean handleWeb(String query) {
        boolean ret = false;

        if (activity == null || query == null || query.length() == 0) {
            return ret;
        }

        String[] params = query.split("&");
        if (params == null || params.length == 0) {
            return ret;
        }

        String tmpAction = null;
        String tmpPromotionId = null;
        String tmpTitle = null;
        String tmpDes = null;
        String tmpCallback = null;

        for (int i = 0; i < params.length; i++) {
            String value = params[i];
            if (value == null || value.length() == 0) {
                continue;
            }

            if (value.contains("action=")) {
                tmpAction = value.replace("action=", "");
            }

            if (value.contains("promotionid=")) {
                tmpPromotionId = value.replace("promotionid=", "");
            }

            if (value.contains("title=")) {
                tmpTitle = value.replace("title=", "");
                tmpTitle = RPCClient.decodeParam(tmpTitle);
            }

            if (value.contains("description=")) {
                tmpDes = value.replace("description=", "");
                tmpDes = RPCClient.decodeParam(tmpDes);
            }

            if (value.contains("callback=")) {
                tmpCallback = value.replace("callback=", "");
                tmpCallback = RPCClient.decodeParam(tmpCallback);
            }
        }

        // Both action and promotion id are required; when either is missing no shared field is
        // changed.
        if (tmpAction == null || tmpAction.length() <= 0) {
            return ret;
        }

        if (tmpPromotionId == null || tmpPromotionId.length() <= 0) {
            return ret;
        } else {
            action = tmpAction;
            promotionId = tmpPromotionId;
            title = tmpTitle;
            description = tmpDes;
            shareUrl = null;

            picUrl = null;
            callback = tmpCallback;

            ret = true;

            MobclickAgent.onEvent(activity, "activity_join", tmpPromotionId);
            // processPromotionImage does nothing without a live bitmap, yet the link still counts
            // as handled.
            processPromotionImage(promotionId);
        }

        return ret;
    }

    private boolean handleLink(String query) {
        boolean ret = false;

        if (activity == null || query == null || query.length() == 0) {
            return ret;
        }

        String[] params = query.split("&");
        if (params == null || params.length == 0) {
            return ret;
        }

        String tmpAction = null;
        String tmpPromotionId = null;
        String tmpTitle = null;
        String tmpDes = null;
        String tmpUrl = null;
        String tmpPicUrl = null;
        String tmpCallback = null;

        for (int i = 0; i < params.length; i++) {
            String value = params[i];
            if (value == null || value.length() == 0) {
                continue;
            }

            if (value.contains("action=")) {
                tmpAction = value.replace("action=", "");
            }

            if (value.contains("promotionid=")) {
                tmpPromotionId = value.replace("promotionid=", "");
            }

            if (value.contains("title=")) {
                tmpTitle = value.replace("title=", "");
                tmpTitle = RPCClient.decodeParam(tmpTitle);
            }

            if (value.contains("description=")) {
                tmpDes = value.replace("description=", "");
                tmpDes = RPCClient.decodeParam(tmpDes);
            }

            // A "url=" token sets the link shared by dispatchShare and stored as shareUrl.
            if (value.contains("url=")) {
                tmpUrl = value.replace("url=", "");
                tmpUrl = RPCClient.decodeParam(tmpUrl);
            }

            if (value.contains("pic=")) {
                tmpPicUrl = value.replace("pic=", "");
                tmpPicUrl = RPCClient.decodeParam(tmpPicUrl);
            }

            if (value.contains("callback=")) {
                tmpCallback = value.replace("callback=", "");
                tmpCallback = RPCClient.decodeParam(tmpCallback);
            }
        }

        if (tmpAction == null || tmpAction.length() <= 0) {
            return ret;
        }

        action = tmpAction;
        promotionId = tmpPromotionId;
        title = tmpTitle;
        description = tmpDes;
        shareUrl = tmpUrl;

        picUrl = tmpPicUrl;
        callback = tmpCallback;

        ret = true;

        if (promotionId != null && promotionId.length() != 0) {
            MobclickAgent.onEvent(activity, "activity_join", promotionId);
        } else {
            MobclickAgent.onEvent(activity, "activity_join");
        }

        // Shares a link card, not the held bitmap, so no local image is needed.
        dispatchShare(tmpAction, tmpTitle, tmpDes, tmpUrl, tmpPicUrl, tmpCallback);

        return ret;
    }

    private boolean handleCustomized(String query) {
        boolean ret = false;

        if (activity == null || query == null || query.length() == 0) {
            return ret;
        }

        String[] params = query.split("&");
        if (params == null || params.length == 0) {
            return ret;
        }

        String tmpPromotionId = null;

        for (int i = 0; i < params.length; i++) {
            String value = params[i];
            if (value == null || value.length() == 0) {
                continue;
            }

            if (value.contains("promotionid=")) {
                tmpPromotionId = value.replace("promotionid=", "");
            }

        }

        // Only the promotion id is read; when it is present the held bitmap is uploaded, and other
        // shared fields keep their earlier values.
        if (tmpPromotionId == null || tmpPromotionId.length() <= 0) {
            return ret;
        } else {
            promotionId = tmpPromotionId;

            ret = true;

            processPromotionImage(promotionId);
        }

        return ret;
    }

    private boolean handleMakeup(String query) {
        // Removes every "p=" in the query, leaving the Base64 text to decode.
        if (query.contains("p=")) {
            query = query.replace("p=", "");
        }

        byte[] bytes = Base64.decode(query, Base64.DEFAULT);
        // Decoded with the platform default charset.
        String makupString = new String(bytes);

        PromotionMakeupInfo info = null;

        try {
            // Expected shape:
            // {"promotionid":..,"source":int,"list":[{"makeupurl":..,"mid":..,"type":int,"hair":{..}}]};
            // each field is read in its own try, so a missing field is skipped.
            JSONObject result = (JSONObject) new JSONTokener(makupString).nextValue();
            if (result == null) {
                return false;
            }

            info = new PromotionMakeupInfo();
            try {
                info.setPromotionId(result.getString("promotionid"));
                promotionId = info.getPromotionId();
            } catch (JSONException e1) {
            }
            try {
                info.setSource(result.getInt("source"));
            } catch (JSONException e1) {
            }
            try {
                JSONArray jsonArray = result.getJSONArray("list");

                // An empty list returns false before anything is stored on the application.
                if (jsonArray == null || jsonArray.length() == 0) {
                    return false;
                }
                List<PromotionMakeupTemplateInfo> list = new ArrayList<PromotionMakeupTemplateInfo>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject templateJo = (JSONObject) jsonArray.opt(i);
                    if (templateJo == null) {
                        continue;
                    }
                    PromotionMakeupTemplateInfo templateInfo = new PromotionMakeupTemplateInfo();
                    try {
                        templateInfo.setMakeupurl(templateJo.getString("makeupurl"));
                    } catch (JSONException e1) {
                    }
                    try {
                        templateInfo.setMid(templateJo.getString("mid"));
                    } catch (JSONException e1) {
                    }
                    try {
                        templateInfo.setType(templateJo.getInt("type"));
                    } catch (JSONException e1) {
                    }

                    // Type 0 templates are added as read; any other type needs a "hair" object,
                    // and entries without one are skipped.
                    if (templateInfo.getType() == 0) {
                        list.add(templateInfo);
                    } else {
                        JSONObject hairJsonObject = null;
                        try {
                            hairJsonObject = (JSONObject) templateJo.get("hair");
                        } catch (JSONException e1) {
                        }
                        if (hairJsonObject == null) {
                            continue;
                        }
                        HairTemplateItemInfo hairInfo = new HairTemplateItemInfo();
                        try {
                            hairInfo.setId(hairJsonObject.getInt("id"));
                        } catch (JSONException e1) {
                        }
                        try {
                            hairInfo.setName(hairJsonObject.getString("name"));
                        } catch (JSONException e1) {
                        }
                        try {
                            hairInfo.setThumburl(hairJsonObject.getString("thumburl"));
                        } catch (JSONException e1) {
                        }
                        try {
                            hairInfo.setBigthumburl(hairJsonObject.getString("bigthumburl"));
                        } catch (JSONException e1) {
                        }
                        try {
                            hairInfo.setPackagename(hairJsonObject.getString("packagename"));
                        } catch (JSONException e1) {
                        }
                        try {
                            hairInfo.setPackageMD5(hairJsonObject.getString("packagemd5"));
                        } catch (JSONException e1) {
                        }
                        try {
                            hairInfo.setIsPromotion(hairJsonObject.getInt("ispromotion"));
                        } catch (JSONException e1) {
                        }
                        
                        templateInfo.setHair(hairInfo);
                        list.add(templateInfo);
                    }
                }

                info.setList(list);
            } catch (JSONException e) {
            }

        } catch (JSONException ex) {
            // A top-level parse failure drops info, so nothing is stored or launched, yet the
            // method still returns true.
            info = null;
        }

        if (info != null) {
            ((MyApplication)activity.getApplication()).setPromotionMakeupInfo(info);
            // Source 1 opens the camera and source 0 the album; any other source only stores the
            // info.
            if (info.getSource() == 1) {
                openCamera();
            } else if (info.getSource() == 0) {
                openAlbum();
            }
        }

        return true;
    }

    private void openAlbum() {

        // Without an SD card only a toast is shown.
        if (!CommonUtils.hasSdcard()) {
            CommonUtils.showToast(activity, activity.getResources().getString(R.string.err_no_sdcard));
            return;
        }

        ((MyApplication)activity.getApplication()).setActionType(10);
        Intent intent = new Intent(activity, AlbumActivity.class);
        activity.startActivityForResult(intent, 294);
    }

    private void openCamera() {

        if (!CommonUtils.hasSdcard()) {
            CommonUtils.showToast(activity, activity.getResources().getString(R.string.err_no_sdcard));
            return;
        }

        ((MyApplication)activity.getApplication()).setActionType(10);

        // The camera-fix screen appears only while the first-camera flag is set and the device
        // needs the fix; its result is handled under request 263.
        if (Config.getInstance().isFirstCamera() && CommonUtils.isCameraFixNeeded()) {
            Intent intent = new Intent(activity, CameraFixActivity.class);
            activity.startActivityForResult(intent, 263);
        } else {
            Intent intent = new Intent(activity, ArcCamera.class);
            intent.putExtra("extra_is_from_promotion_try", true);
            intent.putExtra("need_auto_save", Config.getInstance().isAutoSave());
            activity.startActivityForResult(intent, 261);
        }
    }

    /**
     * Image-based sharing of the held bitmap; qzone is answered with a not-supported toast, and
     * unknown actions do nothing.
     */
    final void shareToPlatform(String action, String description2) {

        if (activity == null || action == null || action.length() == 0) {
            return;
        }

        // 该分享是保存到自己设备，通过保存的图片进行分享
        if (action.equals("weixin")) {
            shareToWeixinTimeline();
        } else if (action.equals("weibo")) {
            shareToSina(description2);
        } else if (action.equals("qzone")) {
            Toast.makeText(activity, R.string.not_supported, Toast.LENGTH_SHORT).show();
        } else if (action.equals("weixinfriend")) {
            shareToWeixinFriend();
        } else if (action.equals("qqfriend")) {
            shareToQQ4();
        }
    }

    /**
     * Uses the stored action, title and description with the given URL; each branch writes the
     * bitmap to the share path first.
     */
    final void shareToSavedPlatform(String url) {

        if (action == null || action.length() == 0) {
            return;
        }

        // 该分享是保存到自己设备，通过保存的图片进行分享
        if (action.equals("weixin")) {
            shareFileToWeixinTimeline(url, title, description);
        } else if (action.equals("weibo")) {
            shareFileToSina(url, title, description);
        } else if (action.equals("qzone")) {
            shareFileToQzone(url, title, description);
        } else if (action.equals("weixinfriend")) {
            shareFileToWeixinFriend(url, title, description);
        } else if (action.equals("qqfriend")) {
            shareFileToQQ(url, title, description);
        }
    }

    /**
     * Link sharing per platform; the callback argument is not read here.
     */
    private void dispatchShare(String action, String title, String description, String url, String picUrl, String callback) {

        if (action == null || action.length() == 0) {
            return;
        }

        if (action.equals("weixin")) {
            shareLinkToWeixinTimeline(title, description, url, picUrl);
        } else if (action.equals("weibo")) {
            shareLinkToSina(title, description, url, picUrl);
        } else if (action.equals("qzone")) {
            shareLinkToQzone(title, description, url, picUrl);
        } else if (action.equals("weixinfriend")) {
            shareLinkToWeixinFriend(title, description, url, picUrl);
        } else if (action.equals("qqfriend")) {
            shareLinkToQQ(title, description, url, picUrl);
        }
    }

    //QQ鉴权
    private void getQQAuth() {

        if (activity == null) return;

        // Rebuilds the QQ session from the auth info saved under "qzone"; for example an "expire"
        // of 7200000 is passed as "7200".
        Bundle ss = new ShareDataManager(activity).getAuthInfo("qzone");
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        tencent.setOpenId(ss.getString("openid"));
        tencent.setAccessToken(ss.getString("token"), String.valueOf(ss.getLong("expire") / 1000));
    }

    private void shareToWeixinTimeline() {

        if (activity == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }

        // Both the installed check and the API-support check must pass; the else-if chain after
        // the if then shows the toast for whichever one failed.
        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {

            if (wxApi.getWXAppSupportAPI() >= TIMELINE_SUPPORT_VERSION) {
                MobclickAgent.onEvent(activity, "selfcapture_sharetofriends");
                shareImageToWeixin(SendMessageToWX.Req.WXSceneTimeline, bitmap);
            } else {
                CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_timeline_not_support));
            }

        } else if (!wxApi.isWXAppInstalled()) {
            CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_install));
        } else if (!wxApi.isWXAppSupportAPI()) {
            CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_version));
        }
    }

    private void shareToSina(String description) {

        if (activity == null) {
            return ;
        }

        //将图片存在本地
        if (!prepareImageForShare()) {
            return;
        }

        if (!CommonUtils.isNetworkAvailable(activity)) {
            CommonUtils.showToast(activity, activity.getString(R.string.err_network));
            return;
        }

        //检查绑定
        if (!share.isAuthorized("sina")) {
            share.authorize(activity, "sina", this);
            return;
        }

        MobclickAgent.onEvent(activity, "selfcapture_sharetosina");
        Intent intent = new Intent(activity, ShareTo.class);
        intent.putExtra("tag", "sina");
        intent.putExtra("coverpath", coverPath);
        if (description != null && description.length() > 0) {
            intent.putExtra("share_description", description);
        }
        activity.startActivityForResult(intent, 274);

    }

    /**
     * Shares the saved bitmap with the app's own title, summary and URL, not the link's values.
     */
    @Deprecated
    private void shareToQzone(String description) {

        if (activity == null) {
            return ;
        }

        // Requires either the Qzone app or the QQ app.
        if (!ApkUtil.isAppInstalled(activity, "com.qzone") && !ApkUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {
            Toast.makeText(activity, R.string.save_share_qq_qzone_install, Toast.LENGTH_SHORT).show();
            return;
        }

        //将图片存在本地
        if (!prepareImageForShare()) {
            return;
        }

        if (!CommonUtils.isNetworkAvailable(activity)) {
            CommonUtils.showToast(activity, activity.getString(R.string.err_network));
            return;
        }


        MobclickAgent.onEvent(activity, "selfcapture_sharetoqzone");
        // getQQAuth runs only once; later calls reuse the same instance.
        if (tencent == null) {
            getQQAuth();
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", activity.getString(R.string.app_name)); // 标题
        params.putString("summary", activity.getString(R.string.share_to_qzone_summary)); // 摘要
        params.putString("targetUrl", activity.getString(R.string.share_to_qzone_url)); // 内容地址

        ArrayList<String> imageLocalUrl = new ArrayList<String>();
        imageLocalUrl.add(coverPath);
        params.putStringArrayList("imageUrl", imageLocalUrl);
        tencent.shareToQzone(activity, params, new CancelShareListener(this));
    }

    private void shareToWeixinFriend() {

        if (activity == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }

        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
            MobclickAgent.onEvent(activity, "selfcapture_sharetowechat");
            shareImageToWeixin(SendMessageToWX.Req.WXSceneSession, bitmap);
        } else if (!wxApi.isWXAppInstalled()) {
            CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_install));
        } else if (!wxApi.isWXAppSupportAPI()) {
            CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_version));
        }
    }

    /**
     * Requires the QQ app, then shares the saved bitmap file as a pure image.
     */
    private void shareToQQ4() {

        if (activity == null) {
            return ;
        }

        if (!ApkUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {
            Toast.makeText(activity, R.string.save_share_qq_install, Toast.LENGTH_SHORT).show();
            return;
        }

        //将图片存在本地
        if (!prepareImageForShare()) {
            return;
        }

        if (!CommonUtils.isNetworkAvailable(activity)) {
            CommonUtils.showToast(activity, activity.getString(R.string.err_network));
            return;
        }


        MobclickAgent.onEvent(activity, "selfcapture_sharetoQQ");
        if (tencent == null) {
            getQQAuth();
        }

        final Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, coverPath);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, activity.getString(R.string.app_name));
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        // Hides the Qzone option in the QQ share dialog.
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_ITEM_HIDE);
        QQShare qqShare = new QQShare(activity, tencent.getQQToken());
        qqShare.shareToQQ(activity, params, new ShareResultToastListener(this));
    }

    private void shareFileToWeixinTimeline(String url, String title, String description) {

        if (!prepareImageForShare()) {
            return;
        }

        // The file just written is decoded again, because the timeline link share takes a bitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(coverPath);
        if (bitmap == null) {
            return;
        }

        shareBitmapToWeixinTimeline(bitmap, url, title, description);
    }

    private void shareFileToSina(String url, String title, String description) {

        if (!prepareImageForShare()) {
            return;
        }

        shareImageFileToSina(coverPath, url, title, description);
    }

    private void shareFileToQzone(String url, String title, String description) {

        if (!prepareImageForShare()) {
            return;
        }

        shareImageFileToQzone(coverPath, url, title, description);
    }

    private void shareFileToWeixinFriend(String url, String title, String description) {

        if (!prepareImageForShare()) {
            return;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(coverPath);
        if (bitmap == null) {
            return;
        }

        shareBitmapToWeixinFriend(bitmap, url, title, description);
    }

    private void shareFileToQQ(String url, String title, String description) {

        if (!prepareImageForShare()) {
            return;
        }

        shareImageFileToQQ(coverPath, url, title, description);
    }

    private void shareLinkToWeixinTimeline(String title, String description, String url, String picUrl) {

        // With no picture URL the bundled recommend image is used; otherwise loading is shown and
        // a thread downloads the picture before sharing.
        if (picUrl == null || picUrl.length() == 0) {

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.recommend_display);
            if (bitmap == null) {
                return;
            }

            shareBitmapToWeixinTimeline(bitmap, url, title, description);
        } else {
            showLoading();
            ParamsImageDownloadThread idt2 = new ParamsImageDownloadThread(this, picUrl, url, title, description);
            idt2.start();
        }
    }

    private void shareLinkToSina(String title, String description, String url, String picUrl) {

        if (activity == null) {
            return;
        }

        if (picUrl == null || picUrl.length() == 0) {

            // Sina, Qzone and QQ take a file path, so the bundled image is first saved to the
            // default share path.
            Bitmap defBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.recommend_display);
            if (defBitmap != null) {
                FileUtils.saveBitmap(Common.DEFAULT_SHARE_IMAGE, defBitmap);
                shareImageFileToSina(Common.DEFAULT_SHARE_IMAGE, url, title, description);
            }
        } else {
            showLoading();
            FileDownloadThread idt2 = new FileDownloadThread(this, picUrl, url, title, description);
            idt2.start();
        }
    }

    private void shareLinkToQzone(String title, String description, String url, String picUrl) {

        if (activity == null) {
            return;
        }

        if (picUrl == null || picUrl.length() == 0) {

            Bitmap defBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.recommend_display);
            if (defBitmap != null) {
                FileUtils.saveBitmap(Common.DEFAULT_SHARE_IMAGE, defBitmap);
                shareImageFileToQzone(Common.DEFAULT_SHARE_IMAGE, url, title, description);
            }
        } else {
            showLoading();
            LinkDownloadThread ldt = new LinkDownloadThread(this, picUrl, url, title, description);
            ldt.start();
        }
    }

    private void shareLinkToWeixinFriend(String title, String description, String url, String picUrl) {

        if (activity == null) {
            return;
        }

        if (picUrl == null || picUrl.length() == 0) {

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.recommend_display);
            if (bitmap == null) {
                return;
            }

            shareBitmapToWeixinFriend(bitmap, url, title, description);
        } else {
            showLoading();
            ShareImageDownloadThread idt = new ShareImageDownloadThread(this, picUrl, url, title, description);
            idt.start();
        }
    }

    private void shareLinkToQQ(String title, String description, String url, String picUrl) {

        if (activity == null) {
            return;
        }


        if (picUrl == null || picUrl.length() == 0) {

            Bitmap defBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.recommend_display);
            if (defBitmap != null) {
                FileUtils.saveBitmap(Common.DEFAULT_SHARE_IMAGE, defBitmap);
                shareImageFileToQQ(Common.DEFAULT_SHARE_IMAGE, url, title, description);
            }
        } else {
            showLoading();
            ShareLinkDownloadThread idt = new ShareLinkDownloadThread(this, picUrl, url, title, description);
            idt.start();
        }
    }

    final void shareBitmapToWeixinTimeline(Bitmap bitmap, String url, String title, String description) {
        if (activity == null) {
            return;
        }

        // Same install, support and version checks as shareToWeixinTimeline, but it sends a
        // webpage message.
        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {

            if (wxApi.getWXAppSupportAPI() >= TIMELINE_SUPPORT_VERSION) {
                MobclickAgent.onEvent(activity, "selfcapture_sharetofriends");
                shareWebpageToWeixin(SendMessageToWX.Req.WXSceneTimeline, bitmap, url, title, description);
            } else {
                CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_timeline_not_support));
            }

        } else if (!wxApi.isWXAppInstalled()) {
            CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_install));
        } else if (!wxApi.isWXAppSupportAPI()) {
            CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_version));
        }
    }

    final void shareImageFileToSina(String path, String url, String title, String description) {

        if (activity == null || path == null || path.length() == 0) {
            return;
        }

        //检查绑定
        if (!share.isAuthorized("sina")) {
            // Unauthorized Sina starts authorization and returns; onOauthComplete later picks the
            // cover from the stored fields, not from this path.
            share.authorize(activity, "sina", this);
            return;
        }

        MobclickAgent.onEvent(activity, "selfcapture_sharetosina");
        Intent intent = new Intent(activity, ShareTo.class);
        intent.putExtra("tag", "sina");
        intent.putExtra("coverpath", path);
        if (description != null && description.length() > 0) {
            intent.putExtra("share_description", description);
        }

        // The URL extra is added only when it is non-empty.
        if (url != null && url.length() > 0) {
            intent.putExtra("share_url", url);
        }
        activity.startActivityForResult(intent, 274);
    }

    final void shareImageFileToQzone(String path, String url, String title, String description) {

        // Returns without any message when path, url or title is empty.
        if (activity == null || path == null || path.length() == 0 || url == null || url.length() == 0 || title == null || title.length() == 0) {
            return;
        }

        MobclickAgent.onEvent(activity, "selfcapture_sharetoqzone");
        if (tencent == null) {
            getQQAuth();
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title); // 标题
        params.putString("summary", description); // 摘要
        params.putString("targetUrl", url); // 内容地址

        ArrayList<String> imageLocalUrl = new ArrayList<String>();
        imageLocalUrl.add(path);
        params.putStringArrayList("imageUrl", imageLocalUrl);
        // Unlike shareToQzone, the result goes to DefaultShareListener.
        tencent.shareToQzone(activity,params, new DefaultShareListener(this));
    }

    final void shareBitmapToWeixinFriend(Bitmap bitmap, String url, String title, String description) {

        if (activity == null) {
            return ;
        }

        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
            MobclickAgent.onEvent(activity, "selfcapture_sharetowechat");
            shareWebpageToWeixin(SendMessageToWX.Req.WXSceneSession, bitmap, url, title, description);
        } else if (!wxApi.isWXAppInstalled()) {
            CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_install));
        } else if (!wxApi.isWXAppSupportAPI()) {
            CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_version));
        }

    }

    /**
     * Checks come in order: the QQ app, then the network, before the session is created.
     */
    final void shareImageFileToQQ(String path, String url, String title, String description) {

        if (activity == null || path == null || path.length() == 0) {
            return ;
        }

        if (!ApkUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {
            Toast.makeText(activity, R.string.save_share_qq_install, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!CommonUtils.isNetworkAvailable(activity)) {
            CommonUtils.showToast(activity, activity.getString(R.string.err_network));
            return;
        }

        MobclickAgent.onEvent(activity, "selfcapture_sharetoQQ");
        if (tencent == null) {
            getQQAuth();
        }

        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", url);
        params.putString("summary", description);
        params.putString("imageUrl", path);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, activity.getString(R.string.app_name));
        // Default type sends a link card with title, target URL, summary and local image.
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 2);
        QQShare qqShare = new QQShare(activity, tencent.getQQToken());
        qqShare.shareToQQ(activity, params, new ShareResultLinkListener(this));

    }

    /**
     * Does nothing, and shows no loading, when there is no live bitmap; otherwise
     * ImageUploadThread uploads for the given promotion.
     */
    final void processTempImage(String promotionId) {
        if (bitmap != null && !bitmap.isRecycled()) {
            showLoading(); // 显示loading状态
            ImageUploadThread iut = new ImageUploadThread(this, promotionId);
            iut.start();
        }
    }

    /**
     * Same guard as processTempImage, but the upload runs on FileUploadThread.
     */
    private void processPromotionImage(String promotionId) {
        if (bitmap != null && !bitmap.isRecycled()) {
            showLoading(); // 显示loading状态
            FileUploadThread fut = new FileUploadThread(this, promotionId);
            fut.start();
        }
    }

    /**
     * Context from init; handleCopy uses it for its toast.
     */
    Context context;

    /**
     * Returns null when no face is found; otherwise a comma-separated string of the first four
     * faceAngles values followed by 24 x,y landmark pairs, 52 numbers in all.
     */
    final String getFace() {

        int[] faceCount = new int[1];
        int[] faceRects = new int[20];
        int[] faceAngles = new int[80];
        int[] pointCount = new int[1];
        int[] points = new int[190];
        String facePoints = null;

        Engine.getInstance().a(bitmap, faceCount, faceRects, faceAngles, null, false);

        // faceCount[0] is read after the first engine call, and the second call runs only when it
        // is at least 1.
        if (faceCount[0] >= 1) {
            Engine.getInstance().a(faceCount[0], 0, null, pointCount, points, false);
            Point[] pointsList = pickLandmarkPoints(points);

            if (pointsList == null || pointsList.length != 24) {
                return facePoints;
            }

            StringBuilder sb = new StringBuilder();
            int i = 0;
            for (i = 0; i < 4; ++i) {
                sb.append(faceAngles[i]);
                sb.append(",");
            }

            for (i = 0; i < 24; ++i) {
                sb.append(pointsList[i].x);
                sb.append(",");
                sb.append(pointsList[i].y);
                // Separators go between values only, so for one point "10,20" there is no trailing
                // comma.
                if (i != 23) {
                    sb.append(",");
                }
            }

            return sb.toString();

        } else {
            return facePoints;
        }

    }

    private Point[] pickLandmarkPoints(int[] landmarks) {
        // Indices of the 24 landmarks kept, in output order; landmark n sits at points[2n] and
        // points[2n+1], so the largest index, 93, reads elements 186 and 187 of the 190-element
        // array.
        final int[] lines = {3, 15,
                39, 42, 45, 48, 51, 54, 57, 60, 67, 70, 75, 78, 81, 84, 89, 93,
                19, 21, 24, 29, 32, 34};

        Point[] points = new Point[lines.length];
        for (int i = 0; i < lines.length; ++i) {
            points[i] = new Point();
            // Example: landmark 3 takes x from element 6 and y from element 7.
            points[i].x = landmarks[lines[i] * 2];
            points[i].y = landmarks[lines[i] * 2 + 1];
        }
        return points;
    }

    private void shareImageToWeixin(int scene, Bitmap bm) {
        if (bm == null) {
            return;
        }

        WXImageObject imgObj = new WXImageObject(bm);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The thumbnail bytes come from SnsUtils, while the full bitmap goes into the image
        // object.
        byte[] bytes = SnsUtils.toThumbnailBytes(bm);
        msg.thumbData = bytes;

        msg.title = activity.getString(R.string.app_name);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "img" with a timestamp appended, to tell requests apart.
        req.transaction = SnsUtils.appendTimestamp("img");
        req.message = msg;
        // Only the timeline scene is set here; for any other scene the request keeps its default
        // scene value.
        if (scene == SendMessageToWX.Req.WXSceneTimeline) {
            req.scene = scene;
        }
        wxApi.sendReq(req);
    }

    private void shareWebpageToWeixin(int scene, Bitmap bitmap, String url, String title, String description) {

        if (bitmap == null) {
            return;
        }

        WXWebpageObject wep = new WXWebpageObject();
        wep.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(wep);
        msg.title = title;
        msg.description = description;
        byte[] bytes = SnsUtils.toThumbnailBytes(bitmap);
        msg.thumbData = bytes;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = SnsUtils.appendTimestamp("webpage");
        req.message = msg;
        // Unlike shareImageToWeixin, the scene is always set, so friend and timeline shares both
        // reach the right target.
        req.scene = scene;
        wxApi.sendReq(req);
    }

    private boolean prepareImageForShare() {

        if (activity == null) {
            return false;
        }

        // Without an SD card the share stops with a toast.
        if (!CommonUtils.hasSdcard()) {
            CommonUtils.showToast(activity, activity.getString(R.string.save_share_no_sdcard));
            return false;
        }

        // The file path is fixed, so each share overwrites the same file.
        coverPath = Common.SHARE_IMAGE_PATH;


        // Write failures show the open-failed toast and stop the share.
        if (!saveShareImage()) {
            CommonUtils.showToast(activity, activity.getString(R.string.face_detect_open_failed));
            return false;
        }

        return true;
    }

    private boolean saveShareImage() {

        boolean ret = false;

        if (bitmap == null || bitmap.isRecycled()) {
            return ret;
        }

        try {
            // A bitmap already written since it was last set is not rewritten.
            if (imageSaved) {
                return true;
            }

            File dir = new File(Common.SHARE_IMAGE_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(Common.SHARE_IMAGE_PATH);
            // Any old file is deleted before the stream opens, so a failed write leaves no stale
            // image.
            if (file.exists()) {
                file.delete();
            }

            OutputStream outStream = null;
            try {
                outStream = new FileOutputStream(file);
                // Written as JPEG at quality 100; imageSaved is set right after the compress call.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                imageSaved = true;
                ret = true;
            } catch (IOException e) {
                e.printStackTrace();
                ret = false;
            } finally {
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A failed close also counts as failure, even if the bytes were written.
                        ret = false;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.d(TAG, e.getMessage());
            ret = false;
        }

        return ret;
    }
}

/*
 * Shares content from a RelativeLayout panel to WeChat, QQ, Qzone and Sina Weibo in three modes: a
 * course link with its cover image (setData with course info), a user selfie bitmap (setData with
 * a bitmap), and an app recommendation that uses bundled images. The child views and the WeChat
 * API are set up in onFinishInflate, and button clicks go to separate listener classes that call
 * back into the package-private share methods here. Cover, selfie and recommendation images are
 * written to files first, because the QQ, Qzone and ShareTo paths take file paths. Results come
 * back through handleActivityResult, handleWeixinShareResult, the OAuth callbacks and
 * onRequestResult. A confirmed share is logged through RPCClient and, depending on the host
 * activity, earns score points.
 */
package com.velbevik.show.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.Common;
import com.velbevik.show.MyApplication;
import com.velbevik.show.R;
import com.velbevik.show.ShareTo;
import com.velbevik.show.UserConfig;
import com.velbevik.show.college.CollegeArticleSectionActivity;
import com.velbevik.show.college.CollegeEarnActivity;
import com.velbevik.show.college.CollegeSignInActivity;
import com.velbevik.show.college.CollegeWebActivity;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.ScoreAddParam;
import com.velbevik.show.server.data.SectionCourseInfoRes;
import com.velbevik.show.server.data.TrackLogParam;
import com.velbevik.show.sns.Share;
import com.velbevik.show.sns.ShareDataManager;
import com.velbevik.show.sns.ShareOauthListener;
import com.velbevik.show.utils.ApkUtil;
import com.velbevik.show.utils.CommonUtils;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.utils.SnsUtils;
import com.velbevik.show.view.CustomBottomBar;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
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

// 课堂分享界面
public class CollegeShareView extends RelativeLayout implements RPCClient.OnRequestListener, ShareOauthListener {

	/**
	 * Tag passed to LogUtils when saving a share image throws.
	 */
	static final String logTag = CollegeShareView.class.getSimpleName();

	/**
	 * Host activity, cast from the constructor's context; it launches ShareTo, shows toasts, and
	 * its class decides which score task a share earns.
	 */
	Activity activity;

	public interface onUpdatePageListener {
		public void onUpdatePage(int page);
	}
	public onUpdatePageListener updatePageListener = null;

	public interface onSendMessageListener {
		public void onSendMessage();
	}
	public onSendMessageListener sendMessageListener = null;

	public void setSendMessageListener(onSendMessageListener sendMessageListener) {
		this.sendMessageListener = sendMessageListener;
	}

	public void setListener(onUpdatePageListener updatePageListener) {
		this.updatePageListener = updatePageListener;
	}

	private Share share; // 开放平台相关
	private IWXAPI weixinApi; // 微信相关
	private static final String shareWeixinUrl = "http://api.vendor.example/app/dl.ashx?f=wx&a=http://mp.weixin.qq.com";
	private static final String recommendFriendsUrl = "http://m.vendor.example/?f=f";
	private static final String recommendQqUrl = "http://m.vendor.example/?f=qq";

	/**
	 * Lowest getWXAppSupportAPI() value for which timeline sends are attempted; below it a
	 * not-supported toast is shown instead.
	 */
	private static final int MIN_TIMELINE_API_VERSION = 0x21020001;

	RelativeLayout shareLayout; // 主界面
	CustomBottomBar bottomBar; // 带动画的底栏
	private ImageView friendsButton; // 分享到微信朋友圈
	private ImageView qzoneButton; // 分享到qq空间
	private ImageView sinaButton; // 分享到新浪微博
	private ImageView weixinButton; // 分享到微信
	/**
	 * Second WeChat friend button that takes the Qzone slot once showSecondShareLayout runs; its
	 * click goes to a different listener from weixinButton.
	 */
	private ImageView weixinUnderQzoneButton;
	private ImageView qqButton; // 分享到QQ好友
	private TextView cancelButton; // 取消分享
	private ImageView saveLocalImage; // 保存自拍到本地相册
	private TextView saveLocalText; // 文字说明
	private TextView weixinUnderQzoneText; // 微信按钮的文字
	private TextView qzoneText; // qq空间按钮文字

	// 分享2阶段按钮
	private LinearLayout shareSecondLayout;

	private SectionCourseInfoRes courseInfo; // 课程数据
	String shareUrl;
	String shareTitle;
	/**
	 * Path the thumbnail download writes to: SERVER_DIR plus the MD5 of the thumb URL with the
	 * medium suffix, the same name getSelfImagePath checks second.
	 */
	private String customImagePath; // 下载的封面图片本地路径
	/**
	 * When true, getImagePath returns customImagePath in place of any cached or default cover.
	 */
	boolean useCustomImagePath;

	Bitmap selfBitmap; // 自拍bitmap
	String savedImagePath;// 保存的图片路径（保存自拍图片）
	/**
	 * Lets saveSelfImageToFile skip rewriting the temp file; setData(Bitmap) clears it so that a
	 * new selfie is written again.
	 */
	private boolean selfImageSaved = false; // 是否保存了自拍图片到本地

	int shareType = 0; // 0为课程分享，1为自拍分享，2为第二阶段分享
	/**
	 * Course mode. The cover download starts only when neither the large nor the medium cached
	 * cover exists; courseInfo must be non-null here because downloadThumbnail reads it directly.
	 */
	public void setData(SectionCourseInfoRes courseInfo) {
		this.courseInfo = courseInfo;
		if (getSelfImagePath() == null) {
			downloadThumbnail();
		}
		this.shareType = 0;
	}
	/**
	 * Selfie mode; because the saved flag is reset, the previous temp file is not reused for this
	 * bitmap.
	 */
	public void setData(Bitmap selfBitmap) {
		this.selfBitmap = selfBitmap;
		this.selfImageSaved = false;
		this.shareType = 1;
	}

	// 底栏动画过渡方向
	private int animationDirection = 0;
	/**
	 * Stored, and passed on at once when the bar already exists; before inflation only the field
	 * is set.
	 */
	public void setAnimationDirection(int animationDirection) {
		this.animationDirection = animationDirection;
		if (bottomBar != null) {
			bottomBar.setAnimationDirection(animationDirection);
		}
	}

	// 显示第二分享面板
	public void showSecondShareLayout() {
		// Needs the views that initViews looks up, so it must run after inflation.
		shareType = 2; // 分享第二阶段标记
		// 1.隐藏qq空间
		qzoneButton.setVisibility(View.GONE);
		qzoneText.setVisibility(View.GONE);
		// 2.显示微信按钮，就在隐藏的qq空间那
		weixinUnderQzoneButton.setVisibility(View.VISIBLE);
		weixinUnderQzoneText.setVisibility(View.VISIBLE);
		// 3.隐藏第二阶段按钮
		shareSecondLayout.setVisibility(View.GONE);
	}

	/**
	 * Only stores the link and title; the course share methods read theirs from courseInfo.
	 */
	public void setPageInfo(String shareUrl, String shareTitle) {
		this.shareUrl = shareUrl;
		this.shareTitle = shareTitle;
	}

	@Override
	public boolean isShown() {
		// Reports the inner layout's visibility, so the view counts as hidden before inflation,
		// while shareLayout is null.
		return shareLayout == null ? false : shareLayout.isShown();
	}
	/**
	 * Makes the layout visible before starting the bar animation; hide works in the reverse order.
	 */
	public void show2() {
		if (shareLayout != null) {
			shareLayout.setVisibility(View.VISIBLE);
		}
		if (bottomBar != null) {
			bottomBar.show();
		}
	}
	public void hide() {
		if (bottomBar != null) {
			bottomBar.hide();
		}
		if (shareLayout != null) {
			shareLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Each constructor casts the context to Activity, so the view must be created with an Activity
	 * context or the cast throws ClassCastException.
	 */
	public CollegeShareView(Context context) {
		super(context);
		this.activity = (Activity)context;
	}
	public CollegeShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (Activity)context;
	}
	public CollegeShareView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.activity = (Activity)context;
	}

	@Override
	protected void onFinishInflate() {
		// Children exist only after inflation, so view lookup and SDK setup wait until here; every
		// share method depends on the fields that initViews sets.
		super.onFinishInflate();
		initViews();
	}
	private void initViews() {
		// The share manager and WeChat handle are created here; the WeChat handle is registered
		// before any sendReq can run.
		share = Share.getInstance(activity); // 第三方分享管理类 
		weixinApi = WXAPIFactory.createWXAPI(activity, "YOUR_WEIXIN_APP_ID", false); // 微信，注册到微信平台
		weixinApi.registerApp("YOUR_WEIXIN_APP_ID");

		shareLayout = (RelativeLayout)findViewById(R.id.course_share_layout);
		bottomBar = (CustomBottomBar)findViewById(R.id.course_share_bar_layout);
		friendsButton = (ImageView)findViewById(R.id.course_share_friends);
		qzoneButton = (ImageView)findViewById(R.id.course_share_qzone);		
		sinaButton = (ImageView)findViewById(R.id.course_share_sina);
		weixinButton = (ImageView)findViewById(R.id.course_share_weixin);
		qqButton = (ImageView)findViewById(R.id.course_share_qq);
		cancelButton = (TextView)findViewById(R.id.course_share_cancel);
		saveLocalImage = (ImageView)findViewById(R.id.save_local_image);
		saveLocalText = (TextView)findViewById(R.id.save_local_text);

		// 2阶段按钮集合
		shareSecondLayout = (LinearLayout)findViewById(R.id.share_second_layout);
		// qq空间下的微信好友
		weixinUnderQzoneButton = (ImageView)findViewById(R.id.course_share_weixin_under_qzone);
		weixinUnderQzoneText = (TextView)findViewById(R.id.course_share_weixin_under_qzone_text);
		qzoneText = (TextView)findViewById(R.id.course_share_qzone_text);

		// 点击空白区域，隐藏界面
		shareLayout.setOnClickListener(new CollegeShareDismissListener(this));
		// 分享给微信朋友圈
		friendsButton.setOnClickListener(new CollegeShareFriendsListener(this));
		// 分享到qq空间
		qzoneButton.setOnClickListener(new CollegeShareQzoneListener(this));		
		// 分享到新浪
		sinaButton.setOnClickListener(new CollegeShareSinaListener(this));
		// 分享到微信
		weixinButton.setOnClickListener(new CollegeShareWeixinFriendListener(this));
		// qq空间后的微信好友
		weixinUnderQzoneButton.setOnClickListener(new CollegeShareWeixinFriendSignListener(this));
		// 分享到QQ朋友
		qqButton.setOnClickListener(new CollegeShareQqFriendListener(this));
		// 取消
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same effect as hide(), written inline.
				bottomBar.hide();
				shareLayout.setVisibility(View.GONE);
			}			
		});
		// 保存到本地
		saveLocalImage.setOnClickListener(new CollegeShareSaveListener(this));
	}

	// 显示保存到本地相册按钮
	public void showSaveLocal() {
		if (saveLocalImage != null && saveLocalText != null) {
			saveLocalImage.setVisibility(View.VISIBLE);
			saveLocalText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Does nothing without a selfie; the write runs on a new thread through SelfCaptureSaveTask.
	 */
	final void saveSelfCaptureAsync() {
		if (selfBitmap != null) {
			new SelfCaptureSaveTask(this).start(); // 另起线程保存自拍图片
		}
	}

	/*
	 * 课程分享
	 */
	private boolean pendingWeixinSession = false;
	/**
	 * pendingWeixinSession and pendingWeixinTimeline record which WeChat course share was started,
	 * so that handleWeixinShareResult can log it as weixin or weixinfriend.
	 */
	private boolean pendingWeixinTimeline = false;
	// 课程链接和封面发送到微信朋友圈，成功后统计为weixin
	final void shareToWeixinSession() {
		if (courseInfo == null) {
			return;
		}
		pendingWeixinSession = true;
		String coverImagePath = getImagePath();
		if (coverImagePath == null || coverImagePath.length() == 0) {
			return;
		}
		Bitmap thumb = BitmapFactory.decodeFile(coverImagePath);
		if (thumb == null) {
			return;
		}

		// Goes through shareToWeixinWithCheck, which sends with SCENE_TIMELINE and requires
		// MIN_TIMELINE_API_VERSION.
		shareToWeixinWithCheck(thumb, courseInfo.getCourseDetailInfo().getShareurl(), courseInfo.getCourseDetailInfo().getShareTitle());
	}
	// 分享到qq空间
	final void shareToQzone() {
		if (courseInfo == null) {
			return;
		}
		// Logged as soon as courseInfo exists, before the cover path is checked and before any
		// Qzone callback.
		trackShare("qzone");

		String coverImagePath = getImagePath();
		if (coverImagePath == null || coverImagePath.length() == 0) {
			return;
		}
		shareToQzoneWithParams(coverImagePath, courseInfo.getCourseDetailInfo().getShareurl(), courseInfo.getCourseDetailInfo().getShareTitle());
	}
	// 分享到新浪
	final void shareToSina() {
		if (courseInfo == null) {
			return;
		}
		String coverImagePath = getImagePath();
		if (coverImagePath == null || coverImagePath.length() == 0) {
			return;
		}
		// No trackShare call here; the weibo log comes from handleActivityResult when ShareTo
		// returns.
		shareToSinaWithAuth(coverImagePath, courseInfo.getCourseDetailInfo().getShareurl(), courseInfo.getCourseDetailInfo().getShareTitle());
	}
	// 课程链接和封面发送给微信好友，成功后统计为weixinfriend
	final void shareToWeixinTimeline() {
		if (courseInfo == null) {
			return;
		}
		String coverImagePath = getImagePath();
		if (coverImagePath == null || coverImagePath.length() == 0) {
			return;
		}
		Bitmap thumb = BitmapFactory.decodeFile(coverImagePath);
		if (thumb == null) {
			return;
		}
		// Set only after the thumbnail decodes, then sent by shareToWeixinTimelineWithCheck with
		// SCENE_SESSION and no API version threshold.
		pendingWeixinTimeline = true;
		shareToWeixinTimelineWithCheck(thumb, courseInfo.getCourseDetailInfo().getShareurl(), courseInfo.getCourseDetailInfo().getShareTitle());
	}
	// 分享到qq好友
	final void shareToQqFriend() {
		if (courseInfo == null) {
			return;
		}
		// Logged before the cover check and before QQ is known to be installed.
		trackShare("qqfriend");

		String coverImagePath = getImagePath();
		if (coverImagePath == null || coverImagePath.length() == 0) {
			return;
		}
		shareToQqWithParams(coverImagePath, courseInfo.getCourseDetailInfo().getShareurl(), courseInfo.getCourseDetailInfo().getShareTitle());
	}

	/*
	 * 自拍分享
	 */
	// 自拍分享到微信朋友圈
	final void shareSelfToWeixinFriends() {
		shareSelfToWeixinFriendsImpl();
	}
	// 自拍分享给qq空间
	final void shareToQzoneWithCheck() {
		// Selfie to Qzone: needs either the Qzone or the QQ package, then the saved temp image,
		// then a network; the link and title come from string resources.
		if (activity == null) {
			return;
		}
		if (!ApkUtil.isAppInstalled(activity, "com.qzone")
				&& !ApkUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {
			Toast.makeText(activity, R.string.save_share_qq_qzone_install,
					Toast.LENGTH_SHORT).show();
		} else {
			boolean saveSelf = prepareSelfImage();
			if (!saveSelf) {
				return;
			}
			if (!CommonUtils.isNetworkAvailable(activity)) {
				CommonUtils.showNetworkSettings(activity, 12);
				return;
			}
			shareToQzoneWithParams(savedImagePath, activity.getString(R.string.share_to_qzone_url), activity.getString(R.string.app_name));
		}
	}
	// 自拍分享给新浪微博
	final void shareSelfToSina() {
		shareSelfToSinaImpl();
	}
	// 自拍分享给微信好友
	final void shareSelfToWeixinTimeline() {
		shareSelfToWeixinTimelineImpl();
	}
	// 自拍分享给qq好友
	final void shareSelfToQq() {
		shareSelfToQqImpl();
	}

	private Tencent tencentApi;
	/**
	 * Builds the Tencent handle from the stored qzone auth Bundle. expire is divided by 1000 and
	 * passed as a string, so 7200000 becomes "7200". Callers invoke this only while tencentApi is
	 * null, so the handle is built once per view.
	 */
	private void getQQAuth() {
		ShareDataManager shareDatas = new ShareDataManager(activity);
		Bundle bundle = shareDatas.getAuthInfo("qzone");
		tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
		tencentApi.setOpenId(bundle.getString("openid"));
		tencentApi.setAccessToken(bundle.getString("token"),
				String.valueOf(bundle.getLong("expire") / 1000));
	}

	/*
	 * 发送到微信：图片或网页链接
	 */
	private void sendImageToWeixin(int scene, Bitmap bmp) {
		// Image message: the full bitmap is the media object and SnsUtils.toThumbnailBytes gives
		// the preview. The scene is set only for SCENE_TIMELINE; for any other value, req.scene
		// keeps the request object's default.
		if (bmp == null) {
			return;
		}

		WXImageObject imgObj = new WXImageObject(bmp);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		msg.thumbData = SnsUtils.toThumbnailBytes(bmp);

		msg.title = activity.getString(R.string.app_name);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = SnsUtils.appendTimestamp("img");
		req.message = msg;
		if (scene == SCENE_TIMELINE) {
			req.scene = scene;
		}
		weixinApi.sendReq(req);
	}
	/**
	 * Webpage message with the bitmap as its thumbnail; unlike sendImageToWeixin, the scene is
	 * always copied into the request.
	 */
	private void sendWebpageToWeixin(int scene, Bitmap bmp, String targetUrl, String title) {
		if (bmp == null) {
			return;
		}

		WXWebpageObject webpageObj = new WXWebpageObject();
		webpageObj.webpageUrl = targetUrl;
		WXMediaMessage msg = new WXMediaMessage(webpageObj);
		msg.title = title;
		msg.thumbData = SnsUtils.toThumbnailBytes(bmp);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = SnsUtils.appendTimestamp("webpage");
		req.message = msg;
		req.scene = scene;
		weixinApi.sendReq(req);
	}
	// 校验微信及其版本后发送到朋友圈
	private void shareToWeixinWithCheck(Bitmap bmp, String targetUrl, String title) {
		// Checks run in the order installed, API supported, version threshold; each failure shows
		// its own toast and nothing is sent.
		if (weixinApi.isWXAppInstalled() && weixinApi.isWXAppSupportAPI()) {
			if (weixinApi.getWXAppSupportAPI() >= MIN_TIMELINE_API_VERSION) {
				sendWebpageToWeixin(SCENE_TIMELINE, bmp, targetUrl, title);
			} else {
				CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_timeline_not_support));
			}
		} else {
			if (!weixinApi.isWXAppInstalled()) {
				CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_install));
			} else if (!weixinApi.isWXAppSupportAPI()) {
				CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_version));
			}
		}
	}
	// 分享到新浪微博
	private void shareToSinaWithAuth(String coverPath, String shareUrl, String shareDescription) {
		// Without Sina authorization the share is deferred, and SinaShareAuthListener receives the
		// cover, description and URL to continue after authorization.
		if (!share.isAuthorized("sina")) { // 未授权，那么先请求授权
			share.authorize(activity, "sina", new SinaShareAuthListener(this, coverPath, shareDescription, shareUrl));
		} else { // 已获取过授权，使用ShareTo发布内容
			Intent intent = new Intent(activity, ShareTo.class);
			intent.putExtra("tag", "sina");
			intent.putExtra("coverpath", coverPath);
			intent.putExtra("is_from_college", true);
			// A null or empty description or URL is left out of the intent rather than passed as
			// an empty extra.
			if (shareDescription != null && shareDescription.length() > 0) {
				intent.putExtra("share_description", shareDescription);
			}
			if (shareUrl != null && shareUrl.length() > 0) {
				intent.putExtra("share_url", shareUrl);
			}
			// Request code 274 is used by every ShareTo launch here and is what
			// handleActivityResult matches.
			activity.startActivityForResult(intent, 274);
		}
	}
	private void shareToQzoneWithParams(String coverImgPath, String targetUrl, String title) {
		// Qzone needs all three values non-empty; any missing value ends the share silently.
		if (coverImgPath == null || coverImgPath.length() == 0
				|| targetUrl == null || targetUrl.length() == 0 
				|| title == null || title.length() == 0) {
			return;
		}
		if (tencentApi == null) {
			getQQAuth();
		}
		Bundle params = new Bundle();
		params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
		params.putString(QzoneShare.SHARE_TO_QZONE_KEY_TITLE, title);
		params.putString(QzoneShare.SHARE_TO_QZONE_KEY_TARGET_URL, targetUrl);
		ArrayList<String> imageList = new ArrayList<String>();
		imageList.add(coverImgPath);
		// The cover is passed as a one-item list under SHARE_TO_QZONE_KEY_IMAGE_URL.
		params.putStringArrayList(QzoneShare.SHARE_TO_QZONE_KEY_IMAGE_URL, imageList);
		tencentApi.shareToQzone(activity, params, new QzoneShareListener(this));
	}
	// 校验微信后发送给微信好友
	private void shareToWeixinTimelineWithCheck(Bitmap bmp, String targetUrl, String title) {
		// Friend send: no MIN_TIMELINE_API_VERSION check, only the installed and API-support
		// checks.
		if (weixinApi.isWXAppInstalled() && weixinApi.isWXAppSupportAPI()) {
			sendWebpageToWeixin(SCENE_SESSION, bmp, targetUrl, title);
		} else {
			if (!weixinApi.isWXAppInstalled()) {
				CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_install));
			} else if (!weixinApi.isWXAppSupportAPI()) {
				CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_version));
			}
		}
	}
	// 分享到qq好友
	private void shareToQqWithParams(String coverImgPath, String targetUrl, String title) {
		// Only the path and URL are required; the title may be null or empty.
		if (coverImgPath == null || coverImgPath.length() == 0
				|| targetUrl == null || targetUrl.length() == 0) {
			return;
		}
		// 1.检验qq是否安装
		if (!ApkUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {
			Toast.makeText(activity, R.string.save_share_qq_install,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 2.检验网络连接
		if (!CommonUtils.isNetworkAvailable(activity)) {
			CommonUtils.showNetworkSettings(activity, 12);
			return;
		}
		// 3.获取qq授权
		if (tencentApi == null) {
			getQQAuth();
		}
		Bundle params = new Bundle();
		params.putString(QQShare.SHARE_TO_QQ_TITLE, title); // 标题
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, coverImgPath);
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, activity.getString(R.string.app_name));
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 2);
		// Uses the QQ token from tencentApi, which getQQAuth filled from the stored qzone auth.
		QQShare qqShare = new QQShare(activity, tencentApi.getQQToken());
		qqShare.shareToQQ(activity, params, new QqShareListener(this)); // 分享到qq
	}

	/*
	 * 用户自拍分享到微信朋友和朋友圈，发送图片
	 */	
	private void shareSelfToWeixinFriendsImpl() {
		// A missing or recycled selfie ends the call with no toast.
		if (activity == null || selfBitmap == null || selfBitmap.isRecycled()) {
			return;
		}

		if (weixinApi.isWXAppInstalled() && weixinApi.isWXAppSupportAPI()) {
			if (weixinApi.getWXAppSupportAPI() >= MIN_TIMELINE_API_VERSION) { // 支持api
				// The Umeng event is recorded only on the path that reaches sendImageToWeixin.
				MobclickAgent.onEvent(activity, "selfcapture_sharetofriends");
				sendImageToWeixin(SCENE_TIMELINE, selfBitmap);
			} else {
				CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_timeline_not_support));
			}
		} else {
			if (!weixinApi.isWXAppInstalled()) {
				CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_install));
			} else if (!weixinApi.isWXAppSupportAPI()) {
				CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_version));
			}
		}
	}
	private void shareSelfToSinaImpl() {
		if (activity == null) {
			return;
		}
		// The temp file is written or reused before the network and authorization checks, so it
		// exists when ShareTo reads savedImagePath.
		boolean saveSelf = prepareSelfImage();
		if (!saveSelf) {
			return;
		}
		// 1.检验网络连接
		if (!CommonUtils.isNetworkAvailable(activity)) {
			CommonUtils.showNetworkSettings(activity, 12);
			return;
		}
		if (!share.isAuthorized("sina")) { // 验证
			// After Sina authorization, SinaSelfAuthListener continues the selfie share.
			share.authorize(activity, "sina", new SinaSelfAuthListener(this));
		} else { // 已获取过授权，使用ShareTo发布内容
			MobclickAgent.onEvent(activity, "selfcapture_sharetosina");
			Intent intent = new Intent(activity, ShareTo.class);
			intent.putExtra("tag", "sina");
			intent.putExtra("coverpath", savedImagePath);
			intent.putExtra("is_from_college", true);
			activity.startActivityForResult(intent, 274);
		}
	}
	private void shareSelfToWeixinTimelineImpl() {
		if (activity == null || selfBitmap == null || selfBitmap.isRecycled()) {
			return;
		}

		if (weixinApi.isWXAppInstalled() && weixinApi.isWXAppSupportAPI()) {
			MobclickAgent.onEvent(activity, "selfcapture_sharetowechat");
			// Sent with SCENE_SESSION; there is no version threshold, unlike the timeline path.
			sendImageToWeixin(SCENE_SESSION, selfBitmap);
		} else {
			if (!weixinApi.isWXAppInstalled()) {
				CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_install));
			} else if (!weixinApi.isWXAppSupportAPI()) {
				CommonUtils.showToast(activity, activity.getString(R.string.save_share_weixin_version));
			}
		}
	}
	private void shareSelfToQqImpl() {
		if (activity == null) {
			return;
		}
		// 1.检验qq是否安装
		if (!ApkUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {
			Toast.makeText(activity, R.string.save_share_qq_install,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 2.保存自拍图片到本地
		boolean saveSelf = prepareSelfImage();
		if (!saveSelf) {
			return;
		}
		// 3.检验网络连接
		if (!CommonUtils.isNetworkAvailable(activity)) {
			CommonUtils.showNetworkSettings(activity, 12);
			return;
		}
		// QQ install, the saved image and the network must all pass before the event is recorded
		// and the local-image share starts.
		MobclickAgent.onEvent(activity, "selfcapture_sharetoQQ");
		if (tencentApi == null) {
			getQQAuth();
		}
		Bundle params = new Bundle();
		// The image type takes a local file path, so QQ shows the temp JPEG that prepareSelfImage
		// wrote.
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, savedImagePath);
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, activity.getString(R.string.app_name));
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
		params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 2);
		QQShare qqShare = new QQShare(activity, tencentApi.getQQToken());
		qqShare.shareToQQ(activity, params, new SelfQqShareListener(this)); // 分享到qq
	}

	// 所有分享的activityresult处理操作
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is passed to Share first so its OAuth flows can finish, whatever the
		// request code.
		if (share != null) {
			share.onActivityResult(requestCode, resultCode, data);
		}
		// Only ShareTo's request 274 with result 769 counts as a finished weibo share: it is
		// logged, the panel closes and score is awarded.
		if (requestCode == 274
				&& resultCode == 769) {
			trackShare("weibo");
			shareLayout.setVisibility(View.GONE);
			bottomBar.hide();
			awardShareScore();
		}
	}

	/*
	 * 校验微信是否成功分享
	 */
	public void handleWeixinShareResult() {
		// The application-level flag is cleared at once so one success is not counted twice.
		// Session wins over timeline if both pending flags are set, and both are cleared even when
		// no success was reported.
		if (((MyApplication)activity.getApplication()).isWeixinShareSucceed()) {
			((MyApplication)activity.getApplication()).setWeixinShareSucceed(false);
			if (pendingWeixinSession) {
				trackShare("weixin");
			} else if (pendingWeixinTimeline){
				trackShare("weixinfriend");
			}
			awardShareScore(); // 分享成功获取积分
		}		
		pendingWeixinSession = false;
		pendingWeixinTimeline = false;
	}

	/**
	 * Sends a share log for the current course; with no courseInfo nothing is sent. The para
	 * fields are course id, author id (when an author exists), share type, course title and an
	 * empty fifth value. No listener is passed, so the reply is not handled.
	 */
	private void trackShare(String type) {
		if (courseInfo == null) {
			return;
		}
		TrackLogParam shareLog = new TrackLogParam(activity);
		shareLog.setType("share"); // 分享
		shareLog.setPara1(courseInfo.getCourseDetailInfo().getCid()); // 课程id
		if (courseInfo.getCourseDetailInfo().getAuthor() != null) {
			shareLog.setPara2(courseInfo.getCourseDetailInfo().getAuthor().getUserid()); // 作者id
		}
		shareLog.setPara3(type); // 分享方式
		// 课程名称
		shareLog.setPara4(courseInfo.getCourseDetailInfo().getTitle());
		shareLog.setPara5("");

		RPCClient.getInstance().addTrackLog(shareLog, null);
	}

	/**
	 * Picks the cached cover, large then medium. With neither, it uses the default image path and
	 * writes that file from resources first if it is missing. useCustomImagePath overrides all of
	 * this, so even a cached large cover loses to customImagePath when the flag is true.
	 */
	private String getImagePath() {
		String coverImagePath = getSelfImagePath();
		if (coverImagePath == null || coverImagePath.length() == 0) {
			coverImagePath = Common.COLLEGE_SHARE_IMAGE_PATH;
			// 本地无封面图片，那么使用默认图片，并保存到sd卡
			File file = new File(coverImagePath);
			if (!file.exists()) {
				saveDefaultShareImage();
			}
		}
		if (useCustomImagePath) {
			coverImagePath = customImagePath;
		}
		return coverImagePath;
	}

	// 下载封面图片
	private void downloadThumbnail() {
		// Stops when the course has no thumbnail URL, leaving customImagePath unchanged.
		String thumbUrl = courseInfo.getCourseDetailInfo().getThumburl();		
		if (thumbUrl == null || thumbUrl.length() == 0) {
			return;
		}

		// The name is the MD5 of the URL plus the medium suffix, so once written the file is found
		// by the second lookup in getSelfImagePath.
		String thumbMd5 = MD5Utils.getMD5((thumbUrl + Common.imageSuffixMedium).getBytes());
		customImagePath = Common.SERVER_DIR + "/" + thumbMd5;
		File file = new File(customImagePath);
		// The download runs on a plain background thread and callers do not wait for it.
		new Thread(new ThumbnailDownloadTask(this, file, thumbUrl)).start(); // 后台线程下载
	}
	// 获取本地保存的封面图片
	private String getSelfImagePath() {
		// Cache lookup by file name, the MD5 of the thumb URL plus a size suffix under SERVER_DIR.
		// Large is tried before medium; returns null when the course, its URL or both files are
		// missing.
		if (courseInfo == null) {
			return null;
		}
		// 1.大图
		String thumbUrl = courseInfo.getCourseDetailInfo().getThumburl();
		if (thumbUrl == null || thumbUrl.length() == 0) {
			return null;
		}

		thumbUrl = (courseInfo.getCourseDetailInfo().getThumburl()) + Common.imageSuffixLarge;
		if (thumbUrl == null || thumbUrl.length() == 0) {
			return null;
		}
		String thumbMd5 = MD5Utils.getMD5(thumbUrl.getBytes());
		String thumbPath = Common.SERVER_DIR + "/" + thumbMd5;
		File file = new File(thumbPath);
		if (file.exists()) {
			return thumbPath;
		}

		// 2.中图
		thumbUrl = (courseInfo.getCourseDetailInfo().getThumburl()) + Common.imageSuffixMedium;
		if (thumbUrl == null || thumbUrl.length() == 0) {
			return null;
		}
		thumbMd5 = MD5Utils.getMD5(thumbUrl.getBytes());
		thumbPath = Common.SERVER_DIR + "/" + thumbMd5;
		file = new File(thumbPath);
		if (file.exists()) {
			return thumbPath;
		}
		return null;
	}
	// 无封面图片时，保存默认的分享图片
	private boolean saveDefaultShareImage() {
		// Decodes the bundled share image; a failed decode returns false and writes nothing.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.college_share_image);
		if (bitmap == null || bitmap.isRecycled()) {
			return false;
		}
		try {
			File filePath = new File(Common.APP_DIR);
			if (!filePath.exists()){
				filePath.mkdirs();
			}
			File file = new File(Common.COLLEGE_SHARE_IMAGE_PATH);
			// An existing file is kept as it is and counts as saved.
			if (file.exists()) {
				return true;
			}
			OutputStream outStream = null;
			try {
				// If the stream cannot be opened, the IOException is printed, outStream stays null
				// and the method falls through to false.
				outStream = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// 文件已打开时，以关闭结果作为保存结果
				if (outStream != null) {
					try {
						outStream.close();
						return true;
					} catch (IOException e) {
						e.printStackTrace();
						return false;
					}
				}
			}
		} catch (Exception e) {
			// Any other exception is logged with its message and the method returns false.
			LogUtils.d(logTag, e.getMessage());	
		}

		return false;
	}
	// 保存自拍图片到指定的位置
	private boolean prepareSelfImage() {
		// Writes the selfie to COLLEGE_SHARE_TEMP_PATH and records that path in savedImagePath. No
		// SD card or a failed write shows a toast and returns false, and every caller treats false
		// as the end of the share.
		if (activity == null) {
			return false;
		}
		if (!CommonUtils.hasSdcard()) {
			CommonUtils.showToast(activity, activity.getString(R.string.save_share_no_sdcard));
			return false;
		}
		savedImagePath = Common.COLLEGE_SHARE_TEMP_PATH; // 临时图片保存地址
		boolean saved = saveSelfImageToFile();
		if (!saved) {
			CommonUtils.showToast(activity, activity.getString(R.string.face_detect_open_failed));
			return false;
		} else {			
			return true;
		}
	}
	private boolean saveSelfImageToFile() {
		if (selfBitmap == null || selfBitmap.isRecycled()) {
			return false;
		}
		try {
			// Once saved, the temp file is reused for later shares of the same selfie without
			// rewriting. The flag is reset when a new selfie is set.
			if (selfImageSaved) {
				return true;
			}
			File filePath = new File(Common.APP_DIR);
			if (!filePath.exists()){
				filePath.mkdirs();
			}
			File file = new File(Common.COLLEGE_SHARE_TEMP_PATH);
			// The old temp file is deleted before the new selfie is written.
			if (file.exists()) {
				file.delete();
			}
			OutputStream outStream = null;
			try {
				outStream = new FileOutputStream(file);
				selfBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
				// Set right after compress; an IOException from opening the stream skips it, so
				// the next call writes the file again.
				selfImageSaved = true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// 文件已打开时，以关闭结果作为保存结果
				if (outStream != null) {
					try {
						outStream.close();
						return true;
					} catch (IOException e) {
						e.printStackTrace();
						return false;
					}
				}
			}
		} catch (Exception e) {
			LogUtils.d(logTag, e.getMessage());	
		}

		return false;
	}

	/*
	 * 向朋友推荐，实现与上面分享类似，只是分享图片和地址不一样
	 */
	final void recommendToWeixinSession() {
		// Recommend flow: writes the small icon file first, then needs a network, then the WeChat
		// checks.
		if (!checkSdcardForRecommend()) {
			return;
		}
		if (!CommonUtils.isNetworkAvailable(activity)) {
			CommonUtils.showNetworkSettings(activity, 12);
			return;
		}
		if (weixinApi.isWXAppInstalled() && weixinApi.isWXAppSupportAPI()) {
			MobclickAgent.onEvent(activity, "settings_remdwechat");
			// 0 is SCENE_SESSION, so the message carries shareWeixinUrl.
			sendRecommendWebpage(0);
		} else {
			if (!weixinApi.isWXAppInstalled()) {
				CommonUtils.showToast(activity, activity.getResources().getString(R.string.save_share_weixin_install));
			} else if (!weixinApi.isWXAppSupportAPI()) {
				CommonUtils.showToast(activity, activity.getResources().getString(R.string.save_share_weixin_version));
			}
		}
	}
	final void recommendToWeixinTimeline() {
		if (!checkSdcardForRecommend()) {
			return;
		}

		if (!CommonUtils.isNetworkAvailable(activity)) {
			CommonUtils.showNetworkSettings(activity, 12);
			return;
		}
		if (weixinApi.isWXAppInstalled() && weixinApi.isWXAppSupportAPI()) {
			if (weixinApi.getWXAppSupportAPI() >= MIN_TIMELINE_API_VERSION) {
				MobclickAgent.onEvent(activity, "settings_remdfriends");
				// 1 is SCENE_TIMELINE, so sendRecommendWebpage uses recommendFriendsUrl.
				sendRecommendWebpage(1);
			} else {
				CommonUtils.showToast(activity, activity.getResources().getString(R.string.save_share_weixin_timeline_not_support));
			}
		} else {
			if (!weixinApi.isWXAppInstalled()) {
				CommonUtils.showToast(activity, activity.getResources().getString(R.string.save_share_weixin_install));
			} else if (!weixinApi.isWXAppSupportAPI()) {
				CommonUtils.showToast(activity, activity.getResources().getString(R.string.save_share_weixin_version));
			}
		}
	}
	final void recommendToQzone() {
		// Qzone recommend builds the Tencent handle first and needs the large image file on disk.
		if (tencentApi == null) {
			getQQAuth();
		}
		if (!checkSdcardForRecommendLarge()) {
			return;
		}
		Bundle bundle = new Bundle(); 
		bundle.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
		bundle.putString(QzoneShare.SHARE_TO_QZONE_KEY_TITLE, activity.getResources().getString(R.string.app_name));
		bundle.putString(QzoneShare.SHARE_TO_QZONE_KEY_SUMMARY, activity.getResources().getString(R.string.share_to_qzone_summary));
		bundle.putString(QzoneShare.SHARE_TO_QZONE_KEY_TARGET_URL, activity.getResources().getString(R.string.share_to_qzone_url));
		ArrayList<String> imageUrls = new ArrayList<String>();
		// Points at the large image that saveRecommendLargeImage wrote.
		imageUrls.add(Common.RECOMMEND_LARGE_PATH);
		bundle.putStringArrayList(QzoneShare.SHARE_TO_QZONE_KEY_IMAGE_URL, imageUrls);
		tencentApi.shareToQzone(activity, bundle, new RecommendQzoneListener(this));
	}
	/**
	 * Order: QQ installed, small icon written, network available, then the event and the send.
	 */
	final void recommendToQq() {
		// 1.检验qq是否安装
		if (!ApkUtil.isAppInstalled(activity, "com.tencent.mobileqq")) {
			Toast.makeText(activity, R.string.save_share_qq_install,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 2.检验sd卡是否可以使用
		if (!checkSdcardForRecommend()) {
			return;
		}
		// 3.检验网络连接
		if (!CommonUtils.isNetworkAvailable(activity)) {
			CommonUtils.showNetworkSettings(activity, 12);
			return;
		}

		MobclickAgent.onEvent(activity, "settings_remdqq");
		sendRecommendToQq();
	}
	final void recommendToSina() {
		// Sina recommend uses the large image; authorization is requested with this view as the
		// listener, so onOauthComplete continues the share.
		if (!checkSdcardForRecommendLarge()) {
			return;
		}
		if (!CommonUtils.isNetworkAvailable(activity)) {
			CommonUtils.showNetworkSettings(activity, 12);
			return;
		}
		if (!share.isAuthorized("sina")) {
			share.authorize(activity, "sina", this);
		} else {
			MobclickAgent.onEvent(activity, "settings_remdweibo");
			Intent intent = new Intent(activity, ShareTo.class);
			intent.putExtra("is_from_recommend", true);
			intent.putExtra("tag", "sina");
			intent.putExtra("coverpath", Common.RECOMMEND_LARGE_PATH);
			activity.startActivityForResult(intent, 274);
		}
	}

	/*
	 * 微信分享场景
	 */
	private static final int SCENE_SESSION = 0;
	/**
	 * Values copied into SendMessageToWX.Req.scene; SCENE_SESSION is 0 and SCENE_TIMELINE is 1,
	 * matching the literals that the recommend methods pass.
	 */
	private static final int SCENE_TIMELINE = 1;
	private static final int SCENE_FAVORITE = 2;

	// 推荐给朋友，分享默认图片
	private boolean recommendSmallSaved = false;
	/**
	 * recommendSmallSaved and recommendLargeSaved are set after a successful write, so each
	 * bundled image is written once per view after that.
	 */
	private boolean recommendLargeSaved = false;
	/**
	 * The thumbnail comes from the recommend_icon drawable, and a failed decode sends nothing. The
	 * link depends on the scene: scene 1 picks recommendFriendsUrl and scene 0 picks
	 * shareWeixinUrl.
	 */
	private void sendRecommendWebpage(int scene) {
		// 1.获取应用默认图片
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.recommend_icon);
		if (thumb == null) {
			return;
		}

		// 2.设置分享的对象
		WXWebpageObject webPageObject = new WXWebpageObject();   
		if (scene == SCENE_TIMELINE) {
			webPageObject.webpageUrl = recommendFriendsUrl;
		} else {
			webPageObject.webpageUrl = shareWeixinUrl;
		}
		WXMediaMessage wxMediaMessage = new WXMediaMessage(webPageObject);
		wxMediaMessage.title = activity.getResources().getString(R.string.recommend_title);
		wxMediaMessage.description = activity.getResources().getString(R.string.recommend_summary);
		wxMediaMessage.thumbData = SnsUtils.toThumbnailBytes(thumb);
		// 3.封装消息发送的封装类req 
		SendMessageToWX.Req req = new SendMessageToWX.Req();   
		req.transaction = SnsUtils.appendTimestamp("webpage");   
		req.message = wxMediaMessage; 
		req.scene = scene;
		// 4.发送分享至朋友圈和好友
		weixinApi.sendReq(req); 
	}
	/**
	 * QQ recommend card with title, summary, a fixed link and the icon file at
	 * RECOMMEND_ICON_PATH, which checkSdcardForRecommend wrote beforehand.
	 */
	private void sendRecommendToQq() {
		if (tencentApi == null) {
			getQQAuth(); // 获取api
		}
		Bundle params = new Bundle();
		params.putString(QQShare.SHARE_TO_QQ_TITLE, activity.getResources().getString(R.string.recommend_title)); // 标题
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, recommendQqUrl);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, activity.getResources().getString(R.string.recommend_summary));
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, Common.RECOMMEND_ICON_PATH);
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, activity.getResources().getString(R.string.app_name));
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, 2);
		QQShare qqShare = new QQShare(activity, tencentApi.getQQToken());
		qqShare.shareToQQ(activity, params, new RecommendQqListener(this)); // 分享到qq
	}

	/**
	 * Returns true whenever an SD card is present, even if writing the icon failed; only a missing
	 * card shows a toast and stops the share.
	 */
	private boolean checkSdcardForRecommend() {
		if (!CommonUtils.hasSdcard()) {
			CommonUtils.showToast(activity, activity.getResources().getString(R.string.save_share_no_sdcard));
			return false;
		}

		saveRecommendSmallImage();
		return true;
	}
	private void saveRecommendSmallImage() {
		if (recommendSmallSaved) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.recommend_icon);
		// The decode result is passed as it is; saveBitmapToFile returns false for a null bitmap,
		// so the flag stays false and the next call tries again.
		boolean saved = saveBitmapToFile(Common.RECOMMEND_ICON_PATH, bitmap);
		if (saved) {
			recommendSmallSaved = true;
		}
	}
	private boolean checkSdcardForRecommendLarge() {
		if (!CommonUtils.hasSdcard()) {
			CommonUtils.showToast(activity, activity.getResources().getString(R.string.save_share_no_sdcard));
			return false;
		}

		saveRecommendLargeImage();
		return true;
	}
	private void saveRecommendLargeImage() {
		if (recommendLargeSaved) {
			return;
		}
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.recommend_large);
		boolean saved = saveBitmapToFile(Common.RECOMMEND_LARGE_PATH, bitmap);
		if (saved) {
			recommendLargeSaved = true;
		}
	}
	/**
	 * Replaces any existing file at the path. Returns false for an empty path, a null bitmap or an
	 * IOException while opening the stream; a failed close is printed but does not change the
	 * result.
	 */
	private boolean saveBitmapToFile(String shareImagePath, Bitmap bitmap) {
		if (shareImagePath == null || shareImagePath.length() == 0
				|| bitmap == null) {
			return false;
		}
		File filePath = new File(Common.APP_DIR);
		if (!filePath.exists()){
			filePath.mkdirs();
		}
		File file = new File(shareImagePath);
		if (file.exists()) {
			file.delete();
		}
		OutputStream outStream = null;
		boolean saved = true;
		try {
			outStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
		} catch (IOException e) {
			e.printStackTrace();
			saved = false;
		} finally {
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return saved;
	}

	@Override
	public void onOauthComplete(String tag, Bundle bundle) {
		// 获取到授权
		boolean isNickname = bundle.getBoolean("get_nickname", true);
		if (isNickname) {
			// 启动ShareTo分享推荐内容
			Intent intent = new Intent(activity, ShareTo.class);
			intent.putExtra("is_from_recommend", true);
			intent.putExtra("tag", tag);
			intent.putExtra("coverpath", Common.RECOMMEND_LARGE_PATH);
			activity.startActivityForResult(intent, 274);
		}
	}
	@Override
	public void onOauthError(String tag, String error) {
		// Failure feedback runs through handler rather than directly in this callback.
		handler.post(new ShareAuthFailedTask(this));
	}
	/**
	 * Cancel leaves the panel and the state unchanged.
	 */
	@Override
	public void onOauthCancel(String tag, Bundle bundle) {
	}
	/**
	 * Created during construction, so it posts to the looper of the thread that built the view.
	 */
	Handler handler = new Handler();

	// 按所在界面领取分享积分
	int pendingScoreTaskId = 0;
	/**
	 * The task id depends on the host activity: 1002 for CollegeSignInActivity or
	 * CollegeEarnActivity, and 1005 for CollegeArticleSectionActivity or CollegeWebActivity. Any
	 * other host earns nothing and leaves pendingScoreTaskId unchanged.
	 */
	final void awardShareScore() {
		if (activity instanceof CollegeSignInActivity
				|| activity instanceof CollegeEarnActivity) {
			pendingScoreTaskId = 1002;
			submitScoreTask(pendingScoreTaskId);
		} else if (activity instanceof CollegeArticleSectionActivity
				|| activity instanceof CollegeWebActivity) {
			pendingScoreTaskId = 1005;
			submitScoreTask(pendingScoreTaskId);
		}
	}
	private void submitScoreTask(int taskId) {
		// No network shows a toast, and a missing or empty user id returns silently. Otherwise a
		// score-add request with the task id as a string, such as "1005", is sent with this view
		// as the listener.
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			Toast.makeText(activity, R.string.err_network, Toast.LENGTH_SHORT).show();
			return;
		}

		if (UserConfig.getInstance().getUserId() == null 
				|| UserConfig.getInstance().getUserId().length() == 0) {
			return;
		}		
		ScoreAddParam scoreAdd = new ScoreAddParam(activity);
		scoreAdd.setUserid(UserConfig.getInstance().getUserId());
		scoreAdd.setTaskid("" + taskId);
		RPCClient.getInstance().requestScoreAdd(scoreAdd, this);
	}

	@Override
	public void onRequestResult(int transaction, int operation, int result, Object object) {
		switch (operation) {
		case 342: // 积分添加结果
			activity.runOnUiThread(new RpcResponseTask(this, transaction, object));
			break;
		default:
			break;
		}
	}

}

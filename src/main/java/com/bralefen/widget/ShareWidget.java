/*
 * Presents a grid of share targets and carries out the chosen share. The constructor fills an
 * ordered type list and sets up a four-column grid whose adapter receives this widget.
 * onShareItemClick checks the network, maps the type to an SDK API name, records a tracking event,
 * and then either hands the type to the action listener or calls setShareType(null) itself.
 * setShareType tags the link with the target, then copies it, opens a system chooser, or asks the
 * SDK to share param, loading image bytes first when they are missing. param is set beforehand
 * through setWebShareParam or setImageShareParam.
 */
package com.bralefen.widget;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bralefen.base.BaseApplication;
import com.bralefen.camera.stats.EventTracker;
import com.bralefen.thread.MainExecutor;
import com.bralefen.utils.LogUtils;
import com.bralefen.utils.NetworkUtils;
import com.bralefen.video.player.VideoInfo;
import com.qihoo.share.framework.BaseShareAPI;
import com.qihoo.share.framework.ShareCallBackListener;
import com.qihoo.share.framework.ShareParam;
import com.qihoo.share.framework.ShareSdk;
import com.qihoo.share.util.ShareUtil;
import com.qihoo.share.weibo.WeiboShareAPI;
import com.qihoo.share.weixin.WXShareTimeLineAPI;
import com.velbevik.show.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareWidget extends LinearLayout implements View.OnClickListener {
	/**
	 * Held weakly so the widget does not keep its activity alive; stays null when the constructor
	 * gets a context that is not an activity.
	 */
	WeakReference<Activity> activityRef;

	private RelativeLayout titleLayout;
	private RecyclerView shareList;
	private ShareAdapter adapter;
	/**
	 * Ordered list without repeats that the adapter shows; the add and remove helpers keep it free
	 * of duplicates.
	 */
	List<ShareType> shareTypes;

	/**
	 * Values taken from param when it is set, so the link can be tagged again on each share and
	 * the description chosen per target.
	 */
	private String paramDescription,paramTitle,paramWebUrl;
	ShareParam param;
	/**
	 * Chosen in onShareItemClick and read by setShareType to fetch the SDK API.
	 */
	ShareSdk.API_NAME apiName;
	BaseShareAPI shareApi;

	boolean isPhoto;

	/**
	 * Kept between calls: setShareType(null) reuses the last value stored here.
	 */
	ShareType shareType;

	VideoInfo video;

	int sourceType = 0;

	String title, subtitle;

	/**
	 * Static and overwritten with this widget's callBackListener by each SDK share, so it refers
	 * to whichever widget shared last.
	 */
	public static ShareCallBackListener globalCallback;
	public ShareWidget(Activity context) {
		this(context, null);
	}

	public ShareWidget(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (context instanceof Activity) {
			activityRef = new WeakReference<Activity>((Activity) context);
		}

		LayoutInflater.from(getContext()).inflate(R.layout.layout_share_grid, this,true);
		// The styled attributes are obtained and recycled at once; none of them is read.
		context.obtainStyledAttributes(attrs, R.styleable.ShareWidget).recycle();

		titleLayout = (RelativeLayout) findViewById(R.id.rl_share_title);

		setGravity(Gravity.CENTER);
		setOrientation(VERTICAL);

		// Ten types are added in this order, which sets their grid order; later adds append at the
		// end, so a type that was removed comes back last.
		addShareType(ShareType.time);
		addShareType(ShareType.pyq);
		addShareType(ShareType.wx);
		addShareType(ShareType.wb);
		addShareType(ShareType.qq);
		addShareType(ShareType.qz);

		addShareType(ShareType.dynamic);
		addShareType(ShareType.singer);

		addShareType(ShareType.copy);
		addShareType(ShareType.more);

		shareList = (RecyclerView)findViewById(R.id.rv_share);
		// Four columns, so the ten default types fill two full rows and two cells of a third.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(context,4);
		gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
		shareList.setLayoutManager(gridLayoutManager);
		adapter = new ShareAdapter(this);
		shareList.setAdapter(adapter);
	}

	final void postShareResult(boolean result){
		// Posts the result with zero delay, so ShareResultTask runs later through the executor
		// rather than inside this call.
		MainExecutor.getInstance().postDelayed(new ShareResultTask(this, result), 0);
	}

	public final void setVideoInfo(VideoInfo info){
		this.video = info;
	}

	public final void setSourceType(int type){
		sourceType = type;
	}

	public final void setTitle(String title){
		this.title = title;
	}
	public final void setSubtitle(String subtitle){
		this.subtitle = subtitle;
	}
	public final void setPhotoMode(boolean photo){
		// Clearing the video makes the tracking fall back to the photo or line events.
		video = null;
		this.isPhoto = photo;
		// Photo mode drops copy, dynamic and time and makes sure more is present; the other mode
		// reverses that, and any re-added type lands at the end.
		if(this.isPhoto){
			removeShareType(ShareType.copy);
			removeShareType(ShareType.dynamic);
			removeShareType(ShareType.time);
			addShareType(ShareType.more);
		} else {
			addShareType(ShareType.time);
			addShareType(ShareType.copy);
			addShareType(ShareType.dynamic);
			removeShareType(ShareType.more);
		}
		adapter.notifyDataSetChanged();
	}
	public final void hideDynamic(){
		removeShareType(ShareType.dynamic);
		adapter.notifyDataSetChanged();
	}

	public final void hideTime(){
		removeShareType(ShareType.time);
		adapter.notifyDataSetChanged();
	}


	ShareItemListener itemListener;
	public final void setItemListener(ShareItemListener listener){
		this.itemListener = listener;
	}

	ShareActionListener actionListener;
	public final void setActionListener(ShareActionListener listener){
		this.actionListener = listener;
	}

	
	private void addShareType(ShareType type){
		// The list is created lazily; adding a type that is already present changes nothing, so it
		// keeps its first position.
		if(shareTypes==null){
			shareTypes = new ArrayList<ShareType>();
		}
		if(!shareTypes.contains(type)){
			shareTypes.add(type);
		}
	}

	private void removeShareType(ShareType type){
		if(shareTypes!=null&&shareTypes.contains(type)){
			shareTypes.remove(type);
		}
	}

	@Override
	public void onClick(View v) {

	}
	/**
	 * 检测是否安装了移动qq
	 */
	private boolean isAppInstalled(ShareType type) {
		boolean result = false;
		String packageName = "";
		// Only qq and qz have a package to look for; any other type returns false before the
		// activity is touched. All installed packages are scanned with a case-insensitive match,
		// and an activity that has been collected also yields false.
		if (type==ShareType.qq||type==ShareType.qz) {
			packageName = "com.tencent.mobileqq";
		}

		if (TextUtils.isEmpty(packageName)) {
			return result;
		}

		Activity context = activityRef.get();
		if (context != null) {
			List<PackageInfo> packages = context
					.getPackageManager()
					.getInstalledPackages(0);
			for (PackageInfo packageInfo : packages) {
				if (packageName.equalsIgnoreCase(packageInfo.packageName)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	final void showTipDialog(String text){

		ShareTipDialog stdialog = new ShareTipDialog(activityRef.get());

		stdialog.setBackgroundColor(getResources().getColor(R.color.bg_nomal));

		stdialog.setTextColor(getResources().getColor(R.color.txt_normal));

		stdialog.show(text);

	}

	public final void resetShareType(){
		// Passing null keeps the stored shareType and runs the share again with it.
		setShareType((ShareType)null);
	}

	public final void setShareType(ShareType shareType){
		if(shareType!=null){
			this.shareType = shareType;
		}
		//add link from;
		if(param!=null&&paramWebUrl!=null){
			if(paramWebUrl.contains("?")){
				param.setWebUrl(paramWebUrl+"&from="+this.shareType.name());
			} else {
				param.setWebUrl(paramWebUrl+"?from="+this.shareType.name());
			}
		}


		// Copy puts the tagged web URL on the clipboard and records a success event at once, since
		// no SDK is involved; the tip shows whenever param is set, even if nothing was copied.
		if(this.shareType== ShareType.copy){
			if(param!=null){
				String text = param.getWebUrl();
				Activity context = activityRef.get();
				if(context!=null&&!TextUtils.isEmpty(text)){
					// 得到剪贴板管理器
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
						ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(text);
					} else {
						android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
						cmb.setText(text);
					}
				}
				showTipDialog(BaseApplication.getResString(R.string.copy_success_tips));
			}
			if(video!=null) {
				HashMap map = new HashMap();
				map.put("id", video.vid);
				map.put("way", this.shareType.getWay());
				EventTracker.trackEvent("video_share_success", map);
			} else {
				if(isPhoto){
					EventTracker.onEvent("photo_share_line_succeed");
				} else {
					EventTracker.onEvent("share_line_succeed");
				}
			}
		} else if(this.shareType== ShareType.more){
			// more and singer only act on image params (message type 3), passing the file to the
			// system chooser; with a web param they do nothing.
			if(param!=null){
				int type = param.getMessageType();
				if(type == 3){
					shareImageIntent();
				}
			}
		} else if(this.shareType== ShareType.singer) {
			if(param!=null){
				int type = param.getMessageType();
				if(type == 3){
					shareImageIntent();
				}
			}
		} else if(this.shareType== ShareType.dynamic||this.shareType== ShareType.time){
		} else {

			// Every type not handled above goes through the SDK API picked in onShareItemClick;
			// when that API is not supported, only the not-installed toast appears.
			BaseShareAPI shareapi = ShareSdk.getShareAPI(apiName, activityRef.get());
			if (shareapi.isSurpport()) {
				// Defaults to 2 when param is null, which leads to the invalid-param toast in the
				// branch below.
				int type = 2;
				if (param != null) {
					type = param.getMessageType();
				}
				if (type == 3) {
					shareApi = shareapi;
					if (param == null) {
						Toast.makeText(activityRef.get(), R.string.share_err_invalid_param, Toast.LENGTH_SHORT).show();
					} else {
						// An image share needs an image path; bytes that are missing are decoded
						// from that path, once as full data and once as a thumbnail.
						if (!TextUtils.isEmpty(param.getImageUrl())) {
							//有图片才能分享
							if (param.getImageData() == null) {
								Activity context = activityRef.get();
								if (context != null) {
									Bitmap bitmap = BitmapFactory.decodeFile(param.getImageUrl());
									if (bitmap != null) {
										param.setImageData(ShareUtil.bmpToByteArray(bitmap, false, false));
										param.setThumbData(ShareUtil.bmpToByteArray(bitmap,true, true));
									}
								}
							}


							// When both byte arrays exist the SDK shares now; otherwise the image
							// URL is handed to the loader with a ShareImageLoadedCallback instead.
							if(param.getImageData()!=null&&param.getThumbData()!=null){
								globalCallback = callBackListener;
								shareapi.setCallBackListener(globalCallback);
								shareapi.share(param,activityRef.get());
							} else {
								com.d.a.b_2.a(BaseApplication.getInstance().getApplicationContext(), param.getImageUrl(), new ShareImageLoadedCallback(ShareWidget.this));
							}
						}
					}
				} else {
					shareApi = shareapi;
					if (param == null) {
						Toast.makeText(activityRef.get(), R.string.share_err_invalid_param, Toast.LENGTH_SHORT).show();
					} else {
						if (TextUtils.isEmpty(param.getImageUrl())) {
							// Falls back to a fixed default image when param has none.
							param.setImageUrl("http://images.example/default_share.png");
						}
						//普通分享
						if (shareapi instanceof WXShareTimeLineAPI) {
							param.setDescription(paramTitle);
						} else if (shareapi instanceof WeiboShareAPI) {
							param.setDescription(" ");
						} else {
							param.setDescription(paramDescription);
						}
						// Shares at once only when both byte arrays are already present; otherwise
						// the image URL goes to the loader with a ShareThumbLoadedCallback.
						if(param.getImageData()!=null&&param.getThumbData()!=null){
							if (param.getImageData() == null) {
								Activity context = activityRef.get();
								if (context != null) {
									Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo180);
									if(bitmap!=null){
										param.setImageData(ShareUtil.bmpToByteArray(bitmap,true, false));
									}
								}

							}
							if(param.getThumbData() == null){
								Activity context = activityRef.get();
								if (context != null) {
									Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo180);
									if(bitmap!=null){
										param.setThumbData(ShareUtil.bmpToByteArray(bitmap,true, false));
									}
								}
							}

							globalCallback = callBackListener;
							shareapi.setCallBackListener(globalCallback);
							shareapi.share(param,activityRef.get());
						} else {
							com.d.a.b_2.a(BaseApplication.getInstance().getApplicationContext(), param.getImageUrl(), new ShareThumbLoadedCallback(this));
						}
					}
				}

			} else {
				Toast.makeText(activityRef.get(), R.string.share_not_installed_or_down, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void shareImageIntent() {
		String pathOrUrl = param.getImageUrl();
		File file = new File(pathOrUrl);
		Uri uri = Uri.fromFile(file);
		new StringBuilder("uri:").append(uri);
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
		shareIntent.setType("image/*");
		if(activityRef!=null&&activityRef.get()!=null) activityRef.get().startActivity(Intent.createChooser(shareIntent, BaseApplication.getResString(R.string.share_to)));
	}

	/**
	 * Created when the field is initialized, so each widget has a single callback instance,
	 * installed as globalCallback on its SDK shares.
	 */
	public ShareCallBackListener callBackListener = new ShareCallback(this);

	public final void setWebShareParam(ShareParam param){
		this.param = param;
		if(this.param!=null){
			// Forces message type 2; if either byte array is missing, loading of the image URL
			// starts right away with a PrepareShareImageCallback. The untagged title, description
			// and URL are saved for setShareType.
			this.param.setMessageType(2);
			if(this.param.getImageData()==null||this.param.getThumbData()==null){
				com.d.a.b_2.a(BaseApplication.getInstance().getApplicationContext(), this.param.getImageUrl(), new PrepareShareImageCallback(this));
			}
			paramTitle = param.getTitle();
			paramDescription = param.getDescription();
			paramWebUrl = param.getWebUrl();
		}
	}

	public final void setImageShareParam(ShareParam param){
		this.param = param;
		if(this.param!=null){
			// Forces message type 3 and saves only the description; paramWebUrl keeps any earlier
			// value.
			this.param.setMessageType(3);
			paramDescription = param.getDescription();
		}
	}

	public final void showSinger(){
		addShareType(ShareType.singer);
		adapter.notifyDataSetChanged();
	}

	public final void hideSinger(){
		removeShareType(ShareType.singer);
		adapter.notifyDataSetChanged();
	}

	public static ShareParam createWebParam(String title,String webUrl,String desp, String img){
		ShareParam param = new ShareParam();
		// Builds a web param with message type 2, the same type that setWebShareParam sets again.
		param.setMessageType(2);
		param.setTitle(title);
		param.setWebUrl(webUrl);
		param.setDescription(desp);
		param.setImageUrl(img);
		return param;
	}

	public static ShareParam createImageParam(String imageUrl){
		ShareParam param = new ShareParam();
		param.setMessageType(3);
		param.setImageUrl(imageUrl);
		return param;
	}

	public final void setImageUrl(String url){
		if(param!=null) param.setImageUrl(url);
	}

	final void onShareItemClick(ShareType type){
		// Copy works offline; every other type needs a connection, and without one only the
		// network tip appears.
		if(!type.equals(ShareType.copy)&&!NetworkUtils.isConnected(getContext())){
			showTipDialog(getResources().getString(R.string.network_error));
		} else {
			// apiName defaults to WXSession, so types that have no API of their own keep that
			// name, and the tracking below uses it.
			apiName = ShareSdk.API_NAME.WXSession;
			if(type == ShareType.wx){
				apiName = ShareSdk.API_NAME.WXSession;
			} else if(type == ShareType.pyq){
				apiName = ShareSdk.API_NAME.WXTimeLine;
			} else if(type == ShareType.wb){
				apiName = ShareSdk.API_NAME.Weibo;
			} else if(type == ShareType.qq){
				apiName = ShareSdk.API_NAME.QQ;
			} else if(type == ShareType.qz){
				apiName = ShareSdk.API_NAME.QQZone;
			}
			shareType = type;
			new StringBuilder("doClick:share========shareType==").append(type);
			LogUtils.debug();
			// One event is recorded: a video share with id and way; otherwise photo_ plus the API
			// name in photo mode; otherwise the API name, or the type's own string for time and
			// dynamic.
			if(video!=null){
				HashMap map = new HashMap();
				map.put("id", video.vid);
				map.put("way", shareType.getWay());
				EventTracker.trackEvent("video_share_do", map);
			} else if(isPhoto){
				EventTracker.onEvent("photo_" + apiName.name());
			} else if(shareType != ShareType.time && shareType != ShareType.dynamic){
				EventTracker.onEvent(apiName.name());
			} else {
				EventTracker.onEvent(shareType.toString());
			}
			// QQ and QZone need the QQ app to be installed
			if((type == ShareType.qq || type == ShareType.qz) && !isAppInstalled(type)){
				Toast.makeText(activityRef.get(), R.string.share_not_installed, Toast.LENGTH_SHORT).show();
			} else if(actionListener != null){
				actionListener.onShare(shareType);
			} else {
				setShareType((ShareType) null);
			}
		}
	}
}

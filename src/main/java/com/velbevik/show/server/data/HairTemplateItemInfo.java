/*
 * Holds one hair template entry received from the server: ids, names, image and package urls,
 * promotion, share and description text, and two int flags. Besides the data it carries UI wiring
 * that callers attach: view holders, image views, a loading frame, a result listener, a download
 * flag and a downloader. onSuccess hands a bitmap, together with whichever views are attached at
 * that moment, to the listener. setListener must therefore run before onSuccess, because onSuccess
 * calls the listener without a null check. URLDecode rewrites the text fields in place after the
 * object is received.
 */
package com.velbevik.show.server.data;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velbevik.show.HairTemplateActivity;
import com.velbevik.show.theards.HairTemplateDownloader;
import com.velbevik.show.server.RPCClient;

public class HairTemplateItemInfo {

	/**
	 * Numeric id; URLDecode leaves it unchanged, unlike the string fields.
	 */
	private int id;
	private String name;
	private String iconurl;
	private String thumburl;
	private String bigthumburl;
	private String packagename;
	private String packagemd5;
	private String promotionid;
	private String promotionthumburl;
	private String shareurl;
	private String title;
	private String description;
	private String hairurl;
	private String makeupurl;
	
	/**
	 * Raw int flags stored and returned as given; nothing in this class interprets their values.
	 */
	private int ispromotion;
	private int changecolor;
	/**
	 * Starts false and changes only through setDownloading; no method here sets it on its own.
	 */
	private boolean isDownloading = false;
	/**
	 * Receives the result of onSuccess; it stays null until setListener is called.
	 */
	private HairTemplatePicListener listener = null;
	/**
	 * Both holders are only stored and returned here; callers decide when to attach or clear them.
	 */
	private HairTemplateActivity.ThumbViewHolder mThumbViewHolder = null;
	private HairTemplateActivity.PreviewViewHolder mPreviewViewHolder = null;
	/**
	 * Only stored and returned; this class never starts or stops it.
	 */
	private HairTemplateDownloader mDownloader;

	/**
	 * These views are passed to the listener in onSuccess exactly as attached, so any view never
	 * set arrives there as null.
	 */
	private ImageView mListView;
	private ImageView mPagerView;
	private ImageView mLoadingImage;
	private FrameLayout mPuzzleTemplatePopLoading;

	public HairTemplateActivity.ThumbViewHolder getThumbViewHolder() {
		return mThumbViewHolder;
	}

	public void setThumbViewHolder(HairTemplateActivity.ThumbViewHolder holder) {
		mThumbViewHolder = holder;
	}

	public HairTemplateActivity.PreviewViewHolder getPreviewViewHolder() {
		return mPreviewViewHolder;
	}

	public void setPreviewViewHolder(HairTemplateActivity.PreviewViewHolder holder) {
		mPreviewViewHolder = holder;
	}

	/**
	 * The info argument is forwarded as given, so it need not be this object. The four views come
	 * from this instance's fields.
	 */
	public void onSuccess(HairTemplateItemInfo info, Bitmap bitmap) {
		listener.onSuccess(info, bitmap, mListView, mPagerView, mLoadingImage,
				mPuzzleTemplatePopLoading);
	}

	public void setListener(HairTemplatePicListener listener) {
		this.listener = listener;
	}

	public void setListView(ImageView listView) {
		mListView = listView;
	}

	public void setPagerView(ImageView pagerView) {
		mPagerView = pagerView;
	}

	public void setLoadingImage(ImageView loadingImage) {
		mLoadingImage = loadingImage;
	}

	/**
	 * The parameter shadows the field of the same name, so the assignment needs the explicit this.
	 */
	public void setPuzzleTemplatePopLoading(
			FrameLayout mPuzzleTemplatePopLoading) {
		this.mPuzzleTemplatePopLoading = mPuzzleTemplatePopLoading;
	}

	public String getPromotionid() {
		return promotionid;
	}

	public void setPromotionid(String promotionid) {
		this.promotionid = promotionid;
	}

	public String getPromotionthumburl() {
		return promotionthumburl;
	}

	public void setPromotionthumburl(String promotionthumburl) {
		this.promotionthumburl = promotionthumburl;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getHairurl() {
		return hairurl;
	}

	public void setHairurl(String hairurl) {
		this.hairurl = hairurl;
	}

	public String getMakeupurl() {
		return makeupurl;
	}

	public void setMakeupurl(String makeupurl) {
		this.makeupurl = makeupurl;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconurl() {
		return iconurl;
	}

	public void setIconurl(String iconurl) {
		this.iconurl = iconurl;
	}

	public String getThumburl() {
		return thumburl;
	}

	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}

	public String getBigthumburl() {
		return bigthumburl;
	}

	public void setBigthumburl(String bigthumburl) {
		this.bigthumburl = bigthumburl;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	/**
	 * The accessor spells the name differently from the field packagemd5, but both refer to the
	 * same value, which URLDecode also decodes.
	 */
	public String getPackageMD5() {
		return packagemd5;
	}

	public void setPackageMD5(String packageMD5) {
		this.packagemd5 = packageMD5;
	}

	public int getIsPromotion() {
		return ispromotion;
	}

	public void setIsPromotion(int isPromotion) {
		this.ispromotion = isPromotion;
	}

	public int getIsChangeColor() {
		return changecolor;
	}

	public void setIsChangeColor(int isChangeColor) {
		this.changecolor = isChangeColor;
	}

	public boolean isDownloading() {
		return isDownloading;
	}

	public void setDownloading(boolean isDownloading) {
		this.isDownloading = isDownloading;
	}

	public HairTemplateDownloader getDownloader() {
		return mDownloader;
	}

	public void setDownloader(HairTemplateDownloader downloader) {
		mDownloader = downloader;
	}

	/**
	 * Implemented by whoever consumes a loaded image; one call delivers the bitmap and all four
	 * attached views so the implementation can update them together.
	 */
	public interface HairTemplatePicListener {
		void onSuccess(
				HairTemplateItemInfo info,
				Bitmap bitmap,
				ImageView listView,
				ImageView pagerView,
				ImageView loadingImage, 
				FrameLayout puzzleTemplatePopLoading);
	}

	/**
	 * Decodes the text fields in place. id and the int flags are left
	 * as they are. Call this only once per received object: a second pass would decode again any
	 * "%" sequences that the first pass produced.
	 */
	public void URLDecode() {
		promotionid = RPCClient.urlDecode(promotionid);
		promotionthumburl = RPCClient.urlDecode(promotionthumburl);
		shareurl = RPCClient.urlDecode(shareurl);
		title = RPCClient.urlDecode(title);
		description = RPCClient.urlDecode(description);
		hairurl = RPCClient.urlDecode(hairurl);
		makeupurl = RPCClient.urlDecode(makeupurl);
		name = RPCClient.urlDecode(name);
		iconurl = RPCClient.urlDecode(iconurl);
		thumburl = RPCClient.urlDecode(thumburl);
		bigthumburl = RPCClient.urlDecode(bigthumburl);
		packagename = RPCClient.urlDecode(packagename);
		packagemd5 = RPCClient.urlDecode(packagemd5);
	}
}

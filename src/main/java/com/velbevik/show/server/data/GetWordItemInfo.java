/*
 * Describes one word template sent by the server: its package, checksum, icon and thumbnail URLs.
 * It also carries the download and display state that the hair template screen's view holders and
 * image views attach to it. onSuccess forwards a finished bitmap to the stored listener together
 * with the stored views. URLDecode rewrites the six text fields in place, so it should run once,
 * after the server data is set.
 */
package com.velbevik.show.server.data;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velbevik.show.HairTemplateActivity;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.theards.WordTemplateDownloader;

public class GetWordItemInfo  {
	private int id;
	private String packagename;
	private String packagemd5;
	private String iconurl;
	private String thumburl;
	private String bigthumburl;
	private String name;

	/**
	 * ispromotion and publishdate are stored as given; nothing here interprets their values.
	 */
	private int ispromotion;
	private int publishdate;
	
	/**
	 * isDownloading starts false and changes only through setDownloading.
	 */
	private boolean isDownloading = false;

	private WordTemplateDownloader mDownloader;
	
	private WordTemplatePicListener listener = null;
	
	private ImageView mListView;
	private ImageView mPagerView;
	private ImageView mLoadingImage;
	private FrameLayout mWordTemplatePopLoading;
	
	/**
	 * Both view holders start null; this class only stores and returns them.
	 */
	private HairTemplateActivity.ThumbViewHolder mThumbViewHolder  = null;
	
	
	private HairTemplateActivity.PreviewViewHolder mPreviewViewHolder  = null;
	
	public WordTemplatePicListener getListener() {
		return listener;
	}

	public void setListener(WordTemplatePicListener listener) {
		this.listener = listener;
	}

	public FrameLayout getWordTemplatePopLoading() {
		return mWordTemplatePopLoading;
	}

	public void setWordTemplatePopLoading(FrameLayout mWordTemplatePopLoading) {
		this.mWordTemplatePopLoading = mWordTemplatePopLoading;
	}

	public ImageView getLoadingImage() {
		return mLoadingImage;
	}

	public void setLoadingImage(ImageView mLoadingImage) {
		this.mLoadingImage = mLoadingImage;
	}

	public ImageView getPagerView() {
		return mPagerView;
	}

	public void setPagerView(ImageView mPagerView) {
		this.mPagerView = mPagerView;
	}

	public ImageView getListView() {
		return mListView;
	}

	public void setListView(ImageView mListView) {
		this.mListView = mListView;
	}

	

	public boolean isDownloading() {
		return isDownloading;
	}

	public void setDownloading(boolean isDownloading) {
		this.isDownloading = isDownloading;
	}

	public WordTemplateDownloader getDownloader() {
		return mDownloader;
	}

	public void setDownloader(WordTemplateDownloader mDownloader) {
		this.mDownloader = mDownloader;
	}

	public HairTemplateActivity.PreviewViewHolder getPreviewViewHolder() {
		return mPreviewViewHolder;
	}

	public void setPreviewViewHolder(
			HairTemplateActivity.PreviewViewHolder mPreviewViewHolder) {
		this.mPreviewViewHolder = mPreviewViewHolder;
	}

	public HairTemplateActivity.ThumbViewHolder getThumbViewHolder() {
		return mThumbViewHolder;
	}

	public void setThumbViewHolder(
			HairTemplateActivity.ThumbViewHolder mThumbViewHolder) {
		this.mThumbViewHolder = mThumbViewHolder;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * getPackageName/setPackageName and getPackagename/setPackagename read and write the same
	 * packagename field, so each pair sees the other's changes.
	 */
	public String getPackageName() {
		return packagename;
	}

	public void setPackageName(String packageName) {
		this.packagename = packageName;
	}

	public String getPackagemd5() {
		return packagemd5;
	}

	public void setPackagemd5(String packagemd5) {
		this.packagemd5 = packagemd5;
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

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public int getIspromotion() {
		return ispromotion;
	}

	public void setIspromotion(int ispromotion) {
		this.ispromotion = ispromotion;
	}

	public int getPublishdate() {
		return publishdate;
	}

	public void setPublishdate(int publishdate) {
		this.publishdate = publishdate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBigthumburl() {
		return bigthumburl;
	}

	public void setBigthumburl(String bigthumburl) {
		this.bigthumburl = bigthumburl;
	}

	/**
	 * Decodes name, packagemd5, packagename, iconurl, thumburl and bigthumburl in place.
	 */
	public void URLDecode() {
		name = RPCClient.urlDecode(name);
		// The checksum goes through the same decoding as the URLs, unlike the MD5 fields of the
		// puzzle template item, which are left as received.
		packagemd5 = RPCClient.urlDecode(packagemd5);
		packagename = RPCClient.urlDecode(packagename);
		iconurl = RPCClient.urlDecode(iconurl);
		thumburl = RPCClient.urlDecode(thumburl);
		bigthumburl = RPCClient.urlDecode(bigthumburl);
	}	
	
	/**
	 * Passes the views set by setListView, setPagerView, setLoadingImage and
	 * setWordTemplatePopLoading, or null for any not set. A listener must be set first; with none,
	 * this call throws NullPointerException.
	 */
	public void onSuccess(GetWordItemInfo info, Bitmap bitmap)
	{
		listener.onSuccess(info, bitmap, this.mListView, this.mPagerView, this.mLoadingImage, this.mWordTemplatePopLoading);
	}	
	
	/**
	 * The item and the bitmap arrive with that item's four views, so one listener can serve many
	 * items and still update the views of the one that finished.
	 */
	public interface WordTemplatePicListener
	{
	    void onSuccess(GetWordItemInfo info, Bitmap bitmap, ImageView listView, ImageView pagerView, ImageView loadingImage, FrameLayout loadingFramelayout); 
	}	
}

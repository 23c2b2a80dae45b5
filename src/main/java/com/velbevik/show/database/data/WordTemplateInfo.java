/*
 * Holds one word template's data (id, name, icon and thumbnail URLs, category, local directory,
 * download and use timestamps, and flags) together with the Android views that display it. Callers
 * attach list, pager and loading ImageViews, a FrameLayout and a WordTemplatePicListener.
 * notifyListener later passes a decoded Bitmap and all of those views to that listener in one
 * call. No method here checks or changes one field based on another.
 */
package com.velbevik.show.database.data;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class WordTemplateInfo {
	private int templateId;
	private String templateName;
	private String iconUrl;
	private boolean promotion;

	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	private boolean downloading;
	private String thumbUrl;
	private String bigThumbUrl;
	private int category;
	private String localDir;
	/**
	 * The timestamps start at 0 and the used and asset flags at false, so a new instance reports
	 * those values until the setters are called.
	 */
	private long dateDownloaded  = 0;
	private long dateUsed = 0;
	private boolean used = false;
	private boolean asset = false;
	public boolean isDownloading() {
		return downloading;
	}
	public void setDownloading(boolean downloading) {
		this.downloading = downloading;
	}
	/**
	 * The view fields hold plain references, so the views stay reachable for as long as this
	 * object is.
	 */
	private FrameLayout wordTemplatePopLoading;
	public FrameLayout getWordTemplatePopLoading() {
		return wordTemplatePopLoading;
	}
	public void setWordTemplatePopLoading(FrameLayout wordTemplatePopLoading) {
		this.wordTemplatePopLoading = wordTemplatePopLoading;
	}
	
	/**
	 * This is null by default. notifyListener calls it without a check, so setListener must run
	 * before any notifyListener call.
	 */
	private WordTemplatePicListener listener = null;
	public WordTemplatePicListener getListener() {
		return listener;
	}
	public void setListener(WordTemplatePicListener listener) {
		this.listener = listener;
	}
	public WordTemplateInfo() {
		
	}
	private ImageView listView;
	private ImageView pagerView;
	private ImageView loadingImage;
	public ImageView getListView() {
		return listView;
	}
	public void setListView(ImageView listView) {
		this.listView = listView;
	}
	public ImageView getPagerView() {
		return pagerView;
	}
	public void setPagerView(ImageView pagerView) {
		this.pagerView = pagerView;
	}
	public ImageView getLoadingImage() {
		return loadingImage;
	}
	public void setLoadingImage(ImageView loadingImage) {
		this.loadingImage = loadingImage;
	}
	public String getThumbUrl() {
		return thumbUrl;
	}
	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}
	public String getBigThumbUrl() {
		return bigThumbUrl;
	}
	public void setBigThumbUrl(String bigThumbUrl) {
		this.bigThumbUrl = bigThumbUrl;
	}
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	public String getLocalDir() {
		return localDir;
	}
	public void setLocalDir(String localDir) {
		this.localDir = localDir;
	}
	public long getDateDownloaded() {
		return dateDownloaded;
	}
	public void setDateDownloaded(long dateDownloaded) {
		this.dateDownloaded = dateDownloaded;
	}
	public long getDateUsed() {
		return dateUsed;
	}
	public void setDateUsed(long dateUsed) {
		this.dateUsed = dateUsed;
	}
	public boolean isUsed() {
		return used;
	}
	public void setUsed(boolean used) {
		this.used = used;
	}
	public boolean isAsset() {
		return asset;
	}
	public void setAsset(boolean asset) {
		this.asset = asset;
	}
	/**
	 * getId and setId read and write templateId, and getName and setName map to templateName, so
	 * the accessor names differ from the field names.
	 */
	public int getId() {
		return templateId;
	}
	public void setId(int id) {
		this.templateId = id;
	}
	public String getName() {
		return templateName;
	}
	public void setName(String name) {
		this.templateName = name;
	}
	public boolean isPromotion() {
		return promotion;
	}
	public void setPromotion(boolean promotion) {
		this.promotion = promotion;
	}
	/**
	 * The callback receives the template, the picture and every view stored on the instance, so a
	 * listener needs no view references of its own.
	 */
	public interface WordTemplatePicListener {
		void onPictureReady(WordTemplateInfo wordTemplateInfo, Bitmap picture,  ImageView listView, ImageView pagerView ,ImageView loadingImage, FrameLayout wordTemplatePopLoading);
	}
	
	/**
	 * The views are read from the fields at the moment of this call, not when the listener was
	 * set. The wordTemplateInfo argument is forwarded as given, and it need not be this instance.
	 */
	public  void notifyListener(WordTemplateInfo wordTemplateInfo, Bitmap picture) {
		listener.onPictureReady(wordTemplateInfo, picture,listView, pagerView,loadingImage, wordTemplatePopLoading);
	}
}

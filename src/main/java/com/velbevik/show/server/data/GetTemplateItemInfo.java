/*
 * Describes one puzzle template sent by the server, with its name, package, thumbnail URLs and
 * checksums. It also carries the download and display state that the puzzle template screen
 * attaches to it. The screen stores its image views, view holders, a downloader and a listener on
 * the item. When a thumbnail bitmap is ready, onSuccess forwards it to the listener together with
 * the views stored on this item, so the listener updates that item's own views. URLDecode rewrites
 * four of the server's text fields in place.
 */
package com.velbevik.show.server.data;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velbevik.show.mosaic.PuzzleTemplateActivity;
import com.velbevik.show.mosaic.TemplateDownloader;
import com.velbevik.show.server.RPCClient;

public class GetTemplateItemInfo{
	private int id;
	private String name;
	/**
	 * templatelist, thumbMD5 and bigthumbmd5 are arrays held by reference. Getters return the same
	 * array, so writing into a returned array changes this item.
	 */
	private int templatelist[];
	private String thumburl; 
	private String thumbMD5[]; 
	private String bigthumburl;
	private String bigthumbmd5[];
	private String packagename;
	private String packageMD5;
	private int publishdate;
	private int size;
	private int time;
	private int hot;
	private int sort;
	
	private int ispromotion;
	public int getIspromotion() {
		return ispromotion;
	}

	public void setIspromotion(int ispromotion) {
		this.ispromotion = ispromotion;
	}
	
	
	/**
	 * isDownloading starts false and changes only through setDownloading; the item never flips it
	 * itself around the downloader's work.
	 */
	private boolean isDownloading = false;

	private TemplateDownloader mDownloader;
	
	private TemplatePicListener listener = null;
	
	private ImageView mListView;
	private ImageView mPagerView;
	private ImageView mLoadingImage;
	private FrameLayout mPuzzleTemplatePopLoading;
	
	/**
	 * Both view holders start null; this class only stores and returns them.
	 */
	private PuzzleTemplateActivity.ThumbViewHolder mThumbViewHolder  = null;
	
	public PuzzleTemplateActivity.ThumbViewHolder getThumbViewHolder() {
		return mThumbViewHolder;
	}

	public void setThumbViewHolder(PuzzleTemplateActivity.ThumbViewHolder mThumbViewHolder) {
		this.mThumbViewHolder = mThumbViewHolder;
	}

	private PuzzleTemplateActivity.PreviewViewHolder mPreviewViewHolder = null;	
	
	public PuzzleTemplateActivity.PreviewViewHolder getPreviewViewHolder() {
		return mPreviewViewHolder;
	}

	public void setPreviewViewHolder(PuzzleTemplateActivity.PreviewViewHolder mPreviewViewHolder) {
		this.mPreviewViewHolder = mPreviewViewHolder;
	}
	
	/**
	 * Passes the four views stored by setListView, setPagerView, setLoadingImage and
	 * setPuzzleTemplatePopLoading; any view not set is passed as null. setListener must be called
	 * first, because with a null listener this call throws NullPointerException.
	 */
	public void onSuccess(GetTemplateItemInfo info, Bitmap bitmap)
	{
		listener.onSuccess(info, bitmap, this.mListView, this.mPagerView, this.mLoadingImage, this.mPuzzleTemplatePopLoading);
	}
	
	/**
	 * The callback receives the item, the bitmap and the views that item stored. Because of this,
	 * one listener can serve many items and still update the right views.
	 */
	public interface TemplatePicListener
	{
	    void onSuccess(GetTemplateItemInfo info, Bitmap bitmap, ImageView listView, ImageView pagerView, ImageView loadingImage, FrameLayout loadingFramelayout); 
	}
	
	public void setListener(TemplatePicListener listener) {
		this.listener = listener;
	}
	
	public void setListView(ImageView view)
	{
	    this.mListView = view;
	}
	
	public void setPagerView(ImageView view)
	{
	    this.mPagerView = view;
	}
	
	public void setLoadingImage(ImageView view)
	{
	    this.mLoadingImage = view;
	}
	
	public void setPuzzleTemplatePopLoading(FrameLayout view)
	{
	    this.mPuzzleTemplatePopLoading = view;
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


	public int[] getTemplatelist() {
		return templatelist;
	}


	public void setTemplatelist(int templatelist[]) {
		this.templatelist = templatelist;
	}


	public String getThumburl() {
		return thumburl;
	}


	public void setThumburl(String thumburl) {
		this.thumburl = thumburl;
	}


	
	
	public String[] getThumbMD5() {
		return thumbMD5;
	}


	public void setThumbMD5(String[] thumbMD5) {
		this.thumbMD5 = thumbMD5;
	}


	public String getBigthumburl() {
		return bigthumburl;
	}


	public void setBigthumburl(String bigthumburl) {
		this.bigthumburl = bigthumburl;
	}


	public String[] getBigthumbmd5() {
		return bigthumbmd5;
	}


	public void setBigthumbmd5(String[] bigthumbmd5) {
		this.bigthumbmd5 = bigthumbmd5;
	}


	public String getPackagename() {
		return packagename;
	}


	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}


	public String getPackageMD5() {
		return packageMD5;
	}


	public void setPackageMD5(String packageMD5) {
		this.packageMD5 = packageMD5;
	}


	public int getPublishdate() {
		return publishdate;
	}


	public void setPublishdate(int publishdate) {
		this.publishdate = publishdate;
	}


	public int getSize() {
		return size;
	}


	public void setSize(int size) {
		this.size = size;
	}


	public int getTime() {
		return time;
	}


	public void setTime(int time) {
		this.time = time;
	}


	public int getHot() {
		return hot;
	}


	public void setHot(int hot) {
		this.hot = hot;
	}


	public int getSort() {
		return sort;
	}


	public void setSort(int sort) {
		this.sort = sort;
	}

	public boolean isDownloading() {
		return isDownloading;
	}

	public void setDownloading(boolean isDownloading) {
		this.isDownloading = isDownloading;
	}

	public TemplateDownloader getDownloader() {
		return mDownloader;
	}

	public void setDownloader(TemplateDownloader mDownloader) {
		this.mDownloader = mDownloader;
	}

	/**
	 * Only name, thumburl, bigthumburl and packagename are decoded. packageMD5 and both MD5 arrays
	 * are left as received.
	 */
	public void URLDecode() {
		name = RPCClient.urlDecode(name);
		thumburl = RPCClient.urlDecode(thumburl);
		bigthumburl = RPCClient.urlDecode(bigthumburl);
		packagename = RPCClient.urlDecode(packagename);
	}	
}

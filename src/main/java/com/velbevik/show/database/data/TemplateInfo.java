/*
 * Plain data holder for one template record, as filled by TemplateDBAdapter.fromCursor, plus the
 * views and callback used when its picture is loaded. The view setters and setListener store
 * references that notifyListener passes to the TemplatePicListener with a bitmap. There are no
 * getters for those views, so they reach the outside only through that callback.
 */
package com.velbevik.show.database.data;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class TemplateInfo {
    
    /**
     * Receives the bitmap together with the views stored on the info when notifyListener runs.
     */
    public interface TemplatePicListener {
        public void onPicLoaded(TemplateInfo info, Bitmap bmp,
                ImageView listView, ImageView pagerView, ImageView loadingImage, FrameLayout puzzleTemplatePopLoading);
    }
    
    private int id;
    private String name;
    private int category;
    private String localDir;
    private String url;
    private String iconUrl;
    private String thumbUrl;
    private String bigThumbUrl;
    
    /**
     * These defaults are what fromCursor leaves in place when a column is absent or NULL.
     */
    private long dateDownloaded = 0;
    /**
     * Kept as an int, unlike the two long date fields; fromCursor reads it with getInt to match.
     */
    private int datePublished = 0;
    private long dateUsed = 0;
    private boolean asset = false;
    private boolean used = false;
    private boolean promotion = false;
    
    private ImageView listView;
    private ImageView pagerView;
    private ImageView loadingImage;
    private FrameLayout puzzleTemplatePopLoading;
    /**
     * Stays null until setListener, and notifyListener depends on it being set.
     */
    private TemplatePicListener listener = null;
    
    public String getIconUrl() {
        return iconUrl;
    }
    
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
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
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public boolean isAsset() {
        return asset;
    }
    public void setAsset(boolean asset) {
        this.asset = asset;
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
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getLocalDir() {
        return localDir;
    }
    public void setLocalDir(String localDir) {
        this.localDir = localDir;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public int getCategory() {
        return category;
    }
    public void setCategory(int category) {
        this.category = category;
    }
    public long getDateDownloaded() {
        return dateDownloaded;
    }
    public void setDateDownloaded(long dateDownloaded) {
        this.dateDownloaded = dateDownloaded;
    }
    
    public int getDatePublished() {
        return datePublished;
    }
    
    public void setDatePublished(int datePublished) {
        this.datePublished = datePublished;
    }
    
    public boolean isPromotion() {
        return promotion;
    }
    
    public void setPromotion(boolean promotion) {
        this.promotion = promotion;
    }
    
    /**
     * Always false with no backing field, unlike HairTemplateInfo, whose flag defaults to true and
     * can be changed.
     */
    public boolean canChangeColor() {
        return false;
    }
    
    /**
     * setListener must be called first, because a null listener throws NullPointerException here.
     * The bi argument is forwarded as given and is not replaced by this.
     */
    public void notifyListener(TemplateInfo bi, Bitmap bmp) {
        listener.onPicLoaded(bi, bmp, listView, pagerView, loadingImage, puzzleTemplatePopLoading);
    }
    
    public void setListener(TemplatePicListener listener) {
        this.listener = listener;
    }
    
    public void setListView(ImageView listView) {
        this.listView = listView;
    }
    
    public void setPagerView(ImageView pagerView) {
        this.pagerView = pagerView;
    }
    
    public void setLoadingImage(ImageView loadingImage) {
        this.loadingImage = loadingImage;
    }
    
    public void setPuzzleTemplatePopLoading(FrameLayout puzzleTemplatePopLoading) {
        this.puzzleTemplatePopLoading = puzzleTemplatePopLoading;
    }
}

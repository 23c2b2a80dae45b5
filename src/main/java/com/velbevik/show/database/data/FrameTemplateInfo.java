/*
 * Holds one frame template's data together with the views and callback used once its picture is
 * loaded. A caller stores the list, pager, loading image and loading-frame views with their
 * setters and registers a FrameTemplatePicListener. Later, notifyListener hands a bitmap plus
 * those stored views to that listener. The downloading flag can be set and read while a picture is
 * being fetched.
 */
package com.velbevik.show.database.data;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class FrameTemplateInfo {
    
    /**
     * Receives the info, the bitmap and the four views that were stored on the info when
     * notifyListener ran.
     */
    public interface FrameTemplatePicListener {
        public void onPicLoaded(FrameTemplateInfo info, Bitmap bmp,
                ImageView listView, ImageView pagerView, ImageView loadingImage, FrameLayout frameTemplatePopLoading);
    }
    
    private int id;
    private String name;
    private boolean isPromotion;
    private String localDir;
    private String iconUrl;
    private String thumbUrl;
    private String bigThumbUrl;
    /**
     * used and asset start false, and the two dates start at 0 until a setter runs.
     */
    private boolean used = false;
    private boolean asset = false;
    private int category;
    private long dateDownloaded = 0;
    private long dateUsed = 0;
    
    /**
     * View references kept only so notifyListener can pass them on. Each is null until its setter
     * is called.
     */
    private ImageView listView;
    private ImageView pagerView;
    private ImageView loadingImage;
    private FrameLayout frameTemplatePopLoading;
    private FrameTemplatePicListener listener = null;
    
    /**
     * Only set and read through its accessors here. Nothing in this class changes it on its own.
     */
    private boolean downloading = false;
    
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
    public boolean isPromotion() {
        return isPromotion;
    }
    /**
     * Named setIsPromotion, unlike the setPromotion setter in TemplateInfo and HairTemplateInfo.
     */
    public void setIsPromotion(boolean isPromotion) {
        this.isPromotion = isPromotion;
    }
    public String getLocalDir() {
        return localDir;
    }
    public void setLocalDir(String localDir) {
        this.localDir = localDir;
    }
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
    
    public long getDateUsed() {
        return dateUsed;
    }
    
    public void setDateUsed(long dateUsed) {
        this.dateUsed = dateUsed;
    }
    
    /**
     * setListener must have been called first, because a null listener makes this throw
     * NullPointerException. The bi argument is passed through as given, while the views always
     * come from this object's fields.
     */
    public void notifyListener(FrameTemplateInfo bi, Bitmap bmp) {
        listener.onPicLoaded(bi, bmp, listView, pagerView, loadingImage, frameTemplatePopLoading);
    }
    public boolean isDownloading() {
        return downloading;
    }
    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }
    
    public FrameLayout getFrameTemplatePopLoading() {
        return frameTemplatePopLoading;
    }
    
    public void setFrameTemplatePopLoading(FrameLayout frameTemplatePopLoading) {
        this.frameTemplatePopLoading = frameTemplatePopLoading;
    }
    
    public FrameTemplatePicListener getListener() {
        return listener;
    }
    public void setListener(FrameTemplatePicListener listener) {
        this.listener = listener;
    }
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
}

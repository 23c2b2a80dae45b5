/*
 * Holds one hair template's data, the state of applying it, and the views and callback for a
 * loaded picture. Besides catalog fields such as id, URLs and dates, it keeps editing values:
 * color, a color icon resource, a selected flag, a points array and a HairMoveView state. It also
 * holds promotion and sharing strings. The view setters and setListener store what notifyListener
 * later passes to the HairTemplatePicListener together with the bitmap.
 */
package com.velbevik.show.database.data;

import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velbevik.show.R;
import com.velbevik.show.widget.HairMoveView;

public class HairTemplateInfo {
    
    /**
     * The last view parameter is filled from puzzleTemplatePopLoading.
     */
    public interface HairTemplatePicListener {
        public void onPicLoaded(HairTemplateInfo info, Bitmap bmp,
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
    private boolean promotion = false;
    /**
     * Defaults to true, whereas TemplateInfo.canChangeColor always returns false.
     */
    private boolean canChangeColor = true;
    
    private long dateDownloaded = 0;
    private long dateUsed = 0;
    private boolean asset = false;
    private boolean used = false;
    
    /**
     * The color is a long and starts at this literal until setColor is called.
     */
    private long color = 0x00FFFFFF;
    /**
     * Starts as a drawable resource id from the app's R class, so it holds a resource reference
     * rather than a color value.
     */
    private int colorIconId = R.drawable.ic_hair_color_default;
    private boolean selected = false;
    /**
     * Null until setPoints runs. The getter and setter pass the same array reference, so changes
     * made through either are visible in both places.
     */
    private int[] points;
    
    /**
     * Null until setState is called.
     */
    private HairMoveView.HairMoveViewState state;
    private String urlMD5;
    
    /**
     * The accessors for these fields are spelled with lowercase tails, such as getPromotionid and
     * getShareurl, and do not match the field names.
     */
    private String promotionId;
    private String promotionThumbUrl;
    private String shareUrl;
    private String title;
    private String description;
    private String hairUrl;
    private String makeupUrl;
    
    private ImageView listView;
    private ImageView pagerView;
    private ImageView loadingImage;
    private FrameLayout puzzleTemplatePopLoading;
    private HairTemplatePicListener listener = null;
    
    /**
     * A listener must be registered first, because with listener still null this throws
     * NullPointerException. The views passed are whatever the setters last stored, and they may be
     * null.
     */
    public void notifyListener(HairTemplateInfo bi, Bitmap bmp) {
        listener.onPicLoaded(bi, bmp, listView, pagerView, loadingImage, puzzleTemplatePopLoading);
    }
    
    public void setListener(HairTemplatePicListener listener) {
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
    
    public String getPromotionid() {
        return promotionId;
    }
    
    public void setPromotionid(String promotionid) {
        this.promotionId = promotionid;
    }
    
    public String getPromotionthumburl() {
        return promotionThumbUrl;
    }
    
    public void setPromotionthumburl(String promotionthumburl) {
        this.promotionThumbUrl = promotionthumburl;
    }
    
    public String getShareurl() {
        return shareUrl;
    }
    
    public void setShareurl(String shareurl) {
        this.shareUrl = shareurl;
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
        return hairUrl;
    }
    
    public void setHairurl(String hairurl) {
        this.hairUrl = hairurl;
    }
    
    public String getMakeupurl() {
        return makeupUrl;
    }
    
    public void setMakeupurl(String makeupurl) {
        this.makeupUrl = makeupurl;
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
    
    public String getUrl() {
        return url;
    }
    
    public void setUrl(String url) {
        this.url = url;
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
    
    public boolean isAsset() {
        return asset;
    }
    public void setAsset(boolean asset) {
        this.asset = asset;
    }
    
    public boolean isUsed() {
        return used;
    }
    
    public void setUsed(boolean used) {
        this.used = used;
    }
    
    public boolean isPromotion() {
        return promotion;
    }
    
    public void setPromotion(boolean promotion) {
        this.promotion = promotion;
    }
    
    /**
     * Returns the stored flag, which is true unless setCanChangeColor(false) was called.
     */
    public boolean canChangeColor() {
        return canChangeColor;
    }
    
    public void setCanChangeColor(boolean canChangeColor) {
        this.canChangeColor = canChangeColor;
    }
    
    public long getColor() {
        return color;
    }
    
    public void setColor(long color) {
        this.color = color;
    }
    
    public int getColorIconId() {
        return colorIconId;
    }
    
    public void setColorIconId(int colorIconId) {
        this.colorIconId = colorIconId;
    }
    
    public boolean isSelected() {
        return selected;
    }
    
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    
    public int[] getPoints() {
        return points;
    }
    
    public void setPoints(int[] points) {
        this.points = points;
    }
    
    public HairMoveView.HairMoveViewState getState() {
        return state;
    }
    
    public void setState(HairMoveView.HairMoveViewState state) {
        this.state = state;
    }
    
    public String getUrlMD5() {
        return urlMD5;
    }
    
    public void setUrlMD5(String urlMD5) {
        this.urlMD5 = urlMD5;
    }
    
}

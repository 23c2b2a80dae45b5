/*
 * Holds the content of one share request as a mutable bean and flattens it into a Parcel so it can
 * pass between activities. writeToParcel and the Parcel constructor handle the eight fields in the
 * same order, and Android uses CREATOR to rebuild the object.
 */
package com.qihoo.share.framework;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One share request: message type (2 web page, 3 image), texts, link, image path and the image and
 * thumbnail bytes. Travels to the transparent share activities as an intent extra.
 */
public class ShareParam implements Parcelable {
    /**
     * AbsWXShareAPI builds an image message only for 3 and builds a web page message for every
     * other value.
     */
    private int messageType;
    private String title;
    private String text;
    private String description;
    private String webUrl;
    private String imageUrl;
    private byte[] imageData;
    private byte[] thumbData;

    public ShareParam() {
    }

    /**
     * Reads the eight fields in exactly the order writeToParcel writes them; changing one side
     * without the other shifts every later field.
     */
    protected ShareParam(Parcel in) {
        messageType = in.readInt();
        title = in.readString();
        text = in.readString();
        description = in.readString();
        webUrl = in.readString();
        imageUrl = in.readString();
        // createByteArray returns null when a null array was written, so missing image or
        // thumbnail data comes back as null.
        imageData = in.createByteArray();
        thumbData = in.createByteArray();
    }

    public int getMessageType() { return messageType; }
    public void setMessageType(int messageType) { this.messageType = messageType; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getWebUrl() { return webUrl; }
    public void setWebUrl(String webUrl) { this.webUrl = webUrl; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public byte[] getImageData() { return imageData; }
    /**
     * Stores the caller's array as is, so later changes to that array show through.
     */
    public void setImageData(byte[] imageData) { this.imageData = imageData; }
    public byte[] getThumbData() { return thumbData; }
    public void setThumbData(byte[] thumbData) { this.thumbData = thumbData; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(messageType);
        dest.writeString(title);
        dest.writeString(text);
        dest.writeString(description);
        dest.writeString(webUrl);
        dest.writeString(imageUrl);
        dest.writeByteArray(imageData);
        dest.writeByteArray(thumbData);
    }

    public static final Creator<ShareParam> CREATOR = new Creator<ShareParam>() {
        @Override
        public ShareParam createFromParcel(Parcel in) {
            return new ShareParam(in);
        }

        @Override
        public ShareParam[] newArray(int size) {
            return new ShareParam[size];
        }
    };
}

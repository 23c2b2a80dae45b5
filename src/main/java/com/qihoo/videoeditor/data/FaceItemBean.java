/*
 * Material item with download and local flags that is passed between components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order. It is also converted to
 * a GiftBean and mapped to an unpack folder. Fixed ids mark special items: "-1" for a cancel item,
 * "-2" for the shared welcome item, "-3" for the shared error item. equals and hashCode go by id
 * alone.
 */
package com.qihoo.videoeditor.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class FaceItemBean extends MaterialBean implements Parcelable {

    public boolean isDownloading = false;
    public boolean isCancelItem = false;
    public int islocal;// 是否来自本地
    /**
     * Written to and read from the parcel only; getId_ct ignores it and builds the value from id
     * and ct.
     */
    private String id_ct;
    public String cate_cid;
    public long file_time;// 文件时间
    public String exe_cid;
    public int position;

    @Override
    public String toString() {
        return "FaceItemBean{" +
                "}:id="+this.id	;
    }

    public static final Creator<FaceItemBean> CREATOR = new Creator<FaceItemBean>() {
        @Override
        public final FaceItemBean createFromParcel(Parcel in) {
            return new FaceItemBean(in);
        }

        @Override
        public final FaceItemBean[] newArray(int size) {
            return new FaceItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The inherited ext field is not written, so it is null after unparcelling. Any field added
     * here must be read at the same point in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(ismusic);
        dest.writeString(filename);
        dest.writeString(ct);
        dest.writeString(title);
        dest.writeInt(type);
        dest.writeString(img);
        dest.writeString(url);
        dest.writeInt(islocal);
        dest.writeString(id_ct);
        dest.writeString(cate_cid);

        dest.writeByte((byte) (isDownloading ? 1 : 0));
        dest.writeByte((byte) (isCancelItem ? 1 : 0));

        dest.writeString(exe_cid);
        dest.writeLong(file_time);
        dest.writeInt(position);
    }

    public boolean isMusic() {

        return ismusic == 1 ? true : false;
    }

    public boolean isLocal() {
        return islocal == 1 ? true : false;
    }

    /**
     * For example, id "12" and ct "3" give "12_3"; a null ct gives "12_null".
     */
    public String getId_ct() {
        return id + "_" + ct;
    }

    /** The folder the material is unpacked into (camera effects). */
    public String getResFolder() {
        // Path is ResConfig.ROOT_DIR, then "faceu", then the id, joined with the platform
        // separator.
        return com.bralefen.res.ResConfig.ROOT_DIR + java.io.File.separator + "faceu" + java.io.File.separator + id;
    }

    /** The material as a scene (gift) of the camera. */
    public com.bralefen.bean.comment.GiftBean convertToGiftBean() {
        // Copies id, title, img, filename, ct and exe_cid into the gift's fields; the other fields
        // are left unset.
        com.bralefen.bean.comment.GiftBean gift = new com.bralefen.bean.comment.GiftBean();
        gift.giftid = id;
        gift.giftname = title;
        gift.icon = img;
        gift.filename = filename;
        gift.ct = ct;
        gift.exe_cid = exe_cid;
        return gift;
    }

    public boolean isCancelBean() {
        return isCancelItem;
    }

    public boolean isWelBean() {

        // True only for the welcome id "-2"; a null id returns false.
        return id != null && id.equals("-2") ? true : false;
    }

    public FaceItemBean() {
        super();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected FaceItemBean(Parcel in) {
        id = in.readString();
        ismusic = in.readInt();
        filename = in.readString();
        ct = in.readString();
        title = in.readString();
        type = in.readInt();
        img = in.readString();
        url = in.readString();
        islocal = in.readInt();
        id_ct = in.readString();
        cate_cid = in.readString();

        isDownloading = in.readByte() != 0 ? true : false;
        isCancelItem = in.readByte() != 0 ? true : false;

        exe_cid = in.readString();
        file_time = in.readLong();
        position = in.readInt();
    }

    /**
     * 拷贝人脸FaceItemBean
     */
    public static FaceItemBean copyFaceItemBean(FaceItemBean item) {
        FaceItemBean retItem = new FaceItemBean();
        retItem.islocal = item.islocal;
        retItem.ismusic = item.ismusic;
        retItem.id = item.id;
        retItem.filename = item.filename;
        retItem.title = item.title;
        retItem.type = item.type;
        retItem.img = item.img;
        retItem.url = item.url;
        retItem.cate_cid = item.cate_cid;
        return retItem;
    }

    /**
     * Each call returns a new item with id "-1" and isCancelItem true.
     */
    public static FaceItemBean generateCancelBean() {
        FaceItemBean itemBean = new FaceItemBean();
        itemBean.id = "-1";
        itemBean.isCancelItem = true;
        return itemBean;
    }

    /**
     * One shared, mutable instance, created on the first getWelBean call.
     */
    public static FaceItemBean wel;

    public static FaceItemBean getWelBean() {

        if (wel == null) {
            wel = new FaceItemBean();
            wel.id = "-2";
        }
        return wel;
    }

    /**
     * Shared instance with id "-3", created lazily by getErrorBean.
     */
    public static FaceItemBean error;

    public static FaceItemBean getErrorBean() {

        if (error == null) {
            error = new FaceItemBean();
            error.id = "-3";
        }
        return error;
    }

    /**
     * 从id_ct中取出id(去掉最后一个"_"及其后的部分)
     *
     * @param id_ct
     * @return
     */
    public static String getId(String id_ct) {
        String id = id_ct;
        if (!TextUtils.isEmpty(id_ct)) {
            try {
                String[] items = id_ct.split("_");
                if (items != null && items.length > 0) {
                    String ct = items[items.length - 1];
                    id = id_ct.substring(0, id_ct.length() - ct.length() - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * FaceItemBean的对象比较
     *
     * @param o
     */
    @Override
    public boolean equals(Object o) {
        // this can never be null, so in practice this only checks that o is not null.
        if (!(this == null || o == null)) {

            if (this == o) {
                return true;
            }

            if (o instanceof FaceItemBean) {
                FaceItemBean item = (FaceItemBean) o;
                // Equality depends only on id, and this item's id must be non-null.
                return id.equals(item.id);
            }
        }
        return false;
    }

    /**
     * 取hashCode
     */
    @Override
    public int hashCode() {
        // Matches equals by hashing id alone; it needs a non-null id.
        return id.hashCode();
    }
}

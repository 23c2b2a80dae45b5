/*
 * Serializable tab category holding an id, two image addresses, a title and a selection flag.
 * Three shared built-in tabs carry the ids "-1", "-2" and "-3". equals and hashCode go by cid
 * alone, so a server category with one of those ids matches the built-in tab.
 */
package com.qihoo.videoeditor.data;

import java.io.Serializable;

public class FaceUTabCategory implements Serializable {
    private String cid; // 分类ID
    private String showImg; // 分类群未被选中时的图片地址
    private String focusImg; // 分类群被选中时的图片地址
    private String title; // 标题
    private boolean isSelected;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getShowImg() {
        return showImg;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
    }

    public String getFocusImg() {
        return focusImg;
    }

    public void setFocusImg(String focusImg) {
        this.focusImg = focusImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Shared static instances, created on first access; setSelected on one is seen by every holder
     * of it.
     */
    public static FaceUTabCategory myCategory = null;
    public static FaceUTabCategory hotCategory = null;
    public static FaceUTabCategory newCategory = null;
    /**
     * The first call creates the tab with cid "-1" and title "my"; later calls return the same
     * object.
     */
    public static FaceUTabCategory getMyTabCategory(){
        if(myCategory == null){
            myCategory = new FaceUTabCategory();
            myCategory.setCid("-1");
            myCategory.setTitle("my");
        }
        return myCategory;
    }

    /**
     * cid "-2", title "hot", created once.
     */
    public static FaceUTabCategory getHotTabCategory(){
        if(hotCategory == null){
            hotCategory = new FaceUTabCategory();
            hotCategory.setCid("-2");
            hotCategory.setTitle("hot");
        }
        return hotCategory;
    }

    /**
     * cid "-3", title "new", created once.
     */
    public static FaceUTabCategory getNewTabCategory(){
        if(newCategory == null){
            newCategory = new FaceUTabCategory();
            newCategory.setCid("-3");
            newCategory.setTitle("new");
        }
        return newCategory;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FaceUTabCategory)) {
            return false;
        }
        FaceUTabCategory other = (FaceUTabCategory)o;
        // Compares only cid; two categories that both have a null cid count as equal.
        if (this.cid != null) {
            return this.cid.equals(other.cid);
        }
        if (other.cid != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A null cid hashes to 0, which stays consistent with equals.
        return this.cid != null ? this.cid.hashCode() : 0;
    }

}

/*
 * Serializable base for downloadable material fields. equals and hashCode compare id.
 */
package com.qihoo.videoeditor.data;

import java.io.Serializable;

/**
 * MaterialBean
 */
public class MaterialBean implements Serializable {

    public static final long serialVersionUID = 1L;

    public String img;// 图片Url
    public String id;// 素材的唯一id
    public String ct; // 素材version,用于更新识别
    public String title;// 标题
    public String url;// 下载解析的地址
    public int ismusic; // 是否是音乐包
    public String filename;// 下载的文件名
    public int type;// 分类所属的类型
    public ExtBean ext;
    /**
     * Returns true only for the same reference or for a FaceItemBean with an equal id. Two plain
     * MaterialBeans with the same id are therefore not equal, and this object's id must be
     * non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (!(this == null || o == null)) {

            if (this == o) {
                return true;
            }

            if (o instanceof FaceItemBean) {
                FaceItemBean item = (FaceItemBean) o;
                return this.id.equals(item.id);
            }
        }
        return false;
    }

    /**
     * 取hashCode
     */
    @Override
    public int hashCode() {
        // Hashes id alone; a null id throws here.
        return id.hashCode();
    }

}

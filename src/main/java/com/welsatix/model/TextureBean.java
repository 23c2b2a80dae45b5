package com.welsatix.model;

/**
 * 配置文件属性，必须与配置文件中的属性一致
 */
public class TextureBean {
    /** 素材图文件名，忽略大小写 common */
    public String imageName;
    /** 动画总帧数 */
    public int mframeCount;
    /** 一帧渲染次数 */
    public int skipcount;
    /** 人脸数量 */
    public int mfaceCount;
    /** 中心点的类型，0：左上角，1：右上角，2：左下角，3：右下角，4：中心(默认) */
    public int mid_Type;
    /** 点坐标x */
    public float mid_x;
    /** 点坐标y */
    public float mid_y;
    /** 半径固定值  */
    public int mradius;
    /** 数据类型，0：固定值，1：像素的宽度，2：像素的高度，3：两眼之间的距离(默认) */
    public int radius_Type;
    /** 缩放按比例 */
    public float scale_ratio;
    /** 缩放类型，0：宽度方式，1：高度方式，2：半径方式，3：像素值（默认） */
    public int scale_Type;
    /** 锚点X方向偏移量，小于0左移，大于0右移 */
    public int anchor_offset_x;
    /** 锚点Y方向偏移量，小于0上移，大于0下移 */
    public int anchor_offset_y;
    /** 特效X方向偏移量，小于0左移，大于0右移 */
    public int asize_offset_x;
    /** 特效Y方向偏移量，小于0上移，大于0下移 */
    public int asize_offset_y;

    /** 表情类型 0：普通 1：张嘴*/
    public int expressiontype = 0;
    /** 表情人脸序号 1*/
    public int efaceindex = 1;

    /** 表情类型 */
    public static final int EXPRESSION_OPEN_MOUTH = 1;
    /**
     * Values for expressiontype; EXPRESSION_NONE equals its initial value 0. efaceindex starts at
     * 1, and every other field starts at Java's default of 0, 0.0 or null.
     */
    public static final int EXPRESSION_NONE = 0;
}

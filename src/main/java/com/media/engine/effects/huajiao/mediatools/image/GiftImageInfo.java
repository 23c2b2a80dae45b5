/*
 * Describes one gift image sequence: its size, its flip flag, its overall playback window
 * m_AnimationDuration and the animations built from it; m_GiftImageIdentity names both the frame
 * folder and the frame file prefix.
 */
package com.media.engine.effects.huajiao.mediatools.image;

import java.util.List;

class GiftImageInfo
{
/**
 *
 * @remark 礼物图片实体，包含礼物图片序列信息
 */

    //包含礼物动画实体GiftAnimation
    public List<GiftAnimation>          m_GiftAnimList;// (GiftAnimation*)
    //礼物id，未使用
    public  String m_GiftID;
    //在Y轴的偏移，统一为0
    public double                          m_GiftStartY;
    //图片是否反转
    public int                            m_Inverse;
    //图片宽度
    public int                            m_ImageWidth;
    //图片高度
    public int                            m_ImageHeight;
    //礼物描述，不再解析
    public int                            m_GiftDescInverse;
    //礼物描述方向，不再解析
    public int                            m_GiftDescDirection;
    //礼物描述左右边距，不再解析
    public int                            m_GiftDescSpace;
    //最终礼物图片持续时间
    public double                          m_AnimationDuration;
    //添加外部管理器标识
    final MTGiftInfoManager owner;
    public String                                m_GiftImageIdentity;
    GiftImageInfo(MTGiftInfoManager _manager)
    {
        // m_GiftAnimList, m_Inverse and m_AnimationDuration are left unset here; parseJson fills
        // them, and the manager reads an image only while its list is non-null and its duration
        // exceeds the elapsed time.
        owner = _manager;
        m_GiftID        = "";
        m_GiftStartY    = 0;
        m_GiftDescInverse = 0;
        m_GiftDescDirection = 0;
        m_GiftDescSpace = 0;
        m_ImageWidth    = 0;
        m_ImageHeight   = 0;
        m_GiftImageIdentity = "";
    }
}

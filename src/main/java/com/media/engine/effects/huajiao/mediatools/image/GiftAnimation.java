/*
 * Holds one frame-range animation of a gift image: the configured frame range m_From..m_End and
 * its duration, plus the Ctrl start, end and repeat values that MTGiftInfoManager computes when it
 * builds the timed frame list m_AnimItems.
 */
package com.media.engine.effects.huajiao.mediatools.image;

import java.util.List;

class GiftAnimation
{
/**
 *
 * @remark 主播副播动画实体
 */

    //包含礼物图片实体PngFile
    public List<MTAnimationItem>          m_AnimItems;// (MTAnimationItem*)
    //动画发送最终开始时间
    public double                      m_CtrlStartTime;
    //配置开始时间
    public double                      m_StartTime;
    //动画发送结束时间
    public double                      m_CtrlEndTime;
    //动画持续时间
    public double                      m_Duration;
    //动画重复次数
    public int                      m_RepeatNum;
    //最终发送动画重复次数
    public int                      m_CtrlRepeatNum;
    //起始帧索引
    public int                      m_From;
    //结束帧索引
    public int                      m_End;
    //添加外部管理器标识
    final MTGiftInfoManager owner;
    GiftAnimation(MTGiftInfoManager _manager)
    {
        // Every timing field starts at zero and m_AnimItems stays null until the manager builds
        // it, so readers in the manager check it for null.
        owner = _manager;
        m_Duration    = 0;
        m_StartTime   = 0;
        m_CtrlStartTime = 0;
        m_CtrlEndTime   = 0;
        m_RepeatNum   = 0;
        m_CtrlRepeatNum = 0;
        m_From        = 0;
        m_End         = 0;
    }
}

/*
 * Holds one frame of an animation: its frame number, its start time and length in the manager's
 * elapsed-time units, and the local PNG path shown during that span.
 */
package com.media.engine.effects.huajiao.mediatools.image;

class MTAnimationItem
{
/**
 *
 * @remark 主播或者副播动画实体
 */

//主播副播索引
    public  int                        m_Index;
    //时间戳
    public       double                      m_BeginTime;
    //动画持续时间戳
    public       double                      m_Durtion;
    //本地的url，不是网络url
    public String                        m_Url;
    //添加外部管理器标识
    final MTGiftInfoManager owner;
    MTAnimationItem(MTGiftInfoManager _manager)
    {
        owner = _manager;
        m_BeginTime = 0;
        m_Durtion   = 0;
        m_Index    = 0;
        m_Url      = "";
    }
}

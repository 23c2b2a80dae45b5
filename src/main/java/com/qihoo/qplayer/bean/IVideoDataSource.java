package com.qihoo.qplayer.bean;

import java.util.Map;

/**
 * 视频源接口，由传入的具体视频信息决定是用哪个实现类
 *
 */
public interface IVideoDataSource {
	/** 视频的DRM信息 */
	IDrmInfo getDrmInfo();
	/** 视频文件的路径 */
	String getPath();
	/** 传入多个视频片段的时候返回视频的播放顺序及时长和地址 */
	Segment[] getSegments();
	/** 视频片段列表的偏移值 */
	int getSegmentsOffset();
	/** header信息 */
	Map<String, String> getHeader();
}

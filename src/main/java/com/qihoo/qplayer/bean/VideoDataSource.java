/*
 * Carries one video source in one of three shapes, each built by its own constructor: DRM info, a
 * file path with headers, or a segment array with an offset and headers. Fields the chosen
 * constructor does not set stay null, or 0 for the offset, and each getter returns the stored
 * reference as it is.
 */
package com.qihoo.qplayer.bean;

import java.util.Map;

/**
 * 视频源接口实现类
 *
 */
public class VideoDataSource implements IVideoDataSource {
	
	/** 视频的DRM信息 */
	private IDrmInfo mDrmInfo;

	/** 本地地址 */
	private String mPath;

	/**  头信息 */
	private Map<String, String> mHeader;

	/**  segments列表 */
	private Segment[] mSegments;

	/** segments列表的偏移值 */
	private int mSegmentsOffset;

	/**
	 * 传入DRM信息时调用此方法来构造实例
	 * 
	 * @param drmInfo
	 */
	public VideoDataSource(IDrmInfo drmInfo) {
		// Path, headers and segments stay null for a DRM-only source.
		mDrmInfo = drmInfo;
	}

	/**
	 * 传入视频文件路径时调用此方法来构造实例
	 * 
	 * @param path
	 * @param headers
	 */
	public VideoDataSource(String path, Map<String, String> headers) {
		// Segments stay null and the offset stays 0 for a path source.
		this.mPath = path;
		this.mHeader = headers;
	}

	/**
	 * 传入视频片段列表时调用此方法来构造实例
	 * 
	 * @param segments
	 * @param segmentsOffset
	 * @param headers
	 */
	public VideoDataSource(Segment[] segments, int segmentsOffset, Map<String, String> headers) {
		// The offset is stored without any check against the array length.
		this.mSegments = segments;
		this.mSegmentsOffset = segmentsOffset;
		this.mHeader = headers;
	}

	@Override
	public IDrmInfo getDrmInfo() {
		return mDrmInfo;
	}

	@Override
	public String getPath() {
		return mPath;
	}

	@Override
	public Segment[] getSegments() {
		return mSegments;
	}

	@Override
	public int getSegmentsOffset() {
		return mSegmentsOffset;
	}

	@Override
	public Map<String, String> getHeader() {
		return mHeader;
	}
}

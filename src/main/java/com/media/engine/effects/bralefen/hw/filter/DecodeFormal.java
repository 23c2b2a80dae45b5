/*
 * Drives an Android MediaCodec video decoder that renders frames to a Surface, pulling compressed
 * samples and codec-config data through the native GetTrasInputInfo call. tras_dec_info stores the
 * stream parameters, create builds and starts the codec from them, and each decode call then
 * queues at most one input buffer and takes at most one output buffer, without blocking. Input and
 * output each keep a state field so an unfinished step resumes on the next call, and release stops
 * the codec and clears that state.
 */
package com.media.engine.effects.bralefen.hw.filter;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.media.engine.effects.huajiao.hw.filter.BaseDecoder;
import com.ralrito.util.NativeCoreLoader;

import java.io.IOException;
import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class DecodeFormal extends BaseDecoder {
	private static final String TAG = "DecodeFormal";

	private MediaCodec	m_codec = null;
	private ByteBuffer[] m_InputBuffers = null;
	private ByteBuffer[] m_OutputBuffers = null;
	private MediaCodec.BufferInfo m_info = null;

	private int m_mdatSize = 0;
	private long m_mdatPts = 0;

	private boolean		m_bIsEOF		= false;

	private InputInfo	m_inputInfo		= null;
	/**
	 * 0 means an input buffer must be dequeued, 1 means a dequeued buffer is waiting for sample
	 * data, and 2 means end of stream has been queued, after which input does nothing.
	 */
	private int   		m_input_state	= 0;
	/**
	 * 0 while frames are still drained; 2 once the end-of-stream buffer has come out, which stops
	 * further draining.
	 */
	private int   		m_output_state	= 0;

	private int			nMine			= 0;
	private int			nDecWidth		= 0;
	private int			nDecHeight		= 0;
	private int			nExtraSize		= 0;
	private int			nSpsSize		= 0;
	private int			nPpsSize		= 0;
	/**
	 * Above 1, only every nFpsRatio-th decoded frame is rendered and the rest are dropped.
	 */
	private int			nFpsRatio		= 0;

	public int 			mItemIdx		= 0;


	private int			 m_nInDecIdx     = 0;
	private long		 m_nDecPts       = 0;
	private int			 m_nDecIdx		 = 0;

	public DecodeFormal(int nItemIdx){
		mItemIdx = nItemIdx;
	}

	@Override
	public int release() {
		return DestroyCodec();
	}

	@Override
	public int tras_dec_info(int mine, int width, int height, int extradata_size, int sps_size,int pps_size, int fpsRatio) {
		nMine = mine;
		nDecWidth = width;
		nDecHeight = height;
		nExtraSize = extradata_size;
		nSpsSize = sps_size;
		nPpsSize = pps_size;
		nFpsRatio = fpsRatio;
		return 0;
	}

	@Override
	public int create(Surface surf){
		int nRet = -1;
		m_bIsEOF = false;
		reset_val();

		// Only mine 0 maps to a MIME type ("video/avc"); any other value yields an empty string
		// and create fails.
		String strMine = stx_get_mine(nMine);
		if(strMine.equals("")){
			nRet = -1;			
			NativeCoreLoader.error(TAG,"stx_get_mine fail: "+nRet+" mine: "+strMine);
			return nRet;
		}

		if ( nDecWidth <= 0 || nDecHeight <= 0 ) {
			NativeCoreLoader.error(TAG,"i_nWidth: "+nDecWidth+" i_nHeight: "+nDecHeight);
			return nRet;
		}

		m_info = new MediaCodec.BufferInfo();			
		if(m_info == null){
			NativeCoreLoader.error(TAG,"m_info new fail");
			return nRet;
		}

		m_inputInfo = new InputInfo();
		if(m_inputInfo == null){
			NativeCoreLoader.error(TAG,"m_inputInfo null");
			return nRet;
		}

		long nTimeStart = System.currentTimeMillis();

		try {

			MediaFormat format = MediaFormat.createVideoFormat(strMine, nDecWidth, nDecHeight);
			if(format == null){
				NativeCoreLoader.error(TAG,"format null");
				return nRet;
			}
			NativeCoreLoader.info(TAG,"createDecoderByType systime "+(System.currentTimeMillis() - nTimeStart));

			try {
				m_codec	= MediaCodec.createDecoderByType (strMine);
			} catch (IOException e) {
				e.printStackTrace();
				return nRet;
			}

			if(m_codec == null){
				NativeCoreLoader.error(TAG,"createDecoderByType fail");
				return nRet;
			}

			NativeCoreLoader.info(TAG,"20160504 i_extraSize: "+nExtraSize+" SPS "+nSpsSize+" PPS "+nPpsSize
					+ " systime "+(System.currentTimeMillis() - nTimeStart));
			// Codec-config data is attached only when all three sizes are positive; native type 2
			// fills the SPS and type 4 the PPS, passed as csd-0 and csd-1 as AVC decoding expects.
			if(nExtraSize > 0 && nSpsSize > 0 && nPpsSize >0){
				ByteBuffer csd0_extra = ByteBuffer.allocateDirect(nExtraSize);
				ByteBuffer csd0_sps = ByteBuffer.allocateDirect(nSpsSize);
				ByteBuffer csd1_pps = ByteBuffer.allocateDirect(nPpsSize);
				if (csd0_extra == null || csd0_sps == null || csd1_pps == null) {
					NativeCoreLoader.error(TAG,"allocate ByteBuffer fail");
					return nRet;
				}
				int nInfoRet = GetTrasInputInfo(2, csd0_sps);
				if(nInfoRet != 0){
					NativeCoreLoader.error(TAG,"codec GetExtraData fail");
					return nInfoRet;
				}
				nInfoRet = GetTrasInputInfo(4, csd1_pps);
				if(nInfoRet != 0){
					NativeCoreLoader.error(TAG,"codec GetExtraData fail");
					return nInfoRet;
				}
				format.setByteBuffer("csd-0", csd0_sps);
				format.setByteBuffer("csd-1", csd1_pps);
			}

			NativeCoreLoader.info(TAG,"codec configure systime "+(System.currentTimeMillis() - nTimeStart));
			try {
				// Passing the surface lets releaseOutputBuffer(idx, true) render a frame straight
				// to it.
				m_codec.configure(format, surf, null, 0);
			} catch (IllegalArgumentException e) {
				NativeCoreLoader.info(TAG,"codec configure fail");
				e.printStackTrace();
				return nRet;
			}

			NativeCoreLoader.info(TAG,"codec start systime "+(System.currentTimeMillis() - nTimeStart));
			m_codec.start();
			m_InputBuffers		= m_codec.getInputBuffers ();
			m_OutputBuffers	= m_codec.getOutputBuffers();

			nRet = 0;
			NativeCoreLoader.info(TAG,"codec create end===== format  "+format+" systime "+(System.currentTimeMillis() - nTimeStart));

		} catch( IllegalStateException e ) {
			NativeCoreLoader.info(TAG,"codec create fail");
			e.printStackTrace();
			return nRet;
		}
		return nRet;
	}

	@Override
	public long get_pts(){
		return m_nDecPts;
	}

	@Override
	public int decode(){
		int nRet = -1;
		int nDecRet = 0;
		try {

			if (m_codec != null) {
				// A timeout of 0 makes every dequeue non-blocking, so one decode call never waits
				// on the codec.
				nDecRet = InputProc(0);
				if(nDecRet == -1){
					NativeCoreLoader.error(TAG,"InputProc err");
					return nRet;
				}

				// 5 means the native side had no sample for the held buffer; output is skipped and
				// the caller gets 3.
				if(nDecRet == 5){
					NativeCoreLoader.info(TAG,"no es, not output");
					return 3;
				}

				// OutputProc yields 6 for a rendered frame, 3 when nothing was rendered, 1 at end
				// of stream and -1 on error.
				nRet = OutputProc(0);
				if(nRet == -1){
					NativeCoreLoader.error(TAG,"OutputProc err");
					return nRet;
				}							
			}
		} catch( IllegalStateException e ) {
			// The exception is only logged; nRet is still -1 here, so the caller sees a failure.
			e.printStackTrace();
		}
		return nRet;
	}

	private boolean IsCodecEOF() {
		return m_bIsEOF;
	}

	private void SetCodecEOF(){
		m_bIsEOF = true;
	}

	private int DestroyCodec(){
		int nRet = 0;
		m_bIsEOF = false;
		reset_val();
		NativeCoreLoader.info(TAG,"EngineExDetroy ENTER");
		if(m_codec != null){
			// A failing stop is only logged so that release is still attempted.
			try { 
				m_codec.stop();
			} catch(IllegalStateException e) {
				e.printStackTrace();
			}

			NativeCoreLoader.info(TAG,"Detroy stop end");
			try {
				m_codec.release();
				// Cleared only when release succeeds.
				m_codec = null;
				NativeCoreLoader.info(TAG,"release end");
			} catch( IllegalStateException e ) {
				e.printStackTrace();
			}
		}
		NativeCoreLoader.info(TAG,"Detroy end");
		m_info			= null;
		m_inputInfo		= null;
		return nRet;
	}

	private String stx_get_mine(int mine){
		String strmine = "";
		switch(mine){
		case 0:
			strmine = "video/avc";
			break;
		}
		return strmine;
	}

	private class InputInfo {
		int nIdx;
		ByteBuffer buffer;
	};

	private native int GetTrasInputInfo(int type, ByteBuffer byteBuff);

	private int GetMdatSize(){
		return m_mdatSize;
	}

	private long GetMdatPts(){
		return m_mdatPts;
	}

	private int Input_Init_Proc(int i_timeout) {
		int nRet = 0;
		// On success the index and its buffer are kept in m_inputInfo so the delivery step can
		// fill it on this call or a later one.
		int idx = m_codec.dequeueInputBuffer(i_timeout);
		if( idx >= 0 ) {
			m_inputInfo.nIdx = idx;
			m_inputInfo.buffer = m_InputBuffers[idx];
			if (m_inputInfo.buffer == null) {
				nRet = -1;
				return nRet;
			}
		} else {
			NativeCoreLoader.info(TAG,"20160601 dequeueInputBuffer woudld block idx "+idx);
			nRet = 3;
		}
		return nRet;
	}

	private int Input_Deliver_Proc(int i_timeout) {
		// Native type 8 fills the held buffer: 0 means a sample was written, 1 means end of
		// stream, a negative value is an error, and other values leave the buffer held.
		int nRet = GetTrasInputInfo(8, m_inputInfo.buffer);
		if(nRet < 0 ){
			nRet = -1;
			NativeCoreLoader.error(TAG,"GetSampleData ERR");
		} else if(0 == nRet){
			int nMdatSize = GetMdatSize();
			// MediaCodec takes microseconds, so the stored pts is scaled by 1000, e.g. 40 becomes
			// 40000.
			long nMdataPts = GetMdatPts()*1000L;
			NativeCoreLoader.info(TAG,"20160601 dequeueInputBuffer nMdatSize: "+nMdatSize+" nMdataPts: "+nMdataPts+" in_cnt "+ m_nInDecIdx);
			m_nInDecIdx++;
			m_codec.queueInputBuffer (m_inputInfo.nIdx, 0, nMdatSize, nMdataPts, 0);
		} else if ( 1 == nRet ) {
			NativeCoreLoader.info(TAG,"Input_Deliver_Proc EOF");
			// An empty buffer carrying the end-of-stream flag tells the codec no more input
			// follows.
			m_codec.queueInputBuffer (m_inputInfo.nIdx, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
		}
		return nRet;
	}

	private int InputProc(int i_timeout) {
		int nRet = 0;
		if ( 0 == m_input_state ) {
			nRet = Input_Init_Proc(i_timeout);
			if ( nRet == 0 ){
				m_input_state = 1;
			}
		}
		if ( 1 == m_input_state ) {
			nRet = Input_Deliver_Proc(i_timeout);
			// After a queued sample the next call dequeues a fresh buffer; on 3 or any other
			// nonzero result the state stays 1, so the same buffer is refilled next time.
			if ( nRet == 0 ) {
				m_input_state = 0;
			} else if ( 1 == nRet ) {
				NativeCoreLoader.info(TAG,"===============CODEC ENGINE EOF==============");
				m_input_state = 2;
			} else if (nRet == 3) {
				nRet = 5;
			}
		}
		return nRet;
	} 

	private int OutputInitProc(int i_timeout) {
		int nRet = 0;
		// a format change is only logged; keep dequeuing until a buffer or another status arrives
		while (true) {
			// Format changes loop back for another dequeue; every other result ends the loop.
			int idx = m_codec.dequeueOutputBuffer(m_info,i_timeout);
			if( MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED == idx) {
				m_OutputBuffers = m_codec.getOutputBuffers();
				NativeCoreLoader.info(TAG,"20160601 dec output buffer change");
				nRet = 3;
				break;
			} else if( MediaCodec.INFO_TRY_AGAIN_LATER == idx ) {
				NativeCoreLoader.info(TAG,"20160601 dec output try again");
				nRet = 3;
				break;
			} else if( MediaCodec.INFO_OUTPUT_FORMAT_CHANGED == idx ) {
				NativeCoreLoader.info(TAG,"20160601 dec output ----------- New format "+m_codec.getOutputFormat());
			} else if( idx < 0 ) {
				nRet = -1;
				NativeCoreLoader.error(TAG,"20160601 dec output err: "+idx);
				break;
			} else {
				NativeCoreLoader.info(TAG,"20160601 dec output pts "+m_info.presentationTimeUs+" cnt "+m_nDecIdx);
				// Counted before the end-of-stream and drop checks, so the count includes every
				// buffer taken from the codec.
				m_nDecIdx++;
				if ((m_info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
					NativeCoreLoader.info(TAG,"20160531 decode eof");
					m_codec.releaseOutputBuffer(idx, false);
					SetCodecEOF();
					nRet = 1;
					break;
				}
				// With nFpsRatio 3, counts 1 and 2 are released unrendered and 3 is rendered, then
				// 4 and 5 dropped and 6 rendered.
				if ( nFpsRatio > 1 && m_nDecIdx % nFpsRatio != 0) {
					m_codec.releaseOutputBuffer(idx, false);
					NativeCoreLoader.info(TAG,"20160531 decode drop this frame cnt "+m_nDecIdx);
					nRet = 3;
					break;
				}
				nRet = 6;
				m_nDecPts = m_info.presentationTimeUs;
				// The pts is saved before rendering so get_pts reports the frame just shown.
				m_codec.releaseOutputBuffer(idx, true); 
				break;
			}
		}
		return nRet;
	}

	private int OutputProc(int i_timeout) {
		int nRet = 0;
		if ( 0 == m_output_state ) {
			nRet = OutputInitProc(i_timeout);
			if ( 1 == nRet) {
				m_output_state = 2;
			}
		} 
		// Once the end-of-stream buffer has been seen this returns 1 on every later call, even
		// though no more output is dequeued.
		return IsCodecEOF() ? 1 : nRet;
	}

	private void flush_state() {
		m_input_state = 0;
		m_output_state = 0;
	}
	private void reset_val() {
		flush_state();
		m_inputInfo			= null;
		m_InputBuffers		= null;
		m_OutputBuffers		= null;
	}

	/**
	 * Holds the size and pts that Input_Deliver_Proc uses when it queues the next sample.
	 */
	public int tras_set_mdat(int size, long pts) {
		
		m_mdatSize = size;
		m_mdatPts = pts;
		return 0;
	}

}

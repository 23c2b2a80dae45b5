/*
 * Wraps an Android H.264 MediaCodec encoder that takes frames through an input Surface and passes
 * each encoded unit to a listener or, without one, to a native method. The expected call order is
 * tras_enc_param, then init to configure and start the codec and create the surface, then repeated
 * encode calls that drain output, then set_eof and release. When the output format arrives, SPS
 * and PPS are joined into one extradata buffer. Nothing is passed on until start_record has run
 * and the key-frame wait clears; after that the extradata is sent once and frames follow.
 * Internally flag 0x08 marks a frame payload and 0x10 a key frame.
 */
package com.media.engine.effects.huajiao.hw.filter;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Surface;

import com.media.engine.effects.huajiao.interf.video_cap_interf;
import com.ralrito.util.NativeCoreLoader;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

@SuppressLint("NewApi")
public class EncodeFormal extends BaseEncoder {
	private static final String TAG = "EncodeProc";
	/**
	 * Defaults used when tras_enc_param is not called; init refuses to start if any of these five
	 * is zero or negative.
	 */
	private int nEncWidth = 360;
	private int nEncHeight = 640;
	private int nEncBitsRate = 1000000;
	private int nEncFrameRate = 30;
	/**
	 * Passed to init as KEY_I_FRAME_INTERVAL, which MediaFormat reads in seconds.
	 */
	private int nEncKeyVal = 2;
	
	private video_cap_interf m_listen = null;

	private MediaCodec mEncoder;
	private MediaCodec.BufferInfo mBufferInfo;
	private int m_cnt = 0;
	/**
	 * While this is false, both debug writers return at once; the stream and path are static, so
	 * all instances share one dump file.
	 */
	private static boolean m_bIsTest = false;
	private static FileOutputStream m_outputStream = null;
	private static String m_strFile = Environment.getExternalStorageDirectory() + "/avc.264";
	
	private Surface mInputSurface;
	
	private MediaFormat mEncodedFormat;
	
	private long m_last_avaiableTime = 0;
	/**
	 * Holds SPS followed by PPS, built by write_header; m_bIsReadyExtra gates get_vid_extra.
	 */
	private ByteBuffer m_byteExtra = null;
	private boolean m_bIsReadyExtra = false;
	
	private int mItemIdx = 0;
	
	/**
	 * Gates in pri_write: recording must be started, the key-frame wait must clear, and the
	 * extradata goes out only once.
	 */
	private boolean m_bIsStartRecord = false;
	private boolean m_bIsWriteExtra = false;
	private boolean m_bIsWaitKey = false;
		
	/**
	 * What the listener receives for the current frame: the codec buffer itself, or a copy with
	 * the extradata in front for key frames.
	 */
	private ByteBuffer m_buf_data = null;
	private int m_buf_size = 0;
	private BUF_INFO m_buf_info = null;
	
	/* Reusable buffer holding extradata followed by a key frame */
	class BUF_INFO {
		ByteBuffer buf;
		int nMaxSize;
		byte[] tmp;
	}
	
	public EncodeFormal(int nItemIdx) {
		mItemIdx = nItemIdx;
	}
	
	@Override
	public int get_width() {
		return nEncWidth;
	}
	
	@Override
	public int get_height() {
		return nEncHeight;
	}
	
	@Override
	public void set_listen(video_cap_interf listen) {
		m_listen = listen;
	}
	
	@Override
	public ByteBuffer get_vid_extra() {
		ByteBuffer vid_extra;
		// Stays null until an output format change has been handled, and after release clears
		// mEncoder.
		if (mEncoder != null && m_bIsReadyExtra) {
			vid_extra = m_byteExtra;
		} else {
			vid_extra = null;
		}
		return vid_extra;
	}
	
    @Override
    public int adjust_bitrate(int targetBitrate) {
        int ret = -1;
        // setParameters needs API 19; returns 0 on success and -1 otherwise, leaving the bitrate
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            NativeCoreLoader.logError(TAG, "api not support adjust bitrate sdk " + Build.VERSION.SDK_INT);
        } else if (mEncoder == null) {
        	NativeCoreLoader.logError(TAG, "adjust bitrate fail encoder null");
        } else {
            NativeCoreLoader.logInfo(TAG, "adjust bitrate encoder targetBitrate " + targetBitrate);
            Bundle bitrate = new Bundle();
            bitrate.putInt("video-bitrate", targetBitrate);
            mEncoder.setParameters(bitrate);
            ret = 0;
        }
        return ret;
    }
	
	@Override
	public void start_record() {
		// Only sets the flag; pri_write drops every unit until it is set.
		m_bIsStartRecord = true;
		NativeCoreLoader.logInfo(TAG, "test2016 start_record=====");
	}

	@Override
	public int tras_enc_param(int nEncWidth, int nEncHeight, int nEncBitsRate, int nEncFrameRate, int nEncKeyVal) {
		this.nEncWidth = nEncWidth;
		this.nEncHeight = nEncHeight;
		this.nEncBitsRate = nEncBitsRate;
		this.nEncFrameRate = nEncFrameRate;
		this.nEncKeyVal = nEncKeyVal;
		return 0;
	}
	
	@Override
	public int init() {
		int ret = -1;
		
		do {
			// createInputSurface needs API 18.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				 NativeCoreLoader.logError(TAG, "api not support mediacodec encode sdk " + Build.VERSION.SDK_INT);
				 break;
			}
			
			if (nEncWidth <= 0 || nEncHeight <= 0
				|| nEncBitsRate <= 0 || nEncFrameRate <= 0
				|| nEncKeyVal <= 0) {
				NativeCoreLoader.logInfo(TAG, "encode init param err");
				break;
			}
			
			try {
				String mime = "video/avc";
				MediaFormat mFormat = MediaFormat.createVideoFormat(mime, nEncWidth, nEncHeight);
				if (mFormat == null) {
					break;
				}
				// Surface color format means frames come through the input Surface, not through
				// queued input buffers.
				mFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
				mFormat.setInteger(MediaFormat.KEY_BIT_RATE, nEncBitsRate);
				mFormat.setInteger(MediaFormat.KEY_FRAME_RATE, nEncFrameRate);
				mFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, nEncKeyVal);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					mFormat.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
				}
				NativeCoreLoader.logDebug(TAG, "format: " + mFormat);
				
				mBufferInfo = new MediaCodec.BufferInfo();
				if (mBufferInfo == null) {
					break;
				}
				
				mEncoder = MediaCodec.createEncoderByType(mime);
				if (mEncoder == null) {
					break;
				}
				
				// MediaCodec requires createInputSurface after configure and before start.
				mEncoder.configure(mFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
				mInputSurface = mEncoder.createInputSurface();
				if (mInputSurface == null) {
					break;
				}
				mEncoder.start();
				
				ret = 0;
			} catch (IllegalStateException e) {
				// ret stays -1, so the caller sees failure.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} while (false);
		
		return ret;		
	}
	
	@Override
	public Surface getInputSurface() {
		return mInputSurface;
	}
	
	@Override
	public int set_eof() {
		int ret = 0;
		try {
			if (mEncoder != null) {
				// The encoder then emits an END_OF_STREAM buffer, which proc reports as 1.
				mEncoder.signalEndOfInputStream();
			}
		} catch (IllegalStateException e) {
			ret = -1;
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Copies the whole backing arrays, SPS first and then PPS, and rewinds so readers start at
	 * position 0.
	 */
	private int combine_extradata(ByteBuffer sps, ByteBuffer pps, ByteBuffer extradata) {
		extradata.put(sps.array());
		extradata.put(pps.array());
		extradata.rewind();
		return 0;
	}

	private int write_header() {
		int ret = -1;
		do {
			ByteBuffer sps = mEncodedFormat.getByteBuffer("csd-0");
			if (sps == null) {
				break;
			}
			
			ByteBuffer pps = mEncodedFormat.getByteBuffer("csd-1");
			if (pps == null) {
				break;
			}
			
			// A later format change replaces the earlier extradata instead of appending.
			if (m_byteExtra != null) {
				m_byteExtra = null;
			}
			
			// Sized as the sum of capacities, e.g. a 16-byte SPS and an 8-byte PPS give 24 bytes.
			int byte_extra_size = sps.capacity() + pps.capacity();
			m_byteExtra = ByteBuffer.allocateDirect(byte_extra_size);
			
			if (m_byteExtra == null) {
				break;
			}
			
			ret = combine_extradata(sps, pps, m_byteExtra);
			if (ret < 0) {
				break;
			}
			
			NativeCoreLoader.logInfo(TAG, "write extra");
			m_bIsReadyExtra = true;
		} while (false);
		
		return ret;
	}
	
	/**
	 * Writes raw SPS then PPS to the dump file so the frames written later follow a header.
	 */
	private void test_debug_write_header() {
		do {
			if (!m_bIsTest) {
				break;
			}
			
			if (m_outputStream == null) {
				try {
					m_outputStream = new FileOutputStream(m_strFile);
				} catch (FileNotFoundException mE) {
					mE.printStackTrace();
				}
			}
			
			if (m_outputStream == null) {
				break;
			}
			
			ByteBuffer sps = mEncodedFormat.getByteBuffer("csd-0");
			ByteBuffer pps = mEncodedFormat.getByteBuffer("csd-1");
			if (sps == null || pps == null) {
				break;
			}
			
			byte[] out = new byte[sps.capacity()];
			sps.get(out);
			
			try {
				m_outputStream.write(out);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
			
			out = new byte[pps.capacity()];
			pps.get(out);
			
			try {
				m_outputStream.write(out);
			} catch (IOException e) {
			}
		} while (false);
	}
	
	private void test_debug_write_mdat(ByteBuffer outputBuffer) {
		do {
			if (!m_bIsTest) {
				break;
			}
			
			try {
				if (m_outputStream == null) {
					m_outputStream = new FileOutputStream(m_strFile);
				}
			} catch (IOException e) {				
				throw new RuntimeException(e);
			}
			
			if (m_outputStream == null) {
				break;
			}
			
			// Copies mBufferInfo.size bytes from the current position, which proc set to the
			// buffer offset.
			byte[] out = new byte[mBufferInfo.size];
			
			outputBuffer.get(out);
			try {
				m_outputStream.write(out);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		} while (false);
	}
	
	/**
	 * Returns 3 to make pri_write drop the unit, and 0 once the wait is over. Flags 0x08 give 3;
	 * 0x18 (key frame) or 0 (the header-only call) clear the wait for good.
	 */
	private int wait_key_frame(int flags) {
		int ret = 0;
		
		if (m_bIsWaitKey) {
			return ret;
		}
		
		NativeCoreLoader.logInfo(TAG, "test2016 wait_key_frame flags " + flags);
		if ((flags & 0x08) == 0
			|| (flags & 0x10) != 0) {
			m_bIsWaitKey = true;
			NativeCoreLoader.logInfo(TAG, "test2016 wait the key frame enter!!! begin extradata and mdat");
		} else {
			NativeCoreLoader.logInfo(TAG, "test2016 wait this is not key frame wait ===");
			ret = 3;
		}
		
		return ret;
	}
	
	/**
	 * Returns -1 while no extradata exists, which stops pri_write; otherwise sends it once, with
	 * flag 1 and zero timestamps.
	 */
	private int pri_write_extradata() {
		int iRet = 0;
		if (m_byteExtra == null) {
			iRet = -1;
		} else if (!m_bIsWriteExtra) {
			NativeCoreLoader.logInfo(TAG, "test2016 write extradata size " + m_byteExtra.capacity());
			if (m_listen != null) {
				m_listen.onCapEs(m_byteExtra, m_byteExtra.capacity(), 0, 0, 1);
			} else {
				iRet = SetTrasInputInfo(1, m_byteExtra, m_byteExtra.capacity(), 0, 0);
				if (iRet < 0) {
					return iRet;
				}
			}
			m_bIsWriteExtra = true;
		}
		
		return iRet;
	}
	
	/**
	 * Non-key frames are passed on without copying. For key frames, extradata and frame go into a
	 * reusable direct buffer that starts at 1024 bytes and grows to the exact need: 24 bytes of
	 * extradata plus a 5000-byte frame grows it to 5024, and a later 3000-byte key frame (3024)
	 * fits.
	 */
	private int key_copy_extra(ByteBuffer buf, int size, int flag) {
		/* init extra */
		if (m_buf_info == null) {
			m_buf_info = new BUF_INFO();
			m_buf_info.nMaxSize = 1024;
			m_buf_info.buf = ByteBuffer.allocateDirect(m_buf_info.nMaxSize);
			m_buf_info.tmp = new byte[m_buf_info.nMaxSize];
			NativeCoreLoader.logInfo(TAG, "malloc buf info " + m_buf_info.nMaxSize);
		}
		
		if ((flag & 0x10) == 0) {
			m_buf_data = buf;
			m_buf_size = size;
			NativeCoreLoader.logInfo(TAG, "not key frame, not copy");
		} else {
			/*this is key need copy*/
			int extra_size = m_byteExtra.capacity();
			int need_size = size + extra_size;
			
			if (need_size > m_buf_info.nMaxSize) {
				m_buf_info.buf = null;
				m_buf_info.tmp = null;
				NativeCoreLoader.logInfo(TAG, "realloc buf info old size " + m_buf_info.nMaxSize + " new size " + need_size);
				
				m_buf_info.nMaxSize = need_size;
				m_buf_info.buf = ByteBuffer.allocateDirect(m_buf_info.nMaxSize);
				m_buf_info.tmp = new byte[m_buf_info.nMaxSize];
			}
			
			// These reads advance positions; the rewinds below let the extradata be read again at
			// the next key frame and give consumers a buffer starting at 0.
			m_byteExtra.get(m_buf_info.tmp, 0, extra_size);
			buf.get(m_buf_info.tmp, extra_size, size);
			
			m_buf_info.buf.put(m_buf_info.tmp, 0, need_size);
			
			m_byteExtra.rewind();
			buf.rewind();
			m_buf_info.buf.rewind();
			
			// The limit of the reused buffer stays at its capacity, so consumers must use
			// m_buf_size as the length.
			m_buf_data = m_buf_info.buf;
			m_buf_size = need_size;
		}
		
		return 0;
	}
	
	/**
	 * Steps run in this order: recording gate, key-frame wait, one-time extradata, then the frame
	 * itself. A negative return means failure, and 3 means the unit was dropped while waiting.
	 */
	private int pri_write(ByteBuffer buf, long pts, long dts, int flag) {
		int ret = 0;
		
		do {
			if (!m_bIsStartRecord) {
				NativeCoreLoader.logInfo(TAG, "test2016 wait startRecord drop!");
				break;
			}
			
			ret = wait_key_frame(flag);
			if (ret == 3) {
				break;
			}
			
			ret = pri_write_extradata();
			if (ret < 0) {
				break;
			}
			
			// The header-only call from proc carries no 0x08, so it stops after sending extradata.
			if ((flag & 0x08) == 0) {
				NativeCoreLoader.logInfo(TAG, "test2016 only h.264 extradata, next enter");
				break;
			}
			
			NativeCoreLoader.logInfo(TAG, "test2016 write mdat pts " + pts + " size " + mBufferInfo.size);
			// Its result is used only on the listener path; the native path gets the raw codec
			// buffer and size.
			key_copy_extra(buf, mBufferInfo.size, flag);
			
			if (m_listen != null) {
				// Presentation and decode time both get the same millisecond timestamp.
				m_listen.onCapEs(m_buf_data, m_buf_size, pts, pts, flag);
			} else {
				ret = SetTrasInputInfo(flag, buf, mBufferInfo.size, pts, pts);
				if (ret < 0) {
					break;
				}
			}
		} while (false);
		
		return ret;
	}
	
	private native int SetTrasInputInfo(int flags, ByteBuffer cseg, int size, long nTimestamp, long dtsTimestamp);
	
	/**
	 * Drains output with a zero timeout, so it never blocks. It loops while each step ends with 0
	 * and returns 3 when no output is ready (the normal result), 1 at end of stream, or a negative
	 * value on error.
	 */
	private int proc() {
		int ret = 0;
		long TIMEOUT_USEC = 0;
		
		System.currentTimeMillis();
		ByteBuffer[] encoderOutputBuffers = mEncoder.getOutputBuffers();
		ByteBuffer outputBuffer;
		
		do {
			do {
				int encoderStatus = mEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_USEC);
				
				if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
					ret = 3;
					break;
				} else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
					encoderOutputBuffers = mEncoder.getOutputBuffers();					
				} else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					// The new format carries SPS and PPS as csd-0 and csd-1, which write_header
					// combines.
					mEncodedFormat = mEncoder.getOutputFormat();
						
					NativeCoreLoader.logInfo(TAG, "test2016 output format changed: " + mEncodedFormat );
					ret = write_header();
					if (ret < 0) {
						break;
					}
					
					// Sends the extradata right away if recording has started; otherwise this
					// returns 0 and sends nothing.
					ret = pri_write(null, 0, 0, 0);
					if (ret < 0) {
						break;
					}
					
					test_debug_write_header();
					ret = 0;
				} else if (encoderStatus < 0) {
					ret = -1;
					break;
				} else if (encoderStatus >= 0) {
					outputBuffer = encoderOutputBuffers[encoderStatus];
					if (outputBuffer == null) {
						ret = -1;
						break;
					}
					
					// Config buffers are skipped because SPS and PPS were already taken from the
					// output format.
					if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
						NativeCoreLoader.logError(TAG, "test2016 ignoring BUFFER_FLAG_CODEC_CONFIG");
						mBufferInfo.size = 0;
					}
					
					if (mBufferInfo.size != 0) {
						// Position and limit narrow the buffer to the valid encoded bytes.
						outputBuffer.position(mBufferInfo.offset);
						outputBuffer.limit(mBufferInfo.offset + mBufferInfo.size);
						
						int flags = 0x08;
						if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
							flags |= 0x10;
						}
						
						// Microseconds to milliseconds, e.g. 1,033,366 µs becomes 1033.
						long timestamp = mBufferInfo.presentationTimeUs / 1000;
						
						ret = pri_write(outputBuffer, timestamp, timestamp, flags);
						if (ret < 0) {
							// The buffer goes back to the codec before leaving, otherwise the
							// codec would run short of output buffers.
							mEncoder.releaseOutputBuffer(encoderStatus, false);
							break;
						}
						
						test_debug_write_mdat(outputBuffer);
					}
					
					mEncoder.releaseOutputBuffer(encoderStatus, false);
					if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
						NativeCoreLoader.logWarn(TAG, "test2016 encode end of stream");
						ret = 1;
						break;
					}
					ret = 0;
				}
			} while (false);
			
			if (ret != 0) {
				break;
			}
		} while (true);
		
		return ret;
	}
	
	@Override
	public int encode() {
		int ret = -1;
		try {
			ret = proc();
		} catch (IllegalStateException e) {
			ret = -1;
			e.printStackTrace();
		}
		return ret;
	}
	
	@Override
	public int release() {
		NativeCoreLoader.logInfo(TAG, "20150716 CodecEngineDetroy ENTER");
		if (mEncoder != null) {
			try {
				mEncoder.stop();
			} catch (IllegalStateException e) {				
				e.printStackTrace();
			}
			NativeCoreLoader.logInfo(TAG, "20150716 CodecEngineDetroy stop end");
			
			try {
				mEncoder.release();
				mEncoder = null;
				NativeCoreLoader.logInfo(TAG, "20150716 release end");
			} catch (IllegalStateException e) {				
				e.printStackTrace();
			}

			if (mInputSurface != null) {
				NativeCoreLoader.logInfo(TAG, "mInputSurface hash " + mInputSurface.hashCode());
				mInputSurface.release();
				mInputSurface = null;
			}
			
			if (m_byteExtra != null) {
				m_byteExtra = null;
			}
		}
		
		mBufferInfo = null;
		
		NativeCoreLoader.logInfo(TAG, "20150716 CodecEngineDetroy end");
		return 0;
	}
}
